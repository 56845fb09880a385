/*
 * Feeds the album screen's header from the current source record, read again on each call, so
 * setRow switching to another album changes title and count together; image, subtitle and heading
 * stay null, and the header neither expands nor takes focus.
 */
import javax.microedition.lcdui.Image;

/** Header of the album screen: the album's title and the number of its tracks. */
public final class TrackInfoView extends BaseItem implements HeaderSource {
	private AlbumHolder row;
	private ViewContainer container;

	public TrackInfoView(IntegerItem album) {
		super(album);
	}

	public final void setRow(AlbumHolder row) {
		this.row = row;
		setSource(row.album);
	}

	public final void setContainer(ViewContainer container) {
		this.container = container;
	}

	public final Image getImage() {
		return null;
	}

	public final String getTitle() {
		return source == null ? null : ((NamedEntry) source).getDisplayName();
	}

	public final String getSubtitle() {
		return null;
	}

	public final String getHeading() {
		return null;
	}

	public final int getCount() {
		// With no source the header shows no title and a count of 0.
		return source == null ? 0 : ((RecordList) source).getCount();
	}

	public final boolean isExpandable() {
		return false;
	}

	public final boolean isSelectable() {
		return false;
	}
}
