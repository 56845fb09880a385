/**
 * A level-1 LogBuffer entry whose label is the fixed string "113".
 */
public final class ListEntry extends LogBuffer {
	public ListEntry(PutRequest editor, int index) {
		super(editor, index);
	}

	public final String getLabel() {
		return "113";
	}

	public final int getLevel() {
		return 1;
	}
}
