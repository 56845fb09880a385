/**
 * The last error and the command it came from. Once an error has happened it shows as a command
 * on the screens, and choosing it shows the error's reference.
 */
public final class ErrorTracker extends Action {
	public Short errorCode;
	public Short commandCode;
	public long timestamp;

	public ErrorTracker() {
		super(Settings.getText((short) 505), 1, 20);
	}

	/** Notes the code of the command being run until an error keeps the code of its own command. */
	public final void track(Short code) {
		// After an error the command code stays fixed, so the reference names the failing command.
		if (errorCode == null) {
			commandCode = code;
		}
	}

	public final boolean hasItems() {
		return errorCode != null;
	}

	public final void execute() {
		// For example error 12 from command 7 gives (ref: X12V7); with no command it gives (ref:
		// X12VN).
		StringBuffer ref = new StringBuffer("(ref: X").append(errorCode).append("V");
		ref.append(commandCode != null ? commandCode.toString() : "N").append(")");
		AppController.getCanvas();
		AppCanvas.show(new ErrorReport(Settings.getText((short) 505), ref.toString(), host));
	}
}
