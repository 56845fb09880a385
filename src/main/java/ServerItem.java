/**
 * Row for an entry of a server-side list (an ItemSource or a PlaybackState): it shows the entry's
 * name.
 */
public final class ServerItem extends BaseItem {
}
