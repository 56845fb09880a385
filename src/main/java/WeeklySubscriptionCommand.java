import java.io.InputStream;

/**
 * Start a network request that purchases a weekly subscription.
 */
public class WeeklySubscriptionCommand
	extends TrackListModel
	implements ErrorListener {


	/**
	 * The account for the purchase.
	 */
	private Purchase account;


	/**
	 * The code for this purchase.
	 */
	private Short price;


	/**
	 * Whether to request a continuous subscription.
	 */
	private boolean autoRenew = false;


	/**
	 * The action attached to the purchase request.
	 */
	private Action callback;



	/**
	 * The screen that initiated this command.
	 */
	private Screen source;



	/**
	 * Create a new purchase action for an auto-renewing
	 * weekly subscription.
	 *
	 * @param account the account information for the purchase
	 * @param source the screen that originated the command
	 * @param callback the action attached to the request
	 * @param price the purchase code information
	 */
	public WeeklySubscriptionCommand(Purchase account, Screen source, 
			Action callback, Short price) {
		// The short constructor always requests auto-renewal.
		this(account, source, callback, true, price);
	}



	/**
	 * Create a new purchase action including the full
	 * purchase arguments.
	 *
	 * @param account the account information for the purchase
	 * @param source the screen that originated the command
	 * @param callback the action attached to the request
	 * @param autoRenew whether the subscription should be
	 *        considered a continuous subscription
	 * @param price the purchase code information
	 */
	public WeeklySubscriptionCommand(Purchase account,
			Screen source, Action callback, boolean autoRenew, Short price) {

		this.account = account;
		this.callback = callback;
		this.source = source;
		this.autoRenew = autoRenew;
		super.priority = 10;
		name = "subscribe";
		this.price = price;
	}



	/**
	 * Return a menu item for the {@link #source} screen.
	 */
	public final Option getSource() {
		return new MenuItem(this.source);
	}



	/**
	 * Request the purchase, read the result into the account and
	 * notify the record cache. On failure the previous auto-renew
	 * flag is restored and the source screen is shown again.
	 * The weekly price is stored in the settings in any case.
	 *
	 * {@inheritDoc}
	 */
	public final void doRun() throws Exception {

		boolean previousAutoRenew = false;
		// The account's flag is saved before it changes, so the catch block can restore it if the
		// request fails.
		previousAutoRenew = this.account.autoRenew;
	
		InputStream stream = null;
		try {
			fetch(account);
	
			Purchase _account2;
			boolean renew = false;
			_account2 = account;
			renew = autoRenew;
	
			// The requested flag is set on the account before the request is built, so the request
			// built from the account carries it.
			_account2.autoRenew = renew;
	
	
			ServiceRequest request = Lookup.createRequest(account);
			request.method = "POST";
			request.body = account.serialize(account.getLocation());
			request.priority = price;
			request.order = getPriority();
			// Retries are off, so a failure reaches the catch block once and is not repeated by
			// the request.
			request.useCache = false;
			callback.setCommand(this);
			callback.host = source;
			request.serviceContext = callback;
			request.listener = source;
			request.requestKey = 7;
	
	
			stream = ResourceStore.loadResource(request).stream;
			account.readStream(stream);
	
			// update the cache manager and fire the event for
			// the record just read
	
			Record current = account;
			// The account is released from the cache only while it is allocated, and only when a
			// cache manager exists.
			if (Record.cacheManager != null && current.isAllocated()) 
			{ Record.cacheManager.flushRecord(current, false); }
	
			current.onEvent(current, (byte) 6, null);
			// Done: the callback (the entry that opened the subscription screen) sends it no more
			// when it is chosen again; only a failed request stays on it.
			callback.setCommand(null);
		}
		catch (Exception e) {
			AppController.getCanvas();
			AppCanvas.show(source);
			Purchase _account2;
			boolean renew;
			_account2 = account;
			renew = previousAutoRenew;
			_account2.autoRenew = renew;
			// The error is rethrown after the screen is shown and the flag restored, so the caller
			// still sees the failure.
			throw e;
		}
		finally {
			// Whatever price the account holds is saved even after a failure; a null price leaves
			// the setting unchanged.
			if (account.weeklyPrice != null)
				Settings.put("subscription.weekly.price", account.weeklyPrice);
			// The stream stays null if loading failed, so it is closed only when it was opened.
			if (stream != null) stream.close();
		}
	}



	/**
	 * {@inheritDoc}
	 */
	public final void retryLater() {
		AppController.getCanvas();
		AppCanvas.show(source);
		super.retryLater();
	}



	/**
	 * {@inheritDoc}
	 */
	public final Short getDefaultCode() {
		return price;
	}



	/**
	 * {@inheritDoc}
	 */
	public final void setCode(Short price) {
		this.price = price;
	}



	/**
	 * The purchase request itself is what an unpaid member sends, so it runs without the
	 * registration that would stop it at the subscription check.
	 */
	public final boolean canRun() {
		return false;
	}

	/**
	 * Show the source screen again.
	 */
	private void cleanup() {
		AppController.getCanvas();
		AppCanvas.show(source);
	}



	/**
	 * {@inheritDoc}
	 * Show the source screen, then pass the error on.
	 */
	public final void onError(Action action, Throwable t) {
		cleanup();
		AppController.rootListener.onError(action, t);
	}



	/**
	 * {@inheritDoc}
	 * Show the source screen, then pass the error on.
	 */
	public final void onError(Short dollarCode, String url, Throwable t) {
		cleanup();
		AppController.rootListener.onError(dollarCode, url, t);
	}



	/**
	 * {@inheritDoc}
	 * Show the source screen, then pass the error on.
	 */
	public final void onError(PriorityTask task, Throwable t) {
		cleanup();
		AppController.rootListener.onError(task, t);
	}



	/**
	 * {@inheritDoc}
	 * Show the source screen, then pass the error on.
	 */
	public final void onError(Throwable t) {
		cleanup();
		AppController.rootListener.onError(t);
	}


}
