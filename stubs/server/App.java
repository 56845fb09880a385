// Stand-in for the music server: the app's own record classes (from target/classes), used to encode and decode records.
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Date;

/** Encodes and decodes records with the app's classes (Record, SerializableRecord, RecordFactory). */
final class App {
    private static RecordFactory codec;

    private App() {
    }

    /**
     * Makes the codec that builds records by type byte (the phone's RecordFactory, without a cache
     * manager), and fills the app's numbered property table from its /properties resource when
     * nothing has filled it (LicenseInfo reads a system property named there).
     */
    static synchronized void init() throws IOException {
        if (codec != null) {
            return;
        }
        codec = new RecordFactory(false);
        try (InputStream in = App.class.getResourceAsStream("/properties")) {
            if (in != null && Settings.keys.length == 0) {
                PropertyList table = (PropertyList) codec.readObject(in);
                Settings.keys = new String[table.size()];
                for (int i = 0; i < Settings.keys.length; i++) {
                    Settings.keys[i] = ((PropertyRecord) table.get(i)).label;
                }
            }
        }
    }

    /** A new record of the type (the classes RecordFactory makes for that type byte). */
    static Record create(int type) {
        return codec.createObjectByType((byte) type);
    }

    /** The record in the app's stream format: an unbound header (format 0), then its body. */
    static byte[] encode(Record record) throws IOException {
        SerializableRecord header = new SerializableRecord();
        header.format = 0;
        header.timestamp = new Date();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        header.writeTo(out);
        record.writeBody(header, new ObjectDataWriter(out));
        return out.toByteArray();
    }

    /** A record the app sent (header, then the body; the type byte picks the class). */
    static Record decode(byte[] bytes) throws IOException {
        InputStream in = new ByteArrayInputStream(bytes);
        SerializableRecord header = new SerializableRecord(in);
        return codec.readObjectWithHeader(header, in);
    }

    /** Reads the body of a record sent in the app's stream format into the given record. */
    static void decodeInto(byte[] bytes, Record record) throws IOException {
        InputStream in = new ByteArrayInputStream(bytes);
        record.readBody(new SerializableRecord(in), in);
    }
}
