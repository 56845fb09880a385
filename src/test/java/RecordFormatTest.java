/*
 * Each test builds a record in memory, turns it into bytes and reads those bytes back. A whole
 * stream is read through RecordFactory and a single record through loadBytes. Each test then
 * checks either the fields that come back or which exception class refuses the input.
 */
import static org.junit.Assert.*;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import org.junit.Test;

/** The app's record format: what one side writes the other reads, and foreign data is refused. */
public class RecordFormatTest {

    @Test
    public void aStreamWithAnotherSignatureOrANewerVersionIsRefused() throws Exception {
        byte[] good = text(1, "x").serialize((byte) 0);
        byte[] foreign = good.clone();
        // Flipping only the lowest bit of the first byte must already be enough for the reader to
        // refuse the stream as xudf.
        foreign[0] ^= 1;
        assertReadFails(foreign, xudf.class);

        ByteArrayOutputStream newer = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(newer);
        // The int 11 follows the good stream's first 8 bytes, and nothing comes after it, so the
        // version alone must trigger xusdo.
        out.write(good, 0, 8);
        out.writeInt(11);
        assertReadFails(newer.toByteArray(), xusdo.class);
    }

    @Test
    public void aRecordOfAnotherTypeIsNotReadIntoThisOne() throws Exception {
        byte[] text = text(1, "x").serialize((byte) 0);
        PropertyRecord property = (PropertyRecord) Record.codec.createObjectByType((byte) 68);
        try {
            property.loadBytes(text);
            fail("a type 47 record was read as type 68");
        } catch (xusdo expected) {
        }
    }

    @Test
    public void aMenuStateOfAnOlderVersionReadsBackItsTitleAndKey() throws Exception {
        SavedMenuState state = new SavedMenuState();
        state.setName("Extras");
        set(state, "title", "More music");
        set(state, "key", new Guid("00112233445566778899aabbccddeeff"));
        // The header is written with version 2 and handed to writeBody, so loadBytes meets a
        // stream marked with that older version.
        SerializableRecord version2 = new SerializableRecord();
        version2.version = 2;
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        ObjectDataWriter out = new ObjectDataWriter(bytes);
        version2.writeTo(out);
        state.writeBody(version2, out);

        SavedMenuState read = new SavedMenuState();
        read.loadBytes(bytes.toByteArray());
        assertEquals("More music", read.getTitle());
        assertEquals(state.getFd(), read.getFd());
        assertNull("no groups before version 3", read.getItems());
        read = new SavedMenuState();
        // A fresh state at the current version, with no groups set, must read back null as well,
        // not an empty list.
        read.loadBytes(new SavedMenuState().serialize((byte) 0));
        assertNull("no groups", read.getItems());
    }

    @Test
    public void aCopiedEntryKeepsItsOwnCopyCount() throws Exception {
        RecordEntry track = new RecordEntry();
        track.setStatus((byte) 2);
        RecordEntry copy = new RecordEntry(track);
        assertEquals(0, copy.copies);
        assertEquals(2, copy.getStatus());
    }

    private static void set(Object record, String field, Object value) throws Exception {
        // getDeclaredField searches only the record's own class, so a field inherited from a
        // superclass throws NoSuchFieldException; setAccessible lets private fields be written.
        java.lang.reflect.Field f = record.getClass().getDeclaredField(field);
        f.setAccessible(true);
        f.set(record, value);
    }

    private static StringPairList text(int id, String value) {
        StringPairList text = new StringPairList(value);
        text.id = id;
        return text;
    }

    private static void assertReadFails(byte[] data, Class<?> expected) throws Exception {
        try {
            // The test passes only on an IOException of the expected class; a read that succeeds
            // fails it, and any non-IOException escapes the catch as an error.
            new RecordFactory(false).readObject(new ByteArrayInputStream(data));
            fail("read " + data.length + " foreign bytes");
        } catch (IOException e) {
            assertTrue(e.getClass().getName(), expected.isInstance(e));
        }
    }
}
