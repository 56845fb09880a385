import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Hashtable;
import java.util.Random;
import java.util.Vector;

import javax.microedition.io.Connector;
import javax.microedition.io.file.FileConnection;
import javax.microedition.rms.RecordStoreException;
import javax.microedition.rms.RecordStoreNotFoundException;

/**
 * Record cache manager (Record.cacheManager, AppController.dataFacade): keeps one instance per
 * stored record and loads and saves records. Records of kind KIND_RMS live in an RMS store named
 * by their file name, KIND_JAR records are read-only resources of the jar, and all others are
 * files in the data store (getFullPath()).
 */
public final class Lookup {
    /** Records by full path, so a stored record has one instance in memory. */
    public static Hashtable registry = new Hashtable();
    /** Member profiles by key. */
    public static Hashtable profiles = new Hashtable();
    /** Loaded records, most recently used first. */
    public final Vector list = new Vector();
    /** Records changed since they were last saved. */
    public final Vector items = new Vector();
    private final Random random = new Random();
    /** The phone's own lists (local()), which take the account's id. */
    private static final Vector locals = new Vector();

    /**
     * The instance already known under the record's full path, or the record itself, which is
     * then known under that path.
     */
    public final Record wrapRecord(Record record) {
        // A record without an id of its own ("<type>.null.data") has no name to be known by: the
        // unnamed parts read with a record (names, details) stay apart.
        if (!record.isCached() || record.getFileName().indexOf("null") != -1) {
            return record;
        }
        return known(record);
    }

    private static Record known(Record record) {
        String path = record.getFullPath();
        synchronized (registry) {
            Record known = (Record) registry.get(path);
            // An instance of another class under the same path is replaced by this record rather
            // than returned.
            if (known != null && known.getClass() == record.getClass()) {
                return known;
            }
            registry.put(path, record);
        }
        return record;
    }

    /**
     * Fills the record from its stored copy, or from the server when there is none (ResourceStore
     * keeps the copy it downloads). Jar records are read as they are.
     */
    public final void loadRecord(Record record) throws IOException {
        // a list of the phone's own made before registration is asked for under the account's id
        if (record.fileId == null && locals.contains(record)) {
            // Only lists registered through local() get the default id, and only while they have
            // none of their own.
            record.setFileId(Record.codec.getDefaults());
        }
        if (record.getKind() == Record.KIND_JAR) {
            byte[] data = read(record);
            // A missing jar resource leaves the record as it was.
            if (data != null) {
                record.loadBytes(data);
            }
            return;
        }
        ServiceRequest request = createRequest(record);
        // a record sent with its body (its method: a member signing in with its credentials)
        if ("POST".equals(record.getMethod())) {
            request.method = "POST";
            request.body = record.serialize(record.getLocation());
            request.useCache = false;
        }
        // A null stream leaves the record unfilled and raises no error.
        InputStream in = ResourceStore.loadResource(request).stream;
        if (in != null) {
            try {
                record.readStream(in);
            }
            finally {
                in.close();
            }
        }
    }

    /**
     * Writes the record to its store and clears its changed mark; release also marks it
     * unallocated, so the next activate() reads it back.
     */
    public final void save(Record record, boolean release) throws IOException {
        // A record that is not cached is never written, but it still loses its changed mark.
        if (record.isCached()) {
            write(record, record.serialize((byte) 1));
        }
        record.dirty = false;
        items.removeElement(record);
        if (release) {
            record.setAllocated(false);
        }
    }

    /**
     * Hands a record back to the cache: a changed record is saved, and one let go (unless keep) is
     * saved too and marked unallocated, so the next activate() reads back what it held (a server's
     * answer to a sync included).
     */
    public final void flushRecord(Record record, boolean keep) throws IOException {
        // With keep false this saves even a clean record, so the stored copy matches what is let
        // go.
        if (record.isDirty() || !keep) {
            save(record, false);
        }
        if (!keep) {
            record.setAllocated(false);
        }
    }

    /**
     * Merges the server's reply into the record that was sent: a reply of the same class that is
     * another instance is copied into it through the record format.
     */
    public final void onSynced(PriorityTask task, Record sent, Record reply) throws IOException {
        // A reply that is the sent instance already holds the answer; a reply of another class is
        // ignored.
        if (reply != null && reply != sent && reply.getClass() == sent.getClass()) {
            sent.loadBytes(reply.serialize((byte) 0));
        }
    }

    /** A request for syncing or loading the record, sent as a record body. */
    public static ServiceRequest createRequest(Record record) {
        ServiceRequest request = new ServiceRequest(record.getFileName(), null, find(record));
        request.type = record.getKind();
        request.contentType = Record.CONTENT_TYPE;
        return request;
    }

