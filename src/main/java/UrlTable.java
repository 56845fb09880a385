/**
 * Table of server addresses (type 64): UrlRecord entries, each for one kind of request
 * (UrlRecord.maxStatus).
 */
public class UrlTable extends RecordList {
    public byte getType() {
        return 64;
    }

    public Record[] createArray(int size) {
        return new UrlRecord[size];
    }

    /** The entry for this kind of request, or null. */
    public final UrlRecord findRecord(byte kind) {
        synchronized (lock) {
            // The first entry of that kind wins and null entries are skipped; holding the lock
            // keeps the list from changing during the scan.
            for (int i = 0; i < getCount(); i++) {
                UrlRecord entry = (UrlRecord) getItem(i);
                if (entry != null && entry.maxStatus == kind) {
                    return entry;
                }
            }
        }
        return null;
    }

    /** The address for this kind of request followed by key, or null when there is none. */
    public final String find(String key, byte kind) {
        UrlRecord entry = findRecord(kind);
        // The key is appended as it is, with no encoding or separator.
        return entry == null ? null : entry.url + key;
    }
}
