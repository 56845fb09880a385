import static org.junit.Assert.*;

import org.junit.Test;

/** The resources the build writes, read through the app's own reading code. */
public class BundledResourcesTest {

    @Test
    public void errorsMapToTheirOwnEntryOrTheirParentsOrException() throws Exception {
        // Set only for the read below and reset to null in finally, so later tests start without
        // it.
        Record.cacheManager = new Lookup();
        try {
            ExceptionMapper errors = (ExceptionMapper) Record.codec.createObjectByType((byte) 53).activate();
            // xuath has an entry of its own (11), while IllegalStateException has none and falls
            // back to an ancestor's entry, code 1.
            assertEquals(11, errors.findMapping(new xuath()).code);
            assertEquals(1, errors.findMapping(new IllegalStateException()).code);
            assertNotNull(errors.mapException(new xuath(), null, "MAX"));
            // a failed connection is retried (registration's progress screen comes at the 10th try)
            assertEquals(10, errors.mapException(new xconn("refused"), null, "MAX").fastRetries());
            assertEquals(0, errors.mapException(new xuath(), null, "MAX").fastRetries());
        } finally {
            Record.cacheManager = null;
        }
    }
}
