import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

/**
 * Named record that holds an ordered list of child records. The children are read and written with
 * the list's body (DataInput.readVector / ObjectDataWriter.writeVector); subclasses name the child
 * class through createArray.
 */
public abstract class RecordList extends NamedEntry {
    /** Child records; null while the list holds no item vector at all. */
    Vector items;
    /** Guards items; callers lock it around multi-step changes. */
    public final Object lock = new Object();
    /**
     * Index of the selected child, or -1 when none. It is not checked against the count.
     */
    public int selectedIndex = -1;
    /** When set, addItem skips a record whose fileId is already in the list. */
    private boolean unique;

    /**
     * Typed array for the children (for example RecordEntry[] for a queue).
     */
    public Record[] createArray(int size) {
        return new Record[size];
    }

    public void readBody(SerializableRecord format, InputStream in) throws IOException {
        // This entry point always reads the named-record header as well.
        readBody(format, in, true);
    }

    /**
     * Reads the list: the named-record header (only withHeader), then the children. While the
     * children are read this list is the format's store, so each child records it as an owner.
     */
    public void readBody(SerializableRecord format, InputStream in, boolean withHeader) throws IOException {
        if (withHeader) {
            super.readBody(format, in);
        }
        // Restored in finally, so a nested list read or a read that throws leaves the outer store
        // in place.
        RecordList outer = format.store;
        format.store = this;
        try {
            new DataInput(in).readVector(format, this);
        }
        finally {
            format.store = outer;
        }
    }

    public void writeBody(SerializableRecord format, ObjectDataWriter out) throws IOException {
        writeBody(format, out, true);
    }

    /** Mirror of readBody(format, in, withHeader). */
    public void writeBody(SerializableRecord format, ObjectDataWriter out, boolean withHeader) throws IOException {
        if (withHeader) {
            super.writeBody(format, out);
        }
        out.writeVector(format, this);
    }

    public final int getCount() {
        synchronized (lock) {
            // A list with no item vector counts as zero children.
            return items == null ? 0 : items.size();
        }
    }

    public final int size() {
        return getCount();
    }

    /** The child at index; null for a free slot past the last child. */
    public final Record getItem(int index) {
        synchronized (lock) {
            // Needs an item vector. An index at or past the end gives null; a negative index
            // throws.
            return index < items.size() ? (Record) items.elementAt(index) : null;
        }
    }

    public final Record get(int index) {
        return getItem(index);
    }

    /**
     * The children in a createArray-typed array, or null when the list has no item vector.
     */
    public final Record[] getItemArray() {
        synchronized (lock) {
            if (items == null) {
                return null;
            }
            // Copied under the lock, so the array is a consistent snapshot that later changes do
            // not touch.
            Record[] array = createArray(items.size());
            items.copyInto(array);
            return array;
        }
    }

    public final boolean hasItems() {
        // True even for an empty vector. Unlike isEmpty, only a null vector counts here.
        return items != null;
    }

    public final boolean isEmpty() {
        return getCount() == 0;
    }

    public final void setItems(Vector items) {
        synchronized (lock) {
            // The given vector is used as it is, not copied, so later changes made through it show
            // in this list.
            this.items = items;
        }
    }

    /**
     * Drops all children and the item vector; each child forgets this list as owner.
     */
    public final void resetItems() {
        synchronized (lock) {
            if (items != null) {
                // Every child drops this list as owner before the vector is let go.
                for (int i = 0; i < items.size(); i++) {
                    ((Record) items.elementAt(i)).removeOwner(this);
                }
            }
            items = null;
        }
    }

    public final void setUnique(boolean unique) {
        // Only later additions are checked. Duplicates already in the list stay.
        this.unique = unique;
    }

    public final void addItem(Record record) {
        addItem(record, true);
    }

    /**
     * Appends a child; notify fires change event 1 on this list.
     */
    public final void addItem(Record record, boolean notify) {
        synchronized (lock) {
            if (items == null) {
                items = new Vector();
            }
            // With unique set, a record whose fileId is already present is dropped silently, and
            // no event fires. A record without a fileId is always added.
            if (unique && record.fileId != null && indexOfGuid(record.fileId) != -1) {
                return;
            }
            items.addElement(record);
        }
        if (notify) {
            // Fired outside the lock, so listeners do not run while holding it.
            onEvent(this, (byte) 1, null);
        }
    }

