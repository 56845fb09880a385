/**
 * Registers the customer and member with the service, then loads the data the app needs. doRun
 * fetches the customer account and then the member. Each gets a second fetch if the first leaves
 * it unloaded. The member is fetched again when its owner or key does not match the customer.
 * After that come subscription, profiles, contacts, inbox, friends, contents and avatar. A shared
 * progress screen may appear while credentials are missing or attempts pile up, and it is finished
 * at the end. A refused sign-in clears the stored credentials.
 */
public final class RegistrationTask extends PriorityTask {
    private CustomerAccount session;
    private Member member;
    /**
     * Shared by every registration run. Each doRun resets it to null, and scheduleRetry creates
     * it.
     */
    private static ProgressScreen cachedError;
    public static Screen loader = null;
    /**
     * An absolute time, as from currentTimeMillis, until which showing the progress screen waits;
     * a value that is not positive means show it at once.
     */
    public static long retryDelay = -1L;
    /** Run once a sign-in's registration has succeeded; null for the start's own run. */
    private Action next;
    /** The account whose name a sign-in was made with; null for the start's own run. */
    private Account account;

    /** Sign-in: registration with the name and password typed for the account, then next runs. */
    public RegistrationTask(String username, String password, Action next, Action owner, Account account) {
        // Uses the app's purchase model and its current member, then puts the typed credentials on
        // that member.
        this(AppController.purchaseModel, AppController.purchaseModel.member);
        this.member.setCredentials(username, password);
        // the member is fetched again, with the credentials
        this.member.setAllocated(false);
        this.next = next;
        this.account = account;
    }

    public RegistrationTask(CustomerAccount session, Member member) {
        this.session = session;
        this.member = member;
        name = "registration";
        super.depth = 10;
    }

    /** The registration itself: no other registration runs before it, so its attempts count. */
    public final boolean canRun() {
        return false;
    }

    public final void execute() throws Exception {
        super.execute();
        // After each run a roaming check at depth 5 is scheduled, unless one is already in
        // progress.
        if (!RoamingCheck.inProgress) {
            RoamingCheck refresh = new RoamingCheck();
            ((PriorityTask) refresh).depth = 5;
            AppController.getTaskScheduler().schedule(refresh);
        }
    }

