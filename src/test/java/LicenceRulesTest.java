/*
 * Checks how LicenseInfo turns its fields into grants: each test starts from a fresh licence, sets
 * trial, permanence, status or expiry fields directly, and reads back the active, expired and
 * demo-expired answers.
 */
import static org.junit.Assert.*;

import java.util.Date;

import org.junit.Before;
import org.junit.Test;

/** The licence state that restricted actions check (AppController.settingsModel). */
public class LicenceRulesTest {
    /**
     * One day in milliseconds, used to place dates a whole day either side of the current time.
     */
    private static final long DAY = 86400000L;
    private LicenseInfo licence;

    @Before
    public void newLicence() {
        // Settings.keys is static, so it is replaced before every test to keep one test's changes
        // from reaching the next.
        Settings.keys = new String[17];
        Settings.keys[16] = "microedition.platform";
        licence = new LicenseInfo();
    }

    @Test
    public void aNewLicenceGrantsNothing() {
        assertFalse(licence.isActive());
        assertFalse(licence.isUnlocked());
        assertTrue(licence.isDemoExpired());
        assertTrue(licence.required);
    }

    @Test
    public void aTrialIsActiveOnlyInsideItsDays() {
        licence.trialDays = 3;
        licence.startDate = new Date(System.currentTimeMillis() - DAY);
        assertTrue(licence.isActive());
        assertFalse(licence.isExpired());

        // Four days back with three trial days is past the trial's end, so the same licence turns
        // expired.
        licence.startDate = new Date(System.currentTimeMillis() - 4 * DAY);
        assertFalse(licence.isActive());
        assertTrue(licence.isExpired());
    }

    @Test
    public void status2EndsEvenAPermanentLicence() {
        licence.permanent = true;
        assertTrue(licence.isActive());
        assertFalse(licence.isDemoExpired());
        licence.status = 2;
        assertFalse(licence.isActive());
    }

    @Test
    public void aDemoExpiresAtItsExpiryDate() {
        licence.expiryDate = new Date(System.currentTimeMillis() + DAY);
        assertFalse(licence.isDemoExpired());
        licence.expiryDate = new Date(System.currentTimeMillis() - DAY);
        assertTrue(licence.isDemoExpired());
    }
}
