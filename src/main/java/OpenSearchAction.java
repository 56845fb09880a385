/**
 * An action, always reported as playable and queueable, that opens a SearchForm for the stored
 * screen and index, wires the form to AppController.stateListener and shows it.
 */
public final class OpenSearchAction extends Action
{
	private Screen track;
	private int position;
	
	
	public OpenSearchAction(Screen screen, int index, int priority) {
		super(Settings.getString((short) 52), Settings.getString((short) 52), 8, priority);
		position= -1;
		track = screen;
		position = index;
	}
	
	public final boolean isPlayable() {
		return true;
	}
	
	public final boolean isQueueable() {
		return true;
	}
	
	public final void execute() {
		SearchForm session;
		session= new SearchForm(track, position);
	    session.setListener(AppController.stateListener);
	    AppController.getDisplay();
		AppCanvas.show(session);
	}
	
	public final Short getIconId() {
		return CodeConstants.SHORT_CODE_130;
	}	
}
