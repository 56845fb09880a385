/**
 * A menu entry or command shown on a soft key, like a MIDP Command: a short label, a long label,
 * a type (1 screen, 2 back, 3 cancel, 4 ok, 7 exit, 8 item) and a priority that orders it.
 */
public class Option {
	public String label;
	public String longLabel;
	public int type;
	public int priority;

	public Option(String label, int type, int priority) {
		// The short and the long label are the same text.
		this(label, label, type, priority);
	}

	public Option(String label, String longLabel, int type, int priority) {
		this.label = label;
		// May be null, as NewPlaylistAction passes.
		this.longLabel = longLabel;
		this.type = type;
		this.priority = priority;
	}

	public String getLabel() {
		return label;
	}

	/** Sort key among the options of a soft key: lower comes first. */
	public int getOrder() {
		// Returns the priority as given. Subclasses may override the order.
		return priority;
	}

	/** Whether the option is listed on a soft key; key-only options return false. */
	public boolean hasItems() {
		return true;
	}
}
