/*
 * Tree node that shows the purchase library as one playlist under a PlaylistHeader. The title
 * comes from the header. The subtitle is the total duration, the text below is the track count,
 * and the image loads from the header's URL. Both totals use the records that the painter and
 * filter select from the library. Hours and minutes reach text 322 through Settings.put.
 */
import javax.microedition.lcdui.Image;

public final class PlaylistInfo extends TrackListNode implements HeaderSource {
    private PlaylistHeader header;

    private UrlImageItem artworkHolder;

    public PlaylistInfo() {
        super();
    }

    public final boolean isOwnItem(Record record) {
        // A record belongs to this node if it is the current source or the header.
        return record == ((BaseItem)this).source || record == header;
    }

    public PlaylistInfo(PlaylistHeader header) {
        // The header is also the first source, until setSource changes it to the library.
        super(header, null);
        this.header = header;
    }

    /**
     * Only a PlaylistHeader replaces the header; the superclass source is always reset to the purchase
     * library regardless of the record given.
     */
    public final void setSource(Record record) {
        if (record instanceof PlaylistHeader) {
            header = (PlaylistHeader) record;
        }
        super.setSource(AppController.purchaseModel.library);
    }


    /**
     * The track collection is always the library, whatever the header is.
     */
    public final RecordList getTrackCollection() {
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
        return header.getDisplayName();
    }

    public final String getSubtitle() {
        return getDurationText();
    }

    public final String getDurationText() {
        // Example: 3725 seconds gives hours 1 and minutes (3725 % 3600) / 60 = 2. The total is
        // worked out twice.
        Settings.put("playlist.hours", String.valueOf(getTotalSeconds() / 3600L));
        Settings.put("playlist.minutes", String.valueOf((getTotalSeconds() % 3600L) / 60L));
        StringBuffer stringbuffer = new StringBuffer();
        return stringbuffer.append(Settings.getText((short) 106)).append(": ").append(Settings.getText((short) 322)).toString();
    }
    public final long getTotalSeconds() {
        int totalSeconds = 0;
        // A null result from getRecords counts as zero seconds.
        RecordEntry playerRecords[] = (RecordEntry []) AppController.purchaseModel.library.getRecords(painter, getFilter());
        if (playerRecords != null) {
            for (int i=0; i<playerRecords.length; i++) {
                // Each record's pageCount is added as its number of seconds; the int sum is
                // widened to long on return.
                totalSeconds += playerRecords[i].pageCount;
            }
        }
        return totalSeconds;
    }

    public final String getTextBelow() {
        // The count is the number of records that the painter and filter select.
        int count = AppController.purchaseModel.library.getRecords(painter, getFilter()).length;
        return new StringBuffer().append(Settings.getText((short) 321)).append(": ").append(count).toString();
    }

    /**
     * Creates the artwork once, and only when the header has an image URL; until it loads, icon
     * 527 is returned.
     */
    public final Image getImage() {
        if (artworkHolder == null) {
            // The URL is read with toString, and a missing one leaves artworkHolder null so the
            // lookup is tried again on the next call.
            String url = (header.imageUrl == null ? null : header.imageUrl.toString());
            if (url != null) {
                artworkHolder = new UrlImageItem(url, ResourceStore.getIconStore(), header.isCached());
                artworkHolder.status = this;
            }
        }
        if (artworkHolder != null && artworkHolder.getImage() != null) {
            return artworkHolder.getImage();
        } else {
            return Resources.getImage((short) 527);
        }
    }


};
