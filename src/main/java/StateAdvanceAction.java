/**
 * Action that advances the holder's mode: 0 goes to 1, 2 goes to 4, and any other mode goes to 5.
 */
final class StateAdvanceAction extends Action {
	private final StateHolder state;

	public StateAdvanceAction(StateHolder state) {
		this.state = state;
	}
	public final void execute() throws Exception {
		switch (state.mode) {
			case 0 : {
				state.setMode((byte) 1);
				break;
			}
			case 2 : {
				state.setMode((byte) 4);
				break;
			}
			default : {
				state.setMode((byte) 5);
			}
		}
	}
}
