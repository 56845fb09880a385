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
    public void aLanguageChosenInTheSettingsMenuIsSavedOnceConfirmed() throws Exception {
        openTools("Settings");
        Phone.await("settings menu", new Phone.Check() {
            public boolean done() {
                return text().indexOf(Settings.getString((short) 394)) != -1;
            }
        });
        // the subscription row, then the preferences header above its language row
        String rows = text();
        assertTrue(rows.indexOf(Settings.getString((short) 389)) < rows.indexOf(Settings.getString((short) 392))
                && rows.indexOf(Settings.getString((short) 392)) < rows.indexOf(Settings.getString((short) 394)));
        while (!Settings.getString((short) 394).equals(focusedText())) {
            Phone.key(Phone.DOWN);
        }
        Phone.key(Phone.RIGHT);
        Phone.key(Phone.SELECT);
        Phone.await("language question", new Phone.Check() {
            public boolean done() {
                return Alerts.currentScreen instanceof IndexedRequest;
            }
        });
        Phone.key(Phone.SELECT); // Yes
        Phone.await("restart notice", new Phone.Check() {
            public boolean done() {
                return Alerts.currentScreen instanceof ErrorReport;
            }
        });
        assertEquals("1", SettingsStore.decodeTable(SettingsStore.loadBytes("191")).get("selection"));
        assertEquals("1", SettingsStore.decodeTable(SettingsStore.loadBytes("117")).get("e"));
    }

    @Test
    public void anUnpaidMemberMeetsTheSubscribePromptAndSubscribingUnlocksNothing() throws Exception {
        final LicenseInfo licence = AppController.settingsModel;
        Answers.subscribed = false;
        try {
            // the next answer brings the stand-in's own licence: required, no receipt
            AppController.getTaskScheduler().schedule(new RoamingCheck());
            Phone.await("unpaid licence", new Phone.Check() {
                public boolean done() {
                    return licence.receipt == null && licence.required;
                }
            });
            // the next task meets the subscription check
            AppController.getTaskScheduler().schedule(new RoamingCheck());
            awaitScreen(ConfirmationScreen.class);
            Phone.key(Phone.SELECT); // Yes
            awaitScreen(SubscriptionMenuScreen.class);
            Phone.key(Phone.SELECT); // Accept
            awaitScreen(MessageDialog.class); // the stand-in's refusal: no payment taken
            assertFalse(licence.isActive());
            assertNull(licence.receipt);
            openTools("Subscription");
            Phone.await("subscription state", new Phone.Check() {
                public boolean done() {
                    return text().indexOf(Settings.getString((short) 444)) != -1;
                }
            });
        } finally {
            // subscribed again, for the other job tests
            Answers.subscribed = true;
            AppController.getTaskScheduler().schedule(new WeeklySubscriptionCommand(licence, Alerts.mainScreen,
                    new MenuItem(Alerts.mainScreen), Codes.SUBSCRIPTION_START));
            Phone.await("licence with a receipt", new Phone.Check() {
                public boolean done() {
                    return licence.receipt != null;
                }
            });
        }
    }

    private static void awaitScreen(final Class type) throws Exception {
        Phone.await(type.getName(), new Phone.Check() {
            public boolean done() {
                return type.isInstance(Alerts.currentScreen);
            }
        });
    }

    @Test
    public void syncNowFromToolsSendsTheLogToTheServer() throws Exception {
        Phone.home();
        Record[] log = AppController.mainLog.getItemArray();
        final Record last = log[log.length - 1];
        openTools(Settings.getString((short) 409));
        Phone.await("log sent", new Phone.Check() {
            public boolean done() {
                return java.util.Arrays.asList(AppController.mainLog.getItemArray()).indexOf(last) == -1;
            }
        });
    }

    @Test
    public void holdingStarLocksTheKeypadAndHoldingItAgainUnlocksIt() throws Exception {
        Phone.home();
        holdStar();
        awaitNotice(302);
        Phone.key(Phone.DOWN); // the notice goes
        Phone.key(Phone.DOWN);
        awaitNotice(304);
        Phone.key(Phone.DOWN);
        holdStar();
        awaitNotice(303);
        Phone.key(Phone.DOWN);
        Phone.key(Phone.DOWN);
        assertEquals(1, ((Capability) Alerts.currentScreen).focusIndex);
    }

    @Test
    public void hideAndTheExitDialogsYesGoToTheBackgroundAndLeaveTheDialog() throws Exception {
        Phone.home();
        final Screen menu = Alerts.currentScreen;
        Alerts.shown = false;
        Phone.key(Phone.LEFT_SOFT);
        Phone.key(Phone.UP);
        Phone.key(Phone.SELECT); // Hide
        Phone.await("the app hidden", new Phone.Check() {
            public boolean done() {
                return Alerts.shown;
            }
        });
        // the dialog that Exit shows while music plays, answered Yes after the music stopped
        Alerts.show(new ConfirmDialog(menu, true, false, null));
        Phone.key(Phone.SELECT);
        Phone.await("the menu behind the dialog", new Phone.Check() {
            public boolean done() {
                return Alerts.currentScreen == menu;
            }
        });
    }

    @Test
    public void theSettingsSyncWritesTheSettingsStoreWhenItIsMissing() throws Exception {
        SettingsStore.deleteExtraStores("191", 0);
        new SyncTask3(4).doRun();
        assertEquals(String.valueOf(Settings.optionIndex), SettingsStore.decodeTable(SettingsStore.loadBytes("191")).get("option"));
    }

    @Test
    public void lastErrorKeepsTheReferenceOfTheFailedCommand() throws Exception {
        AppController.rootListener.onError(new Short((short) 27), "MAX", new xfnf());
        Phone.home();
        openTools("Help");
        AppController.stateListener.onItemSelected(AppController.errorTracker, Alerts.currentScreen);
        Phone.await("last error", new Phone.Check() {
            public boolean done() {
                return Alerts.currentScreen instanceof ErrorReport
                        && ((TimedDialog) Alerts.currentScreen).title.equals("(ref: X13V27)");
            }
        });
    }

    @Test
    public void theLogEntryOfToolsShowsTheLog() throws Exception {
        openTools(null);
        Phone.key(Phone.LEFT_SOFT);
        Phone.key(Phone.DOWN);
        Phone.key(Phone.SELECT); // Log
        Phone.await("log screen", new Phone.Check() {
            public boolean done() {
                return Alerts.currentScreen instanceof ClassRegistry;
            }
        });
    }

    private static void holdStar() throws Exception {
        AppController.getCanvas().keyPressed('*');
        Thread.sleep(1100);
        AppController.getCanvas().keyRepeated('*');
        AppController.getCanvas().keyReleased('*');
    }

    private static void awaitNotice(final int text) throws Exception {
        Phone.await("notice " + text, new Phone.Check() {
            public boolean done() {
                return Alerts.currentScreen instanceof ErrorReport
                        && Settings.getString((short) text).equals(((TimedDialog) Alerts.currentScreen).title);
            }
        });
    }

    /** Tools, then its entry with that label (null: none). */
    private static void openTools(String entry) throws Exception {
        Phone.home();
        Phone.keys(Phone.DOWN, 6);
        Phone.key(Phone.SELECT);
        Phone.await("tools menu", new Phone.Check() {
            public boolean done() {
                return text().indexOf("Subscription") != -1;
            }
        });
        while (entry != null && !entry.equals(focusedText())) {
            Phone.key(Phone.DOWN);
        }
        if (entry != null) {
            Phone.key(Phone.SELECT);
        }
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
