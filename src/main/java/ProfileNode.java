/*
 * A tree node for one profile, used as the user's own entry. It has no children, sits at level 1
 * in one column, and builds a ProfileItem action when selected. Its icon is a fixed image until
 * the profile is joined; after that it is the profile's picture loaded from its URL. Label, status
 * text and data type fall back to fixed setting strings or -1 while the profile is not joined.
 * getCount counts the group's type-8 records for a group, or uses the member count otherwise.
 */
import javax.microedition.lcdui.Image;

public final class ProfileNode extends ContentNode implements ItemListener {
    private UrlImageItem imageLoader;
    /**
     * The picture info behind the current imageLoader; it is compared with the profile's current
     * info to decide whether to reload.
     */
    private PictureInfo lastInfo;
    public Profile profile;
    private ProfileItem adapter;

    public ProfileNode(Profile item) {
        super(item);
        this.profile = item;
    }

    /** The member shown with the user's own profile; its position and total give the header's page. */
    public MemberEntry item;

    public ProfileNode(MemberEntry state) {
        // This constructor always shows the current member's own profile, whatever the entry is.
        this(AppController.purchaseModel.member.profile);
        setState(state);
    }

    public final void setState(MemberEntry state) {
        this.item = state;
    }

    public final int getPageCount() {
        return this.item.getTotal();
    }

    public final BaseItem createItem(Record listItem) {
        return new ServerItem();
    }

    public final BaseItem[] createItemArray(int size) {
        return new ServerItem[size];
    }

    public final Image getImage() {
        Image icon = Resources.getImage((short) 551);
        if (this.profile.isJoined()) {
            PictureInfo info = this.profile.getPicture();
            // start a new image load only when the picture info changed
            if ((info != null || this.lastInfo != null) && (info == null || this.lastInfo == null || !info.sameAs(this.lastInfo))) {
                String src = this.profile.getPictureUrl();
                this.imageLoader = new UrlImageItem(src, ResourceStore.getImageStore());
                this.imageLoader.status = this;
                this.lastInfo = info;
            }
            if (this.imageLoader != null) {
                icon = this.imageLoader.getImage();
            }
        }
        return icon;
    }

    public final int getChildCount() {
        return 0;
    }

    public final BaseItem[] getChildNodes() {
        return null;
    }

    public final Action getSelected() {
        // Built once, from this node's profile.
        if (this.adapter == null) {
            this.adapter = new ProfileItem(this.profile);
        }
        return this.adapter;
    }

    public final int getLevel() {
        return 1;
    }

    public final int getColumnCount() {
        return 1;
    }

    public final String getStatusText() {
        String title = null;
        if (Settings.showStatus) {
            title = this.profile.statusText;
            // A profile that is not joined, or has no status text, shows string 267. With
            // showStatus off the result is null.
            if (!this.profile.isJoined() || title == null) {
                title = Settings.getString((short) 267);
            }
        }
        return title;
    }

    public final String getSubtitle() {
        return "";
    }

    public final int getDataType() {
        byte dataType = this.profile.getIconIndex();
        if (!this.profile.isJoined()) {
            // -1 marks a profile that is not joined, whatever its icon index is.
            dataType = (byte) -1;
        }
        return dataType;
    }

    public final boolean isSelectable() {
        return true;
    }

    public final boolean isExpandable() {
        return true;
    }

    public final String getLabel() {
        String title = Settings.getString((short) 266);
        // Status 1 keeps the fixed label 266; any other status shows the profile's name.
        if (this.profile != null && this.profile.getStatus() != 1) {
            title = this.profile.getName();
        }
        return title;
    }

    public final int getCount() {
        int count = 0;
        Profile item = this.profile;
        if (item.isGroup()) {
            // Only records that the type-8 ByteFilter accepts are counted; a null result counts as
            // 0.
            Record[] childList = item.contents.getRecords(null, new ByteFilter((byte) 8));
            if (childList != null) {
                count = childList.length;
            }
        } else {
            count = item.getMemberCount();
        }
        return count;
    }

    public final boolean isOwnItem(Record item) {
        // True for the node's source record or for the profile's contents list.
        return item == source || item == this.profile.contents;
    }
}
