/*
 * Vector whose add appends each record at the end, duplicates included.
 */
import java.util.Vector;

// Vector of records.
public final class ItemVector extends Vector {
    public final void add(Record record) {
        addElement(record);
    }
}
