/**
 * Dispatches the tasks of a search command.
 */
public final class PlayAllReply extends Action {

	private final PlayAllCommand target;

	public PlayAllReply(PlayAllCommand target) {
		this.target = target;
	}

	public final void execute() {
		PlayAction nextState;
		
		// Choice 0 of the search form first selects a PlayAction over the library; the command's
		// service is selected afterwards in every case.
		if (target.searchForm.selected == 0) {
			nextState = new PlayAction(this.target.library);
			AppController.stateListener.onItemSelected(nextState, this.target.listener);
		}
		
		AppController.stateListener.onItemSelected(this.target.service, this.target.listener);
	}
}