    public final void addAll(Record[] records) {
        for (int i = 0; i < records.length; i++) {
            // One event for the whole batch rather than one per record. It fires even for an empty
            // array.
            addItem(records[i], false);
        }
        onEvent(this, (byte) 1, null);
    }

    public final void insertItem(Record record, int index) {
        synchronized (lock) {
            if (items == null) {
                items = new Vector();
            }
            // No unique check is made here. An index above the count throws.
            items.insertElementAt(record, index);
        }
        onEvent(this, (byte) 1, null);
    }

    /**
     * Replaces the child with the same fileId, or appends the record when there is none.
     */
    public final void applyItem(Record record, boolean notify) {
        synchronized (lock) {
            // A record without a fileId is always appended.
            int index = record.fileId == null ? -1 : indexOfGuid(record.fileId);
            if (index == -1) {
                // The lock is already held. Java monitors are reentrant, so addItem takes it again
                // without blocking.
                addItem(record, false);
            }
            else {
                items.setElementAt(record, index);
            }
        }
        if (notify) {
            onEvent(this, (byte) 1, null);
        }
    }

    public final void removeItem(Record record, boolean notify) {
        synchronized (lock) {
            // Only a record that was actually in the list loses this owner. The event still fires
            // when notify is set.
            if (items != null && items.removeElement(record)) {
                record.removeOwner(this);
            }
        }
        if (notify) {
            onEvent(this, (byte) 1, null);
        }
    }

    public final void removeAt(int index) {
        removeItem(getItem(index), true);
    }

    public final void selectIndex(int index) {
        selectedIndex = index;
        // Event 2 tells observers that the selection moved.
        onEvent(this, (byte) 2, null);
    }

    /** Position of the child with this fileId, or -1. */
    public final int indexOfGuid(Guid id) {
        synchronized (lock) {
            if (items != null && id != null) {
                for (int i = 0; i < items.size(); i++) {
                    Record record = (Record) items.elementAt(i);
                    // Null children are skipped, and the first match wins.
                    if (record != null && id.isEqualTo(record.fileId)) {
                        return i;
                    }
                }
            }
            return -1;
        }
    }

    public final boolean contains(Guid id) {
        return indexOfGuid(id) != -1;
    }

    /**
     * True when the child with this id must not be removed (for example the one playing).
     */
    public boolean isInUse(Guid id) {
        // The base list never holds a child in use. Subclasses override this to protect one.
        return false;
    }

    /**
     * One ItemRef per child that the filter accepts (index = position in this list), ordered by
     * the comparator; with no comparator the list order is kept.
     */
    public final ItemRef[] build(Comparator comparator, ItemFilter filter) {
        Vector refs = new Vector();
        synchronized (lock) {
            if (items != null) {
                for (int i = 0; i < items.size(); i++) {
                    Record record = (Record) items.elementAt(i);
                    // The ref keeps the child's position in this list, taken before filtering and
                    // sorting.
                    ItemRef ref = new ItemRef(record, this, i);
                    // Null children are left out before the filter sees them.
                    if (record != null && (filter == null || filter.matches(ref))) {
                        refs.addElement(ref);
                    }
                }
            }
        }
        ItemRef[] result = new ItemRef[refs.size()];
        refs.copyInto(result);
        if (comparator != null) {
            // Sorted outside the lock, on the copied refs, so a slow comparator does not hold up
            // list changes.
            ArraySorter.sort(result, comparator);
        }
        return result;
    }

    /** The records of build(comparator, filter), in a createArray-typed array. */
    public final Record[] getRecords(Comparator comparator, ItemFilter filter) {
        ItemRef[] refs = build(comparator, filter);
        Record[] records = createArray(refs.length);
        for (int i = 0; i < refs.length; i++) {
            records[i] = refs[i].key;
        }
        return records;
    }

    public final void pack() {
        synchronized (lock) {
            if (items != null) {
                // Frees the vector's spare capacity.
                items.trimToSize();
            }
        }
    }

    /**
     * A sealed list (such as the bundled properties) is kept out of the record cache.
     */
    public final void seal(boolean sealed) {
        cacheable = !sealed;
    }

    /** Tells the list's observers that its children changed. */
    public final void refresh() {
        onEvent(this, (byte) 1, null);
    }

    /** How many levels of child lists RecursiveLoader loads below this one. */
    public int getLoadDepth() {
        return 1;
    }
}
