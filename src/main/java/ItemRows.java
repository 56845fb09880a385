import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

// The rows an ItemContainer shows; tree nodes added to it are kept apart, each with the range of rows it fills.
public final class ItemRows extends Vector {
    /** TreeNode -> RangeEntry. */
    public Hashtable entries = new Hashtable();
    /**
     * Guards entries, nodes and the ranges. The Vector's own monitor guards the rows.
     */
    public final Object lock = new Object();
    /** Rows that are not counted in the container's count label: its label rows. */
    public int version = 0;
    /** The tree nodes in the order they were added. */
    private Vector nodes = new Vector();

    /**
     * A tree node gets an empty range at the end of the rows (its rows come with
     * ItemContainer.addOrReplace); any other object becomes a row.
     */
    public synchronized void addElement(Object value) {
        if (value instanceof TreeNode) {
            synchronized (lock) {
                // A node added twice keeps its first range and add order.
                if (!entries.containsKey(value)) {
                    // The range starts empty at the current row count. E.g. the third node added
                    // to 5 rows gets anchor 2 and range 5..5.
                    entries.put(value, new RangeEntry(value, nodes.size(), size()));
                    nodes.addElement(value);
                }
            }
        } else {
            super.addElement(value);
            // Label rows raise version by 1; other rows leave it unchanged.
            version += uncounted(value);
        }
    }

    /** 1 for a label row (a count label, heading, separator or empty-list text), else 0. */
    private static int uncounted(Object row) {
        return row instanceof SeparatorItem || row instanceof NoticeRow ? 1 : 0;
    }

    /**
     * For a tree node already added, returns the first row of its range. Any other item is
     * inserted as a row at the given position (or at the end when the list is shorter, or before
     * the node whose rows hold it), moving the ranges behind it, and that position is returned.
     */
    public int insertItem(Object item, int position) {
        synchronized (lock) {
            RangeEntry entry = (RangeEntry) entries.get(item);
            if (entry != null) {
                return entry.start;
            }
            // A position past the end is clamped, so the row is appended.
            if (position > size()) {
                position = size();
            }
            // a row inside a node's rows would be overwritten when the node refreshes them: it
            // goes just before the node
            Enumeration e = entries.elements();
            while (e.hasMoreElements()) {
                RangeEntry r = (RangeEntry) e.nextElement();
                // Only a position strictly inside a range is moved. At a range's start the row
                // goes before the range; at its end, after it.
                if (r.start < position && position < r.end) {
                    position = r.start;
                }
            }
            super.insertElementAt(item, position);
            version += uncounted(item);
            e = entries.elements();
            while (e.hasMoreElements()) {
                RangeEntry r = (RangeEntry) e.nextElement();
                // Ranges starting at or after the insert point move down whole, so no range takes
                // in the new row.
                if (r.start >= position) {
                    r.start++;
                    r.end++;
                }
            }
        }
        return position;
    }

    /**
     * Removes a row and moves the ranges behind it up by one.
     */
    public synchronized boolean removeElement(Object value) {
        // Only the first occurrence of the value is removed.
        int index = indexOf(value);
        if (index < 0) {
            return false;
        }
        synchronized (lock) {
            removeElementAt(index);
            version -= uncounted(value);
            Enumeration e = entries.elements();
            while (e.hasMoreElements()) {
                RangeEntry r = (RangeEntry) e.nextElement();
                // A range after the row moves up by one; a range holding the row shrinks by one.
                // E.g. removing row 4 turns 2..6 into 2..5 and 7..9 into 6..8.
                if (r.start > index) {
                    r.start--;
                    r.end--;
                } else if (r.end > index) {
                    r.end--;
                }
            }
        }
        return true;
    }

    /**
     * Grows (delta 1) or shrinks (delta -1) the range of the node with this anchor at its end and
     * moves the ranges of the nodes added after it.
     */
    public void shiftEntries(int anchor, int delta) {
        synchronized (lock) {
            Enumeration e = entries.elements();
            while (e.hasMoreElements()) {
                RangeEntry r = (RangeEntry) e.nextElement();
                // Ranges are matched by add order, not by row position. This relies on later-added
                // nodes having their rows below this node's.
                if (r.anchor == anchor) {
                    r.end += delta;
                } else if (r.anchor > anchor) {
                    r.start += delta;
                    r.end += delta;
                }
            }
        }
    }

    /** The add order of a node, or -1. */
    public int indexOfItem(TreeNode node) {
        RangeEntry entry = (RangeEntry) entries.get(node);
        return entry != null ? entry.anchor : -1;
    }

    /** The node whose rows hold this row, or null. */
    public TreeNode itemAt(int row) {
        synchronized (lock) {
            Enumeration e = entries.elements();
            while (e.hasMoreElements()) {
                RangeEntry r = (RangeEntry) e.nextElement();
                // Ranges are half-open: start is inside, end is not, so an empty range matches no
                // row.
                if (r.start <= row && row < r.end) {
                    return (TreeNode) r.source;
                }
            }
        }
        return null;
    }

    public TreeNode[] getItems() {
        synchronized (lock) {
            TreeNode[] items = new TreeNode[nodes.size()];
            // The copy is taken under the lock, so callers can walk it while nodes are being
            // added.
            nodes.copyInto(items);
            return items;
        }
    }

    public synchronized Object getObject(int index) {
        // An index out of range gives null instead of throwing.
        return index >= 0 && index < size() ? elementAt(index) : null;
    }

    /** True when the source of every node has been loaded. */
    public boolean allReady() {
        TreeNode[] items = getItems();
        for (int i = 0; i < items.length; i++) {
            // A node without a source counts as ready.
            if (items[i].source != null && !items[i].source.isAllocated()) {
                return false;
            }
        }
        return true;
    }
}
