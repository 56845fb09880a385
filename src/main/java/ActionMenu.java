/*
 * Builds, once per instance, the option lists for one item: a play option chosen by whether the
 * item is the media player's home item, a main option list, and a single secondary option. Each
 * getter fills its cached field on the first call that finds it null and returns that same object
 * afterwards, so later changes to settings or item state are not reflected. getOwner casts the
 * inherited source to CachedPlayer, caches it, and the other methods go through it.
 */
import java.util.Vector;

public final class ActionMenu extends BaseMenuItem
    implements ProgressRow
{
    private String title;
    private Option actions[];
    private Option secondaryActions[];
    private PlayCachedTrackAction primaryAction;
    private AddToQueueAction addToQueueAction;
    private SelectionTask selectionAction;
    private PlayMenuAction selfAction;
    private CachedPlayer owner;

    public ActionMenu(Record basequeue)
    {
        super(basequeue);
    }

    public final String getTitle()
    {
        if(title == null && getOwner() != null)
            title = (new StringBuffer()).append(((NamedEntry)getOwner()).getDisplayName()).append(" - ").append(((RecordEntry)getOwner()).title).toString();
        return title;
    }

    public final boolean isSelf()
    {
        // False without an owner; otherwise the owner is compared with equals against the player's
        // home item.
        return getOwner() != null && ((NamedEntry)getOwner()).equals(AppController.getMediaPlayer((Screen)null).getHomeItem());
    }

    public final Option getSelected()
    {
        if(isSelf())
        {
            if(selfAction == null && getOwner() != null)
                selfAction = new PlayMenuAction(AppController.getMediaPlayer((Screen)null), getOwner());
            return selfAction;
        } else
        {
            return createPrimaryAction();
        }
    }

    private Option createPrimaryAction()
    {
        if(primaryAction == null && getOwner() != null)
            primaryAction = new PlayCachedTrackAction(AppController.getMediaPlayer((Screen)null), getOwner());
        return primaryAction;
    }

    public final Option[] getItems()
    {
        // Options keep a fixed order: primary play, then queueing when setting 97 is on, then
        // sending only for archived entries while the purchase state is not hidden, then the
        // search and item screens when the owner has a cached view or record ref.
        if(actions == null && source != null)
        {
            SendToFriendAction connecttask = new SendToFriendAction((NamedEntry)source, 6);
            Vector vector = new Vector();
            vector.addElement(createPrimaryAction());
            if(Settings.isEnabled((short)97))
            {
                addToQueueAction = new AddToQueueAction(source, 9);
                vector.addElement(addToQueueAction);
            }
            if(!AppController.purchaseModel.state.hidden && ((RecordEntry)source).archived)
                vector.addElement(connecttask);
            if(getOwner() != null && ((RecordEntry)getOwner()).getCachedView() != null)
            {
                TrackSearchScreen searchScreen = new TrackSearchScreen(((RecordEntry)getOwner()).getCachedView());
                vector.addElement(new ChildMenuItem(Settings.getString((short)15), 8, 10, searchScreen));
            }
            if(getOwner() != null && ((RecordEntry)getOwner()).getRecordRef() != null)
            {
                ItemWindow itemWindow = new ItemWindow(((RecordEntry)getOwner()).getRecordRef());
                vector.addElement(new ChildMenuItem(Settings.getString((short)442), 8, 11, itemWindow));
            }
            // a listed track, not a row of the queue itself: play it now (RecursiveGroup, text 27)
            if(status instanceof TrackListNode && status.source != AppController.getMediaPlayer((Screen)null))
                vector.addElement(new RecursiveGroup((TrackListNode)status, getOwner(), false, 3));
            // The Vector is copied into a fixed array, which later calls return unchanged.
            actions = new Option[vector.size()];
            vector.copyInto(actions);
        }
        return actions;
    }

    public final Option[] getSubItems()
    {
        if(secondaryActions == null && source != null)
        {
            selectionAction = new SelectionTask(source);
            // SelectionTask.getCount returns stage, so this is the count the option reports.
            selectionAction.stage = -10008;
            secondaryActions = new Option[1];
            secondaryActions[0] = selectionAction;
        }
        return secondaryActions;
    }

    public final int getPriority()
    {
        return 13;
    }

    public final CachedPlayer getOwner()
    {
        // A source that is not a CachedPlayer makes this cast throw ClassCastException.
        if(owner == null)
            owner = (CachedPlayer)source;
        return owner;
    }
}
