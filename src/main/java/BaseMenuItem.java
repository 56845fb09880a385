/** List row of one record together with the options of its menu (the track row ActionMenu). */
public abstract class BaseMenuItem extends BaseItem {
	public BaseMenuItem(Record source) {
		super(source);
	}

	/** The play-queue entry the row stands for. */
	public abstract CachedPlayer getOwner();

	/** The row shows the stored-track icons (512/513) when the track's file is complete. */
	public boolean hasIcons() {
		// A row with no play-queue entry never shows the icons.
		CachedPlayer owner = getOwner();
		return owner != null && owner.isCacheComplete();
	}
}
