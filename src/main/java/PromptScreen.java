/**
 * Notice shown when the user turns the download prompt down: it tells so briefly, then returns to
 * the screen the prompt came from (or runs the prompt's decline action).
 */
public final class PromptScreen extends TimedDialog {
	public PromptScreen(DownloadPromptDialog prompt) {
		super(Settings.getString((short) 469), prompt.title);
		// The notice stays up for 2000 ms.
		setTimeout(2000);
		setNextItem(prompt.source);
		// When the prompt has no decline action, the callback is a MenuItem over the prompt's
		// source.
		setCallback(prompt.declineAction != null ? prompt.declineAction : (Option) new MenuItem(prompt.source));
	}
}
