import java.io.InputStream;

/**
 * Sends a join request for the current member's profile and shows the result screen.
 */
public final class JoinTask extends Task {
    private Profile manager;
    private Command successTask;
    private Command failureTask;
    private JoinForm session;
    private String memberName;
    private PictureInfo parser;
    private Parser memberInfo;

    public JoinTask(String name, PictureInfo parser, Command onSuccess, Command onFailure, JoinForm session) {
        this.memberInfo = new ProfileParser(false);
        this.session = session;
        // A self-assignment, so manager stays null.
        this.manager = this.manager;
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
            Member activeMember = Globals.member;
            Profile effectiveMgr = activeMember.profile;
            effectiveMgr.setName(this.memberName);
            effectiveMgr.setPicture(this.parser);

            Request request = Registry.createJoinRequest(effectiveMgr);
            request.priority = Codes.JOIN;
            // The attempt count becomes the request order.
            request.order = getAttempts();
            request.method = "POST";
            request.parameters = effectiveMgr.encode(effectiveMgr.getJoinData());
            request.sent = false;

            stream = Http.send(request).stream;
            Profile participant = (Profile) this.memberInfo.parse(stream);
            byte type = participant.getStatus();
            // Status 4 marks the profile joined, queues a profile sync and shows the success
            // message.
            if (type == 4) {
                effectiveMgr.setStatus((byte) 4);
                ProfileSyncTask syncTask = new ProfileSyncTask(effectiveMgr);
                Globals.taskQueue().enqueue(syncTask);
                MessageScreen taskResult = new MessageScreen(Config.getString((short) 202), this.successTask);
                Globals.display();
                ScreenManager.show(taskResult);
            } else if (type == 2) {
                // the requested name is taken; offer the name the server suggested
                String suggestion = participant.getName();
                this.session.nameField.setText(suggestion);
                effectiveMgr.setName(suggestion);
                // Saves both names so the suggestion can be shown again later.
                Config.set("requestedMemberName", this.memberName);
                Config.set("availableMemberName", suggestion);
                MessageScreen alternateTask = new MessageScreen(Config.getString((short) 203), this.failureTask);
                Globals.display();
                ScreenManager.show(alternateTask);
            } else {
                Dispatcher manager = Globals.dispatcher;
                Command onError = this.failureTask;
                Globals.display();
                manager.dispatch(onError, ScreenManager.current);
            }
        } finally {
            if (stream != null) {
                stream.close();
            }
        }
    }

    public final Short getDefaultCode() {
        return Codes.JOIN;
    }
}
