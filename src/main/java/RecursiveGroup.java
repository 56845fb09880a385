/**
 * Play command whose isFull reports whether the parent player's cache is complete or, when
 * recursive, whether every child source's cache is complete.
 */
public final class RecursiveGroup extends PlayTrackCommand {

  private CachedPlayer parent;
  private boolean recursive;

  public RecursiveGroup(final TrackListNode mainCommand,
                        final CachedPlayer parent,
                        final boolean recursive, final int disposition) {

    super(mainCommand, !recursive
          ,3);
    this.repeatMode=0;

    this.parent = parent;
    this.recursive = recursive;

  }

  public final String getLabel() {
    return Settings.getString((short) 27);
  }

  public final boolean isFull() {
    boolean ok = false;
    if (parent != null && parent.isCacheComplete()) {
      ok = true;
    } else if (recursive) {
      CachedPlayer[] nodes = null;

      if (super.source != null &&
          (nodes = (CachedPlayer[]) super.source.getChildSources()) != null) {
        // All children must be non-null and complete. Ok is set only on reaching the last index,
        // so an empty array leaves it false.
        int i = 0;
        for (; i < nodes.length; i++) {
          if (nodes[i] == null ||
              !nodes[i].isCacheComplete()) {
            break;
          } else {
            if (i == nodes.length - 1) {
              ok = true;
            }
          }
        }
      }
    }
    return ok;
  }
  /**
   * Shortcut for a recursive group with no parent, so isFull rests on the children alone.
   */
  public RecursiveGroup(TrackListNode state) {
    this(state, null,true,3);
  }
}
