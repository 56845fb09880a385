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
		if (target != null) {
			AppController.stateListener.onItemSelected(target, host);
		}
	}

	/** An entry of the given type, titled by the text of the same number, leading to target. */
	public static Option wrapWithMenu(Option target, int type) {
		return new ChildMenuItem(Settings.getText((short) type), type, 0, target);
	}
}
