/*
 * A background task that joins the current member under a chosen name and picture. doRun puts the
 * name and picture on the member's profile, posts the profile's join data, and reads back a
 * profile. The status of that returned profile picks the outcome: joined, name taken, or anything
 * else. Each outcome either shows a notice or hands the failure action to the state listener. The
 * response stream is closed whether the steps succeed or throw.
 */
import java.io.InputStream;

public final class JoinTask extends PriorityTask {
    private Profile manager;
    private Action successTask;
    private Action failureTask;
    private JoinForm session;
    private String memberName;
    private PictureInfo parser;
    private RecordFactory memberInfo;

    public JoinTask(String name, PictureInfo parser, Action onSuccess, Action onFailure, JoinForm session) {
        this.memberInfo = new RecordFactory(false);
        this.session = session;
        this.name = "join";
        this.depth = 10;
        this.successTask = onSuccess;
        this.failureTask = onFailure;
        this.memberName = name;
        this.parser = parser;
    }

    public final void doRun() throws Exception {
        InputStream stream = null;
        try {
            Member activeMember = AppController.purchaseModel.member;
            Profile effectiveMgr = activeMember.profile;
            // The local profile is changed before the request is sent, so the posted join data
            // already carries the new name and picture.
            effectiveMgr.setName(this.memberName);
            effectiveMgr.setPicture(this.parser);

            ServiceRequest request = Lookup.createRequest(effectiveMgr);
            request.priority = Codes.JOIN;
            request.order = getAttempts();
            request.method = "POST";
            request.body = effectiveMgr.encode(effectiveMgr.getJoinData());
            request.sent = false;
            // the server's answer, never the stored copy of the profile
            request.useCache = false;

            stream = ResourceStore.loadResource(request).stream;
            Profile participant = (Profile) this.memberInfo.readObject(stream);
            byte type = participant.getStatus();
            // On success the local status becomes joined and a SyncTask for this one profile is
            // scheduled at depth 10. A notice using string 202 then leads on to the success
            // action.
            if (type == Profile.JOINED) {
                effectiveMgr.setStatus(Profile.JOINED);
                SyncTask syncTask = new SyncTask(new Record[] {effectiveMgr}, 10);
                AppController.getTaskScheduler().schedule(syncTask);
                TimedDialog taskResult = new ErrorReport(Settings.getString((short) 202), this.successTask);
                AppController.display();
                AppCanvas.show(taskResult);
            } else if (type == 2) {
                // the requested name is taken; offer the name the server suggested
                String suggestion = participant.getName();
                // The suggestion replaces the text in the form's name field and the profile's
                // name, so a retry uses it.
                this.session.nameField.setText(suggestion);
                effectiveMgr.setName(suggestion);
                // Both names are kept in settings, which outlive this task.
                Settings.set("requestedMemberName", this.memberName);
                Settings.set("availableMemberName", suggestion);
                TimedDialog alternateTask = new ErrorReport(Settings.getString((short) 203), this.failureTask);
                AppController.display();
                AppCanvas.show(alternateTask);
            } else {
                // Any other status shows no notice: the failure action goes straight to the state
                // listener together with the current screen.
                NavigationListener manager = AppController.stateListener;
                Action onError = this.failureTask;
                AppController.display();
                manager.onItemSelected(onError, AppCanvas.currentScreen);
            }
        } finally {
            // The stream stays null if loadResource threw, so only a stream that was actually
            // opened is closed.
            if (stream != null) {
                stream.close();
            }
        }
    }

    public final Short getDefaultCode() {
        return Codes.JOIN;
    }
}
