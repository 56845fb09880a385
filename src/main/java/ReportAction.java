/**
 * The back command of the tab bar: AppController.onItemSelected logs it and shows the player.
 */
public final class ReportAction extends Action {
	public ReportAction(String title) {
		super(title, 2, 0);
	}
}
