/**
 * Row that CellListScreen paints as an option selector (type 8, StringArrayHolder); no members beyond
 * ListRow.
 */
public interface SelectorRow extends ListRow {
}
