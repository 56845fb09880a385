/**
 * Menu entry that leads to another option: choosing it passes the target option on to the
 * navigation listener, with the screen it was chosen on.
 */
public class ChildMenuItem extends Action {
	public Option target;

	public ChildMenuItem(String title, int type, int priority, Option target) {
		super(title, type, priority);
		this.target = target;
	}

	public void execute() {
		// If there is no target, choosing the entry does nothing.
		if (target != null) {
			AppController.stateListener.onItemSelected(target, host);
		}
	}

	/** An entry of the given type, back (2, text 24) or cancel (3, text 19), leading to target. */
	public static Option wrapWithMenu(Option target, int type) {
		// Every type other than 3 gets text 24.
		return new ChildMenuItem(Settings.getText(type == 3 ? (short) 19 : (short) 24), type, 0, target);
	}
}
