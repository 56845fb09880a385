/**
 * Node showing a details text (a StringPairList in the user's language) as one text row once it is
 * loaded.
 */
public final class DetailPanel extends TreeNode {
    public DetailPanel(StringPairList details) {
        super(details);
    }

    public final ItemRef[] loadRefs() {
        // Until the details are allocated there are no rows: null, not an empty array.
        if (this.source == null || !this.source.isAllocated()) {
            return null;
        }
        // A single ref for the whole details record, so the text shows as one row.
        return new ItemRef[] {new ItemRef(this.source, null, 0)};
    }

    public final BaseItem createItem(Record record) {
        return new BaseItem() {
            public String getText() {
                return ((StringPairList) this.source).getValue();
            }

            public boolean isSelectable() {
                return false;
            }
        };
    }

    public final BaseItem[] createItemArray(int size) {
        return new BaseItem[size];
    }
}
