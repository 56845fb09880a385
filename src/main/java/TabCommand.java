/**
 * A tab command: a soft-key option with a title and a type, compared by identity in
 * AppController.onItemSelected.
 */
public final class TabCommand extends Option {
	public TabCommand(String title, int type) {
		// Every tab command passes 0 as the third Option argument.
		super(title, type, 0);
	}
}
