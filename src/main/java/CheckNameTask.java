/**
 * Checks the name typed into a playlist name dialog and, if it is accepted, gives the name to the
 * dialog's provider, shows a new list screen for it, and schedules a save task. The trimmed text
 * must be non-empty and must not equal, ignoring case, the display name of any existing playlist.
 * If either check fails, an error report is shown over the dialog and nothing else changes.
 */
public final class CheckNameTask extends Action
{
    private final PlaylistNameDialog owner;

    public CheckNameTask(PlaylistNameDialog nameentry)
    {
        super(Settings.getString((short)9), null, 4, 0);
        owner = nameentry;
    }

    public final void execute()
        throws Exception
    {
        LabelField labelfield = owner;
        String s = labelfield.label.text.toString();
        if(s != null)
            s = s.trim();
        if(s == null || s.length() == 0)
        {
            ErrorReport errorreport = new ErrorReport(Settings.getString((short)175), owner);
            AppController.getCanvas();
            AppCanvas.show(errorreport);
            return;
        }
        RecordList lbx = AppController.purchaseModel.playlists;
        for(int i = 0; i < lbx.size(); i++)
        {
            NamedEntry namedentry = (NamedEntry)lbx.get(i);
            if(namedentry == null || namedentry.getDisplayName() == null || !namedentry.getDisplayName().equalsIgnoreCase(s))
                continue;
            ErrorReport errorreport = new ErrorReport(Settings.getString((short)176), owner);
            AppController.getCanvas();
            AppCanvas.show(errorreport);
            return;
        }

        // The provider is changed only after both checks have passed.
        owner.provider.setName(s);
        owner.container = new ItemContainer(Settings.getString((short)107));
        owner.container.addComponent(new TrackListNode(owner.provider), false);
        owner.container.setListener(AppController.stateListener);
        AppController.getCanvas();
        owner.container.flags = Screen.DEFAULT_FLAGS;
        AppController.getCanvas();
        AppCanvas.show(owner.container);
        // The save task runs later through the scheduler, after the new screen is already shown.
        AppController.getTaskScheduler().schedule(new PlaylistSaveTask(owner, this));
    }
}
