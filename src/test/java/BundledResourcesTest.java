import static org.junit.Assert.*;

import java.io.InputStream;

import org.junit.Test;

/** The resources the build writes, read through the app's own reading code. */
public class BundledResourcesTest {

    @Test
    public void propertiesAndTextsLoadAsTheStartReadsThem() throws Exception {
        // AppController.initApp: the property table is read by position
        InputStream in = BundledResourcesTest.class.getResourceAsStream("/properties");
        PropertyList table = (PropertyList) new RecordFactory(false).readObject(in);
        assertTrue(table.size() > 42);
        assertEquals("-5", ((Record2) table.get(6)).label);

        Settings.keys = new String[table.size()];
        for (int i = 0; i < Settings.keys.length; i++) {
            Settings.keys[i] = ((Record2) table.get(i)).label;
        }
        assertEquals(-2, Settings.getInt((short) 7, 0));
        assertTrue(Settings.getBoolean((short) 59));
        assertFalse(Settings.getBoolean((short) 76));

        Settings.loadEvents(BundledResourcesTest.class.getResourceAsStream("/events"));
        assertEquals("Back", Settings.getString((short) 24));
        // a text's {name} placeholders take the variables set before it is read
        Settings.put("trackText", "Song");
        Settings.put("downloadText", "");
        assertTrue(Settings.getString((short) 78).startsWith("Song"));
        assertEquals(-1, Settings.getString((short) 78).indexOf('{'));
    }

    @Test
    public void errorsMapToTheirOwnEntryOrTheirParentsOrException() throws Exception {
        Record.cacheManager = new Lookup();
        try {
            ExceptionMapper errors = (ExceptionMapper) Record.codec.createObjectByType((byte) 53).activate();
            assertEquals(11, errors.findMapping(new xuath()).code);
            assertEquals(1, errors.findMapping(new IllegalStateException()).code);
            assertNotNull(errors.mapException(new xuath(), null, "MAX"));
        } finally {
            Record.cacheManager = null;
        }
    }
}
