/*
 * Turns a send-to-friend request into a stored message for its recipients. The source's type,
 * checked in the same order (RecordEntry, FolderEntry, ProfileRecord, ShowEntry) in each place,
 * picks the confirmation text, the message's priority code and the entry field that holds the
 * source. The message is added to the purchase model's options folder by a task whose next task is
 * the sync task, and the confirmation is shown over the request's return item.
 */
import java.util.Date;

/**
 * Builds an item from the send-to-friend action's source, queues a release task followed by the sync
 * tasks, and shows a message.
 */
public final class SendMessageTask extends Action
{
    private final SendToFriendAction request;

    public SendMessageTask(SendToFriendAction connecttask)
    {
        super(Settings.getString((short)229), 1, 0);
        request = connecttask;
    }

    public final void execute()
        throws Exception
    {
        // For a source of none of the four types, s stays null and the report is built with a null
        // message.
        String s = null;
        // Message strings are picked from different ids depending on whether there is exactly one
        // recipient, and on the type of the source.
        if(request.recipients.length == 1)
        {
            if(request.source instanceof RecordEntry)
                s = Settings.getString((short)245);
            else
            if(request.source instanceof FolderEntry)
                s = Settings.getString((short)246);
            else
            if(request.source instanceof ProfileRecord)
                s = Settings.getString((short)248);
            else
            if(request.source instanceof ShowEntry)
                s = Settings.getString((short)247);
        } else
        if(request.source instanceof RecordEntry)
            s = Settings.getString((short)249);
        else
        if(request.source instanceof FolderEntry)
            s = Settings.getString((short)250);
        else
        if(request.source instanceof ProfileRecord)
            s = Settings.getString((short)252);
        else
        if(request.source instanceof ShowEntry)
            s = Settings.getString((short)251);
        Lookup lookup = AppController.dataFacade;
        Guid guid = lookup.createGuid();
        // Record type 54 is created through the shared codec with a fresh guid from the data
        // facade.
        MemberMessage itemimpl = (MemberMessage)Record.codec.createObject((byte)54, guid);
        itemimpl.playbackState = AppController.purchaseModel.state;
        // Priority codes: 3 for a record entry, 4 for a folder, 2 for a profile, 1 for a show, and
        // 0 for any other source.
        int i = 0;
        if(request.source instanceof RecordEntry)
            i = 3;
        else
        if(request.source instanceof FolderEntry)
            i = 4;
        else
        if(request.source instanceof ProfileRecord)
            i = 2;
        else
        if(request.source instanceof ShowEntry)
            i = 1;
        itemimpl.states = request.recipients;
        itemimpl.priority = (byte)i;
        // Expiry is now plus SerializableRecord.serialVersion, added as milliseconds.
        itemimpl.expires = new Date(System.currentTimeMillis() + SerializableRecord.serialVersion);
        // The item text is the listener's text, or the empty string without a listener.
        String s1 = "";
        if(request.listener != null)
            s1 = request.listener.text.toString();
        itemimpl.setText(s1);
        itemimpl.setActive(true);
        if(request.source instanceof RecordEntry)
            itemimpl.recordEntry = (RecordEntry)request.source;
        else
        if(request.source instanceof FolderEntry)
            itemimpl.folderEntry = (FolderEntry)request.source;
        else
        if(request.source instanceof ProfileRecord)
            itemimpl.profileRecord = (ProfileRecord)request.source;
        else
        if(request.source instanceof ShowEntry)
            itemimpl.showEntry = (ShowEntry)request.source;
        MessageFolder screenroot = AppController.purchaseModel.state.options;
        PriorityTask prioritytask = new AddToListTask(screenroot, itemimpl, true);
        SyncTask synctask = AppController.getSyncTasks();
        screenroot.mode = 5;
        // Only the add task goes to setCommand; the sync tasks are reached through its nextTask
        // link.
        prioritytask.nextTask = synctask;
        setCommand(prioritytask);
        ErrorReport errorreport = new ErrorReport(s, request.returnItem);
        AppController.getCanvas();
        AppCanvas.show(errorreport);
    }
}
