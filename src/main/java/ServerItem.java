/**
 * Plain row of a node or of a server-side list (an ItemSource or a MemberEntry): it shows the
 * name of its record.
 */
public final class ServerItem extends BaseItem {
}
