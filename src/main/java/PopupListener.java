/**
 * Told when a PopupDialog's choice has been handled (WeeklySubscriptionTask calls dismiss), so the
 * dialog's owner can go on.
 */
public interface PopupListener {
	/**
	 * Owners wait for this call before going on.
	 */
	void dismiss();
}
