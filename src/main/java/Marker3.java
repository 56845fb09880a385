/**
 * Marker interface with no members of its own beyond StringItem.
 */
public interface Marker3
extends ListRow {
}
