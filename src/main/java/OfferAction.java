import java.util.Vector;

/**
 * Stores the selected codes as a query string, then continues with a URL
 * task or a result screen.
 */
public final class OfferAction extends Action {

	public Short fallbackCode = null;
	public Short primaryCode = null;
	private Short selectedCode = null;
	/**
	 * Shared by all instances and filled only by the first constructor.
	 */
	private static Vector validCodes;
	private long selectionTime;
	public long switchTime;
	private boolean useDirectRoute = true;
	private ResultScreen resultScreen;

	public OfferAction() {
		// Label text 0x01A0, with no long label. Type 8, priority 90.
		super(Settings.getText((short)0x01A0), null, 8, 90);
		
		if (validCodes == null) {
			validCodes = new Vector();
			validCodes.addElement(CodeConstants.SHORT_CODE_91);
			validCodes.addElement(CodeConstants.SHORT_CODE_51);
		}
	}

	private Short pickCode() {
		//
		// A code selected after the switch time takes precedence
		//
		if (selectionTime > switchTime) {
			return selectedCode;
		} else {
			return primaryCode;
		}
	}

	private Short pickFallbackCode() {
		//
		// No fallback code once a code was selected after the switch time
		//
		if (selectionTime > switchTime) {
			return null;
		} else {
			return fallbackCode;
		}
	}

	public final void execute() {
		// The result is, for example, "&e=12&t=34", or empty when neither code is set. It is
		// stored in either case.
		StringBuffer queryString = new StringBuffer("");
		
		//
		// Append primary code if set
		//
		if (pickCode() != null) {
			queryString.append("&e=").append(pickCode());
		}
		
		//
		// Append fallback code if set
		//
		if (pickFallbackCode() != null) {
			queryString.append("&t=").append(pickFallbackCode());
		}
		
		Settings.put("HQS", queryString.toString());
		
		if (this.useDirectRoute) {
			// HQS is stored before either route runs.
			UrlLauncherTask url = AppController.newStore(Settings.offerLink, false);
			
			AppController.stateListener.onItemSelected(url, this.host);
		} else {
			// The screen is built once. Later runs only repoint its back navigation at the current
			// host.
			if (this.resultScreen == null) {
				this.resultScreen = new ResultScreen(this.host);
			} else {
				ResultScreen screen = this.resultScreen;
				screen.backScreen = this.host;
				if (screen.backItem != null) {
					screen.backItem.targetScreen = this.host;
				}
				if (this.host instanceof Screen) {
					screen.setNextItem(this.host);
				}
			}
			
			AppController.getCanvas();
			AppCanvas.show(this.resultScreen);
		}
	}

	public final void selectCode(Short code) {
		// Codes found in validCodes are ignored. Any other code is recorded together with the time
		// it was chosen.
		if (!validCodes.contains(code)) {
			this.selectedCode = code;
			this.selectionTime = System.currentTimeMillis();
		}
	}
}
