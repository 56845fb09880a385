/**
 * Adds no members to StringItem.
 */
public interface Marker extends ListRow {
}