    /**
     * Events 1, 2, 3 and 7 mean a change: the record is marked for saving. Event 5 (loaded)
     * clears the mark and moves the record to the front of the loaded list.
     */
    public final void onEvent(Record record, byte reason, Object details) {
        // Only allocated records are marked, and the dirty check keeps items free of duplicates.
        if (reason == 1 || reason == 2 || reason == 3 || reason == 7) {
            if (record.isAllocated() && !record.dirty) {
                record.dirty = true;
                items.addElement(record);
            }
        }
        else if (reason == 5) {
            record.dirty = false;
            items.removeElement(record);
            // list is guarded by its own lock so the move to the front is one step for other
            // threads; items is not locked.
            synchronized (list) {
                list.removeElement(record);
                list.insertElementAt(record, 0);
            }
        }
    }

    /** True when the record is not loaded yet but has stored bytes to load. */
    public static boolean shouldLoad(Record record) throws IOException {
        // Checking allocation first skips the storage read for loaded records.
        return !record.isAllocated() && read(record) != null;
    }

    /** A new random id for a record created on the phone. */
    public final Guid createGuid() {
        byte[] bytes = new byte[16];
        // Each nextInt fills four bytes, high byte first: r = 0x01020304 gives 01 02 03 04; four
        // rounds fill all 16.
        for (int i = 0; i < 16; i += 4) {
            int r = random.nextInt();
            bytes[i] = (byte) (r >> 24);
            bytes[i + 1] = (byte) (r >> 16);
            bytes[i + 2] = (byte) (r >> 8);
            bytes[i + 3] = (byte) r;
        }
        return new Guid(bytes);
    }

    /** The stored record that these fixed arguments name (Context's stored key); this build stores none, so its text is null. */
    public final StringPairList query(Object type, Object id, long a, long b) {
        return new StringPairList((String) null);
    }

    /** The phone's own list of a type: the record with the codec's default (local) id. */
    private static Record local(byte type) {
        // known() makes repeated calls return the registered instance, and the contains check
        // keeps locals free of duplicates.
        Record record = known(Record.codec.createObject(type, Record.codec.getDefaults()));
        if (!locals.contains(record)) {
            locals.addElement(record);
        }
        return record;
    }

    /** The default list of queues. */
    public static QueueList getDefault() {
        return (QueueList) local((byte) 27);
    }

    /** The configuration codes list. */
    public static ShortCodeSixRecord getCodes() {
        return (ShortCodeSixRecord) local((byte) 6);
    }

    /** The home menu. */
    public static ProfileRecord homeMenu() {
        return (ProfileRecord) local((byte) 1);
    }

    /** The report menu. */
    public static DefaultSection reportMenu() {
        return (DefaultSection) local((byte) 13);
    }

    /** The file store that holds the files of records that are not RMS records. */
    public static FileStore find(Record record) {
        return ResourceStore.getDataStore();
    }

    /** Path prefix of the record's file: the data store directory, or "" for an RMS or jar record. */
    public static String dirOf(Record record) {
        if (record.getKind() == Record.KIND_RMS || record.getKind() == Record.KIND_JAR) {
            return "";
        }
        FileStore store = find(record);
        // The path is the store root followed by its directory name, with no separator added here.
        return store.getRoot() + store.dirName;
    }

    private static byte[] read(Record record) throws IOException {
        if (record.getKind() == Record.KIND_RMS) {
            try {
                return SettingsStore.loadBytes(record.getFileName());
            }
            catch (RecordStoreNotFoundException e) {
                return null;
            }
            catch (RecordStoreException e) {
                // Other RMS failures are rethrown as IOException carrying only the message text.
                throw new IOException(e.toString());
            }
        }
        if (record.getKind() == Record.KIND_JAR) {
            // The leading slash makes the name absolute from the jar root.
            InputStream in = Lookup.class.getResourceAsStream("/" + record.getFileName());
            return in == null ? null : readAll(in);
        }
        FileConnection file = (FileConnection) Connector.open(record.getFullPath(), Connector.READ);
        try {
            // A missing file gives null; the connection is closed even when the read throws.
            return file.exists() ? readAll(file.openInputStream()) : null;
        }
        finally {
            file.close();
        }
    }

    /** All bytes of the stream, which is closed. */
    private static byte[] readAll(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int n;
            // Reads until end of stream; the 1024-byte buffer only bounds each chunk.
            while ((n = in.read(buffer, 0, buffer.length)) != -1) {
                bytes.write(buffer, 0, n);
            }
            return bytes.toByteArray();
        }
        finally {
            in.close();
        }
    }

    /**
     * Jar records (KIND_JAR) are read-only and are not written; others are stored the way
     * ResourceStore keeps its copies (a StoredRecord header, then the record).
     */
    private static void write(Record record, byte[] data) throws IOException {
        if (record.getKind() == Record.KIND_JAR) {
            // Writes of jar records are dropped silently, with no error.
            return;
        }
        ResourceStore.saveResource(record.getFileName(), record.getKind(), data, find(record), record.isHidden());
    }
}
