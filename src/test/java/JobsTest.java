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
        openTools("Subscription");
        Phone.await("subscription state", new Phone.Check() {
            public boolean done() {
                return text().indexOf(Settings.getString((short) 444)) != -1;
            }
        });
    }

    @Test
    public void helpListsItsTopicsAndAboutTellsTheVersionOfTheJad() throws Exception {
        openTools("Help");
        Phone.await("help topics", new Phone.Check() {
            public boolean done() {
                // the server has no help topics: the list says so under its browse entry
                return text().indexOf(Settings.getString((short) 96) + "\n") != -1
                        && text().indexOf(Settings.getString((short) 411)) != -1;
            }
        });
        openTools("About");
        Phone.await("about screen", new Phone.Check() {
            public boolean done() {
                return Alerts.currentScreen instanceof MainMenu;
            }
        });
        assertEquals("1.0.0", Settings.properties.get("about.version"));
    }

    @Test
    public void aSettingChangedInTheSettingsMenuIsSavedWithTheOthers() throws Exception {
        openTools("Settings");
        Phone.await("settings menu", new Phone.Check() {
            public boolean done() {
                return text().indexOf(Settings.getString((short) 394)) != -1;
            }
        });
        while (!Settings.getString((short) 394).equals(focusedText())) {
            Phone.key(Phone.DOWN);
        }
        final int before = Settings.optionIndex;
        Phone.key(Phone.RIGHT);
        Phone.key(Phone.SELECT);
        Phone.await("saved setting", new Phone.Check() {
            public boolean done() {
                return Settings.optionIndex != before;
            }
        });
        java.util.Hashtable stored = SettingsStore.decodeTable(SettingsStore.loadBytes("191"));
        assertEquals(String.valueOf(Settings.optionIndex), stored.get("option"));
    }

    @Test
    public void theQueueScreenOffersItsCommandsAndShuffle() throws Exception {
        queueThreeTracks();
        AppController.stateListener.onItemSelected(AppController.tabCommands[2], Alerts.currentScreen);
        final Screen queue = Alerts.currentScreen;
        // Play all, Info, the two add-to-playlist commands and shuffle, though the queue was not empty
        Phone.await("queue commands", new Phone.Check() {
            public boolean done() {
                return queue.itemsPrimary.contains(PlayTrackCommand.fallback) && queue.itemsPrimary.size() >= 5;
            }
        });
    }

    @Test
    public void thePlayersKeysStepThroughTheQueueAndTheVolume() throws Exception {
        final QueuePlayer queue = queueThreeTracks();
        Alerts.show(AppController.getMainPanel());
        while (queue.currentIndex == queue.size() - 1) {
            Thread.sleep(100);
        }
        queue.stop(); // no track ends by itself meanwhile
        final int first = queue.currentIndex;
        Phone.key('6');
        Phone.await("next track", new Phone.Check() {
            public boolean done() {
                return queue.currentIndex == (first + 1) % queue.size()
                        && queue.getState() == javax.microedition.media.Player.STARTED;
            }
        });
        queue.stop();
        Thread.sleep(1000); // the start has set its volume
        final int level = queue.getStatusCode();
        Phone.key('8');
        Phone.key('8'); // two steps down from the level reached, not from the default
        Phone.await("volume two steps down", new Phone.Check() {
            public boolean done() {
                return queue.getStatusCode() == Math.max(level - 20, 0);
            }
        });
        Phone.key('4');
        Phone.await("previous track", new Phone.Check() {
            public boolean done() {
                return queue.currentIndex == first;
            }
        });
    }

    @Test
    public void anAlbumsPlayAsksToDownloadThenQueuesItsTracks() throws Exception {
        Phone.home();
        Phone.key(Phone.SELECT);
        Phone.await("search form", new Phone.Check() {
            public boolean done() {
                return Alerts.currentScreen instanceof Session;
            }
        });
        // "paper" by multi-tap, then the third kind of search: Release
        Phone.key('7');
        Phone.key('2');
        Phone.key('7');
        Phone.keys('3', 2);
        Phone.keys('7', 3);
        Phone.keys(Phone.DOWN, 3);
        Phone.key(Phone.SELECT);
        Phone.await("album found", new Phone.Check() {
            public boolean done() {
                return text().indexOf("Paper Moons") != -1;
            }
        });
        Phone.key(Phone.RIGHT_SOFT);
        Phone.key(Phone.SELECT); // "Play"
        Phone.await("download prompt", new Phone.Check() {
            public boolean done() {
                return Alerts.currentScreen instanceof DownloadPromptDialog;
            }
        });
        Phone.key(Phone.DOWN);
        Phone.key(Phone.SELECT); // "Connect"
        Phone.key(Phone.SELECT); // "OK"
        final QueuePlayer queue = AppController.getMediaPlayer(null);
        Phone.await("album's tracks queued", new Phone.Check() {
            public boolean done() {
                return queue.size() > 1 && "Glasshouse".equals(((RecordEntry) queue.getItem(queue.size() - 1)).getDisplayName())
                        && queue.getState() == javax.microedition.media.Player.STARTED
                        && !(Alerts.currentScreen instanceof TimedDialog); // notice 75 has gone
            }
        });
    }

    @Test
    public void aNewPlaylistNeedsANameOfItsOwnAndTakesTheQueuesTracks() throws Exception {
        queueThreeTracks();
        newPlaylist(); // a blank name
        Phone.key(Phone.LEFT_SOFT);
        awaitNotice(175);
        newPlaylist();
        Phone.key('2');
        Phone.key('3');
        Phone.key(Phone.LEFT_SOFT); // "ad"
        Phone.await("playlist stored", new Phone.Check() {
            public boolean done() {
                ItemList2 lists = AppController.purchaseModel.playlists;
                ItemList2 last = lists.isEmpty() ? null : (ItemList2) lists.getItem(lists.size() - 1);
                return last != null && "ad".equalsIgnoreCase(last.getDisplayName()) && last.size() >= 3;
            }
        });
        newPlaylist();
        Phone.key('2');
        Phone.key('3');
        Phone.key(Phone.LEFT_SOFT);
        awaitNotice(176);
    }

    @Test
    public void shuffleReplacesTheQueueWithOneTrackOfTheListPlayedLast() throws Exception {
        final QueuePlayer queue = queueThreeTracks();
        // shuffle needs a favourite, and the server sends none
        AppController.purchaseModel.playlistModel.addItem(queue.getItem(0), false);
        AppController.stateListener.onItemSelected(AppController.tabCommands[2], Alerts.currentScreen);
        AppController.stateListener.onItemSelected(PlayTrackCommand.fallback, Alerts.currentScreen);
        Phone.await("one track queued", new Phone.Check() {
            public boolean done() {
                return queue.size() == 1 && !(Alerts.currentScreen instanceof TimedDialog);
            }
        });
    }

    /** The queue's "Add queue to playlist" (text 3), then "New playlist" on the list of playlists. */
    private static void newPlaylist() throws Exception {
        AppController.stateListener.onItemSelected(AppController.tabCommands[2], Alerts.currentScreen);
        Screen queue = Alerts.currentScreen;
        for (int i = 0; i < queue.itemsPrimary.size(); i++) {
            Option add = (Option) queue.itemsPrimary.elementAt(i);
            if (add instanceof ScreenItem && Settings.getText((short) 3).equals(add.getLabel())) {
                AppController.stateListener.onItemSelected(add, queue);
            }
        }
        Phone.await("list of playlists", new Phone.Check() {
            public boolean done() {
                return text().indexOf(Settings.getText((short) 82)) != -1;
            }
        });
        do {
            Phone.key(Phone.DOWN);
        } while (!Settings.getText((short) 82).equals(focusedText()));
        Phone.key(Phone.SELECT);
        Phone.await("name entry", new Phone.Check() {
            public boolean done() {
                return Alerts.currentScreen instanceof ListScreen;
            }
        });
    }

    private static void awaitNotice(final int text) throws Exception {
        Phone.await("notice " + text, new Phone.Check() {
            public boolean done() {
                return Alerts.currentScreen instanceof ErrorReport
                        && Settings.getText((short) text).equals(((TimedDialog) Alerts.currentScreen).title);
            }
        });
    }

    /** The first three chart tracks added to the queue, all downloaded. */
    private static QueuePlayer queueThreeTracks() throws Exception {
        // a notice left by an earlier job goes back to its own screen when its time is up
        Phone.await("no notice", new Phone.Check() {
            public boolean done() {
                return !(Alerts.currentScreen instanceof TimedDialog);
            }
        });
        openTopTracks();
        Phone.keys(Phone.UP, 5);
        for (int i = 0; i < 3; i++) {
            Phone.key(Phone.RIGHT_SOFT);
            Phone.key(Phone.DOWN);
            Phone.key(Phone.SELECT); // "Add to queue"
            Phone.key(Phone.DOWN);
        }
        final QueuePlayer queue = AppController.getMediaPlayer(null);
        Phone.await("three tracks downloaded", new Phone.Check() {
            public boolean done() {
                for (int i = 0; i < 3; i++) {
                    if (queue.size() < 3 || !((CachedPlayer) queue.getItem(i)).isCacheComplete()) {
                        return false;
                    }
                }
                return true;
            }
        });
        return queue;
    }

    /** Tools, then its entry with that label. */
    private static void openTools(String entry) throws Exception {
        Phone.home();
        Phone.keys(Phone.DOWN, 6);
        Phone.key(Phone.SELECT);
        Phone.await("tools menu", new Phone.Check() {
            public boolean done() {
                return text().indexOf("Subscription") != -1;
            }
        });
        while (!entry.equals(focusedText())) {
            Phone.key(Phone.DOWN);
        }
        Phone.key(Phone.SELECT);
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
                ItemSource2 row = list.getItem(i);
                // a list's heading row shows its title
                sb.append(row instanceof TreeNode ? ((TreeNode) row).getTitle() : row.getText()).append('\n');
            }
        }
        return sb.toString();
    }
}