    public final void doRun() throws Exception {
        // Set to false only when an Exception, not an Error, escapes the steps below; it is the
        // flag passed to finish on failure.
        boolean aAnFalseToKeep = true;
        cachedError = null;
        try {
            try {
                if (!this.session.isLoaded()) {
                    currentPacket = this.member;
                    boolean hasCredentials = this.member.getCredentials() != null;
                    currentPacket = null;
                    // Without credentials the progress path runs before the first fetch. With
                    // credentials it runs only when the first fetch leaves the account unloaded.
                    if (!hasCredentials) {
                        scheduleRetry();
                    }
                    fetch(this.session);
                    this.session.save();
                    // fetch once more when the first attempt did not reach state 7
                    if (!this.session.isLoaded()) {
                        if (hasCredentials) {
                            scheduleRetry();
                        }
                        ((Record) this.session).valid = false;
                        this.session.setModified(false);
                        fetch(this.session);
                        this.session.save();
                    }
                }
                // The guid is saved as hex under customer.guid before the error check, so it is
                // kept even when the account reports an error.
                if (this.session.guid != null) {
                    Settings.set("customer.guid", this.session.guid.toHexString());
                }
                Exception nullErr;
                // An account error marks the account invalid and unmodified, then is thrown, so
                // none of the member steps run.
                if ((nullErr = this.session.getError()) != null) {
                    ((Record) this.session).valid = false;
                    this.session.setModified(false);
                    throw nullErr;
                }
                String str = this.session.customerId;
                // An error-free account that was marked invalid becomes valid and is saved once.
                if (!((Record) this.session).valid) {
                    ((Record) this.session).valid = true;
                    this.session.save();
                }
                currentPacket = this.member;
                if (!this.member.isLoaded()) {
                    // A fresh member fetch is tied to the customer id read above.
                    this.member.ownerId = str;
                    fetch(this.member);
                    this.member.save();
                    if (!this.member.isLoaded()) {
                        ((Record) this.member).valid = false;
                        this.member.setModified(false);
                        fetch(this.member);
                        this.member.save();
                    }
                }
                String str2 = this.member.ownerId;
                String key = this.member.memberKey;
                // A missing owner id or key, or an owner other than this customer, forces a fresh
                // allocation: the key is cleared, the owner is set and the member is fetched
                // again. For example, a member stored under customer A but read under customer B
                // is fetched again.
                if (str2 == null || key == null || !str2.equals(str)) {
                    this.member.setAllocated(false);
                    this.member.memberKey = null;
                    this.member.ownerId = str;
                    ((Record) this.member).valid = false;
                    this.member.setModified(false);
                    fetch(this.member);
                    this.member.save();
                }
                if ((nullErr = this.member.getError()) != null) {
                    ((Record) this.member).valid = false;
                    this.member.setModified(false);
                    throw nullErr;
                }
                if (!((Record) this.member).valid) {
                    ((Record) this.member).valid = true;
                    this.member.save();
                }
                fetch(AppController.subscriptionModel);
                fetch(AppController.profileModel);
                fetch(this.member.profile);
                // The fetched profile is registered in the shared profile table under its key.
                Lookup.profiles.put(this.member.profile.getKey(), this.member.profile);
                fetch(AppController.subscription);
                // A required subscription with no receipt stops registration unless the app is in
                // trial mode.
                if (AppController.subscription.required && AppController.subscription.receipt == null && !AppController.trialMode) {
                    throw new SubscriptionRequiredException();
                }
                if (AppController.subscription.weeklyPrice != null) {
                    Settings.set("subscription.weekly.price", AppController.subscription.weeklyPrice);
                }
                fetch(this.member.profile.contacts);
                fetch(this.member.inbox);
                fetch(this.member.friends);
                fetch(this.member.profile.contents);
                // The avatar is fetched only when it names a file.
                if (this.member.profile.avatar != null && this.member.profile.avatar.fileId != null) {
                    fetch(this.member.profile.avatar);
                }
            } catch (Exception f) {
                aAnFalseToKeep = false;
                throw f;
            }
        } catch (Throwable mossy) {
            // a sign-in the server refused (invalid user or password): the member is asked for
            // again without the credentials, and Sign in asks for the name again
            if (mossy instanceof xuipa) {
                this.member.setCredentials(null, null);
                if (this.account != null) {
                    this.account.profile.setName("");
                }
            }
            // The progress screen is finished only while it is still the current screen; finish
            // gets false after an Exception.
            if (cachedError != null) {
                AppController.display();
                if (AppCanvas.currentScreen == cachedError) {
                    cachedError.finish(aAnFalseToKeep);
                }
            }
            throw mossy;
        }
        if (cachedError != null) {
            AppController.display();
            if (AppCanvas.currentScreen == cachedError) {
                cachedError.finish(true);
            }
        }
        // A sign-in's next action goes to the state listener only after the whole run has
        // succeeded.
        if (this.next != null) {
            AppController.stateListener.onItemSelected(this.next, AppCanvas.currentScreen);
        }
    }

    public final Short getDefaultCode() {
        return Codes.REGISTRATION;
    }

    /**
     * Creates the shared progress screen if needed. Unless the app is silent, once there have been
     * 10 or more attempts it shows the screen, now or after retryDelay, but never over a
     * ModalScreen.
     */
    private void scheduleRetry() {
        if (cachedError == null) {
            cachedError = new ProgressScreen(loader);
        }
        if (!Settings.isSilent()) {
            if (getAttempts() >= 10) {
                AppController.display();
                if (!(AppCanvas.currentScreen instanceof ModalScreen)) {
                    long delay = 0L;
                    if (retryDelay > 0L && (delay = retryDelay - System.currentTimeMillis()) < 0L) {
                        delay = 0L;
                    }
                    if (delay == 0L) {
                        AppController.display();
                        AppCanvas.show(cachedError);
                        return;
                    }

                    retryTimer.schedule(new DisplayRefreshTask(cachedError, null), delay);
                }
            }
        }
    }
}
