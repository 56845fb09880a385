import javax.microedition.lcdui.Image;

public final class PlaylistInfo extends BufferState implements HeaderSource {
    private PlayerItem player;

    private UrlImageItem artwork2;

    public PlaylistInfo() {
        super();
    }

    public final boolean isOwnItem(Record record) {
        return record == ((BaseItem)this).source || record == player;
    }

    public PlaylistInfo(PlayerItem player) {
        super(player, null);
        this.player = player;
    }

    /**
     * Only a PlayerItem replaces the player; the superclass source is always reset to the purchase
     * library regardless of the record given.
     */
    public final void setSource(Record record) {
        if (record instanceof PlayerItem) {
            player = (PlayerItem) record;
        }
        super.setSource(AppController.purchaseModel.library);
    }


    public final ItemList2 getTrackCollection() {
        return AppController.purchaseModel.library;
    }


    public final boolean isVisible() {
        return true;
    }

    public final boolean isExpandable() {
        return false;
    }

    public final boolean isEnabled2() {
        return true;
    }

    public final String getTitle() {
        return player.getDisplayName();
    }

    public final String getSubtitle() {
        return getDurationText();
    }

    /**
     * Publishes hours and minutes as variables before fetching text 322, which presumably reads
     * them; 3725 seconds gives 1 hour and 2 minutes.
     */
    public final String getDurationText() {
        Settings.put("playlist.hours", String.valueOf(getTotalSeconds() / 3600L));
        Settings.put("playlist.minutes", String.valueOf((getTotalSeconds() % 3600L) / 60L));
        StringBuffer stringbuffer = new StringBuffer();
        return stringbuffer.append(Settings.getText((short) 106)).append(": ").append(Settings.getText((short) 322)).toString();
    }
    /**
     * Sums pageCount across matching entries as seconds; accumulates in an int, so very large
     * totals wrap before widening to long.
     */
    public final long getTotalSeconds() {
        int totalSeconds = 0;
        RecordEntry playerRecords[] = (RecordEntry []) AppController.purchaseModel.library.getRecords(painter, getSelectedKey());
        if (playerRecords != null) {
            for (int i=0; i<playerRecords.length; i++) {
                totalSeconds += playerRecords[i].pageCount;
            }
        }
        return totalSeconds;
    }

    public final String getSessionToken() {
        int count = AppController.purchaseModel.library.getRecords(painter, getSelectedKey()).length;
        return new StringBuffer().append(Settings.getText((short) 321)).append(": ").append(count).toString();
    }

    /**
     * Creates the artwork once, and only when the player has an image URL; until it loads, icon
     * 527 is returned.
     */
    public final Image getImage() {
        if (artwork2 == null) {
            String url = (player.imageUrl == null ? null : player.imageUrl.toString());
            if (url != null) {
                artwork2 = new UrlImageItem(url, ResourceStore.getIconStore(), player.isCached());
                artwork2.status = this;
            }
        }
        if (artwork2 != null && artwork2.getImage() != null) {
            return artwork2.getImage();
        } else {
            return Resources.getImage((short) 527);
        }
    }


};
