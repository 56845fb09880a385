import static org.junit.Assert.*;

import org.junit.BeforeClass;
import org.junit.Test;

/** The app's jobs, each from its main menu, on the phone against the server stand-in. */
public class JobsTest {

    @BeforeClass
    public static void phone() throws Exception {
        Phone.start();
    }

    @Test
    public void registrationGivesTheAccountItsCustomerId() throws Exception {
        Phone.await("customer id", new Phone.Check() {
            public boolean done() {
                return AppController.purchaseModel.customerId != null;
            }
        });
        assertFalse(AppController.settingsModel.isActive());
    }

    @Test
    public void chartsListTheServersChartsAndTheirTracks() throws Exception {
        // the chart's title, then its tracks in the chart's order
        openTopTracks();
    }

    @Test
    public void searchFindsTracksByTheTextTypedOnTheKeypad() throws Exception {
        Phone.home();
        Phone.key(Phone.SELECT);
        Phone.await("search form", new Phone.Check() {
            public boolean done() {
                return Alerts.currentScreen instanceof Session;
            }
        });
        // "rain" by multi-tap: 7 three times, 2 once, 4 three times, 6 twice
        Phone.keys('7', 3);
        Phone.key('2');
        Phone.keys('4', 3);
        Phone.keys('6', 2);
        Phone.await("typed text", new Phone.Check() {
            public boolean done() {
                return ((Session) Alerts.currentScreen).textField.text.toString().equals("rain");
            }
        });
        // down to the kind of search, then its second row: Track
        Phone.key(Phone.DOWN);
        Phone.key(Phone.DOWN);
        Phone.key(Phone.SELECT);
        Phone.await("tracks found", new Phone.Check() {
            public boolean done() {
                return text().indexOf("Rain Dance") != -1;
            }
        });
        assertEquals(-1, text().indexOf("First Light"));
    }

    @Test
    public void aChartTrackAddedToTheQueueIsDownloadedAndPlayed() throws Exception {
        openTopTracks();
        Phone.key(Phone.RIGHT_SOFT);
        Phone.key(Phone.DOWN);
        Phone.key(Phone.SELECT); // "Add to queue"
        final QueuePlayer queue = AppController.getMediaPlayer(null);
        Phone.await("track playing", new Phone.Check() {
            public boolean done() {
                CachedPlayer track = queue.currentItem();
                return track != null && track.getDisplayName().equals("Rain Dance")
                        && queue.getState() == javax.microedition.media.Player.STARTED;
            }
        });
    }

    @Test
    public void theSubscriptionScreenSaysTheUnpaidSubscriptionIsNotActive() throws Exception {
        Phone.home();
        Phone.keys(Phone.DOWN, 6);
        Phone.key(Phone.SELECT); // Tools
        Phone.await("tools menu", new Phone.Check() {
            public boolean done() {
                return text().indexOf("Subscription") != -1;
            }
        });
        while (!"Subscription".equals(focusedText())) {
            Phone.key(Phone.DOWN);
        }
        Phone.key(Phone.SELECT);
        Phone.await("subscription state", new Phone.Check() {
            public boolean done() {
                return text().indexOf(Settings.getString((short) 444)) != -1;
            }
        });
    }

    private static String focusedText() {
        Capability list = (Capability) Alerts.currentScreen;
        return list.getItem(list.focusIndex).getText();
    }

    private static void openTopTracks() throws Exception {
        Phone.home();
        Phone.keys(Phone.DOWN, 5);
        Phone.key(Phone.SELECT);
        Phone.await("charts list", new Phone.Check() {
            public boolean done() {
                return text().indexOf("Top tracks") != -1;
            }
        });
        Phone.key(Phone.SELECT);
        Phone.await("chart's tracks", new Phone.Check() {
            public boolean done() {
                return text().indexOf("Top tracks\nRain Dance\nFirst Light\nHarbour Song\n") != -1;
            }
        });
    }

    /** The texts the current screen shows, one per row. */
    static String text() {
        Screen s = Alerts.currentScreen;
        StringBuffer sb = new StringBuffer();
        if (s instanceof ItemContainer) {
            ItemContainer list = (ItemContainer) s;
            for (int i = 0; list.getItem(i) != null; i++) {
                sb.append(list.getItem(i).getText()).append('\n');
            }
        }
        return sb.toString();
    }
}
