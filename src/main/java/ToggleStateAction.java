/**
 * Menu action that logs the flipped screen mode for the form's parent, then shows the form's
 * server screen if there is one.
 */
public final class ToggleStateAction extends Action {
	private final ConnectionForm model;

	public ToggleStateAction(ConnectionForm model) {
		super(Settings.getString( (short) 9) ,
				Settings.getString( (short) 10), 4,
				0);
		this.model = model;
	}

	public final void execute() throws Exception {

		// swap the two known modes, anything else becomes -1
		byte mode;
		switch (model.screen.mode) {
		case 0:
			mode = 1;
			break;
		case 1:
			mode = 0;
			break;
		default:
			mode = -1;
			break;
		}

		Screen view = model.server;

		if (model.parent != null) {
			// The log entry pairs the parent under one byte code with the new mode, boxed as a
			// Byte, under another.
			Object[][] data = { { CodeConstants.BYTE_CODE_32, model.parent },
					{ CodeConstants.BYTE_CODE_39, new Byte(mode) } };
			AppController.mainLog.log(CodeConstants.SHORT_CODE_49, data);
		}

		if (view != null) {
			AppController.getAlerts();
			AppCanvas.show(view);
		}
	}
}
