/**
 * Row that CellListScreen paints as a progress bar (type 13, ActionMenu); no members beyond ListRow.
 */
public interface ProgressRow
extends ListRow {
}
