/*
 * Builds a tree node that shows records as EditBox items. With a BaseQueue source, loadRefs
 * gathers the records that the queue's filtered entries point to into itemCache, skipping records
 * without a file id and ones already cached, then builds refs from it. Without one it uses
 * TreeNode's loading. setSource installs a SortOrderComparator when no painter is set.
 */
import java.util.Vector;

public final class ItemScreen extends TreeNode {

    private BaseQueue source;
    private IntegerRecord itemCache; // dynamic holder for items

    public ItemScreen() {}

    public final void setSource(Record source) {
        super.setSource(source);
        if (painter == null) {
            setComparator(new SortOrderComparator());
        }
    }

    public ItemScreen(IntegerRecord itemCache_) {
        super();
        SortOrderComparator renderer = new SortOrderComparator();
        IntegerRecord cache = itemCache_;
        setSource(cache);
        setComparator(renderer);
    }

    public ItemScreen(BaseQueue source_, Comparator renderer) {
        super();
        // itemCache and source are set only by this constructor, which is why loadRefs uses the
        // cache only when source is non-null.
        itemCache = new IntegerRecord();
        itemCache.setItems(new Vector());
        itemCache.setUnique(true);

        setSource(source_);
        setComparator(renderer);
        source = source_;
    }

    public ItemScreen(SearchItem source) {
        super();
        setSource(source);
        setComparator(new SortOrderComparator());
    }

    public final BaseItem createItem(Record record) {
        // Every record must be a NamedEntry, or the cast throws.
        return new EditBox((NamedEntry) record);
    }

    public final BaseItem[] createItemArray(int length) {
        return new EditBox[length];
    }

    public final ItemRef[] loadRefs() {
        ItemRef[] itemTokens;

        if (source != null) {
            RecordEntry[] itemRecords = (RecordEntry[]) source.getRecords(null, getFilter());
            // Cleared on each load, so entries removed from the queue drop out.
            itemCache.setItems(new Vector());

            if (itemRecords != null) {
                for (int i = 0; i < itemRecords.length; i++) {
                    Record record = null;
                    RecordEntry entry = itemRecords[i];

                    // collect each record with a file id only once
                    if ((record = entry.getRecordRef()).fileId != null && !itemCache.contains(record.fileId)) {
                        itemCache.addItem(record);
                    }
                }
            }

            itemTokens = itemCache.build(painter, getFilter());
        } else {
            itemTokens = super.loadRefs();
        }

        return itemTokens;
    }

    public final Record[] createRecords(int length) {
        return Record.codec.createArray((byte) 4, length);
    }
}
