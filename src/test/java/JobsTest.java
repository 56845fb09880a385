import static org.junit.Assert.*;

import org.junit.BeforeClass;
import org.junit.Test;

/** The app's jobs, each from its main menu, on the phone against the server stand-in. */
public class JobsTest {

    /**
     * Started once for the whole class. The jobs share one running phone, so a job may find what
     * an earlier one left, such as a joined name or queued tracks.
     */
    @BeforeClass
    public static void phone() throws Exception {
        Phone.start();
    }

    @Test
    public void registrationGivesTheAccountItsCustomerId() throws Exception {
        // No keys are pressed here. The job only waits for registration at start to fill in the
        // customer id.
        Phone.await("customer id", new Phone.Check() {
            public boolean done() {
                return AppController.purchaseModel.customerId != null;
            }
        });
    }

    @Test
    public void searchFindsTracksByTheTextTypedOnTheKeypad() throws Exception {
        openSearch();
        // "rain" by multi-tap: 7 three times, 2 once, 4 three times, 6 twice; the "n" cleared,
        // 6 twice at once types it again (a new character, not the one before it cycled)
        Phone.keys('7', 3);
        // A different key ends the letter before it at once, so no pause is needed between the 7s
        // and the 2.
        Phone.key('2');
        Phone.keys('4', 3);
        Phone.keys('6', 2);
        Phone.key(-8);
        Phone.keys('6', 2);
        Phone.await("typed text", new Phone.Check() {
            public boolean done() {
                return ((SearchForm) AppCanvas.currentScreen).textField.text.toString().equals("rain");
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
        // First Light is also on the top tracks chart, so its absence shows that the search
        // filtered by the typed text.
        assertEquals(-1, text().indexOf("First Light"));
    }

    @Test
    public void aChartTrackAddedToTheQueueIsDownloadedAndPlayed() throws Exception {
        openTopTracks();
        addToQueue();
        // Every job reads this same queue. Playback starts only after the download, so the check
        // polls until then.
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
                // About ends on the main menu, so the version is checked in the app's properties
                // rather than on a screen.
                return AppCanvas.currentScreen instanceof MainMenu;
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
        // RIGHT moves the language row off its current choice, and SELECT then asks for
        // confirmation. The stores checked at the end hold 1 for that choice.
        Phone.key(Phone.RIGHT);
        Phone.key(Phone.SELECT);
        Phone.await("language question", new Phone.Check() {
            public boolean done() {
                return AppCanvas.currentScreen instanceof LanguageQuestion;
            }
        });
        Phone.key(Phone.SELECT); // Yes
        Phone.await("restart notice", new Phone.Check() {
            public boolean done() {
                return AppCanvas.currentScreen instanceof ErrorReport;
            }
        });
        // By the time the restart notice shows, Yes has saved the choice to two stores: 191 under
        // selection and 117 under e.
        assertEquals("1", SettingsStore.decodeTable(SettingsStore.loadBytes("191")).get("selection"));
        assertEquals("1", SettingsStore.decodeTable(SettingsStore.loadBytes("117")).get("e"));
    }

    @Test
    public void anUnpaidMemberMeetsTheSubscribePromptDeclinesOrSubscribesAndNothingUnlocks() throws Exception {
        final LicenseInfo licence = AppController.settingsModel;
        // This switch changes the licence the server answers with. finally sets it back and
        // resubscribes, so later jobs find a paid licence even if this one fails.
        Answers.subscribed = false;
        try {
            // the next answer brings the stand-in's own licence: required, no receipt
            AppController.getTaskScheduler().schedule(new RoamingCheck());
            Phone.await("unpaid licence", new Phone.Check() {
                public boolean done() {
                    return licence.receipt == null && licence.required;
                }
            });
            // Tools, Subscription, its options, Subscribe weekly: the stand-in takes no payment (a
            // prompt that a background task brings meanwhile gets the main menu over it, as the
            // start's prompt does)
            final ErrorTracker tracker = AppController.errorTracker;
            // A new tracker entry changes the timestamp. The wait below looks for an entry newer
            // than this one that carries the refusal's code.
            final long before = tracker.timestamp;
            Phone.home();
            Phone.await("Subscribe weekly refused", new Phone.Check() {
                // done is polled again and again, so each call presses at most one key, chosen
                // from the screen shown at that moment.
                public boolean done() throws Exception {
                    Screen s = AppCanvas.currentScreen;
                    String tools = "Tools", subscription = Settings.getString((short) 376), options = licence.sidebarRef.getText();
                    if (s instanceof OptionsMenu) {
                        Phone.key(Phone.SELECT); // Subscribe weekly
                    } else if (s instanceof SettingsDialog) {
                        new DisplayRefreshTask(AppController.mainMenu.getRoot(true)).run();
                    } else if (s instanceof ItemContainer && text().indexOf(options) != -1) {
                        Phone.key(options.equals(focusedText()) ? Phone.SELECT : Phone.DOWN);
                    } else if (s instanceof ItemContainer && text().indexOf(subscription) != -1) {
                        Phone.key(subscription.equals(focusedText()) ? Phone.SELECT : Phone.DOWN);
                    } else if (s == AppController.mainMenu.getRoot(false)) {
                        Phone.key(tools.equals(focusedText()) ? Phone.SELECT : Phone.DOWN);
                    } else if (!(s instanceof TimedDialog)) {
                        // A timed notice is left to close by itself, and any other screen gets the
                        // first tab's command.
                        AppController.stateListener.onItemSelected(AppController.tabCommands[0], s);
                    }
                    // The job is done only once a new error entry carries SHORT_CODE_135, the code
                    // of the refused purchase.
                    return tracker.timestamp != before && CodeConstants.SHORT_CODE_135.equals(tracker.commandCode);
                }
            });
            // the next task meets the subscription check: the licence's prompt, one at a time
            AppController.getTaskScheduler().schedule(new RoamingCheck());
            final Screen prompt = awaitOther(null);
            AppController.getTaskScheduler().schedule(new RoamingCheck());
            // This gives the second task time to reach its check. Any new prompt would have
            // replaced the current screen, so the same instance must still show.
            Thread.sleep(3000);
            assertSame(prompt, AppCanvas.currentScreen);
            // Yes runs the task again, every time
            Phone.key(Phone.SELECT);
            // Each Yes brings a new prompt instance, so each wait is for a screen other than the
            // last one seen.
            final Screen once = awaitOther(prompt);
            Phone.key(Phone.SELECT);
            final Screen again = awaitOther(once);
            // No: a dialog whose select syncs the licence and closes the app; its Back leads to the prompt
            Phone.key(Phone.DOWN);
            Phone.key(Phone.SELECT);
            awaitOther(again);
            // RIGHT_SOFT is the No dialog's Back. It must bring back the last prompt itself, not a
            // fresh one.
            Phone.key(Phone.RIGHT_SOFT);
            Phone.await("the prompt again", new Phone.Check() {
                public boolean done() {
                    return AppCanvas.currentScreen == again;
                }
            });
            assertFalse(licence.isActive());
            assertNull(licence.receipt);
        } finally {
            // subscribed again, for the other job tests
            Answers.subscribed = true;
            subscribeAgain();
            Phone.await("licence with a receipt", new Phone.Check() {
                public boolean done() {
                    return licence.receipt != null;
                }
            });
        }
    }

    @Test
    public void aSubscribedMemberDeclinesThenCancelsTheRenewal() throws Exception {
        final LicenseInfo licence = AppController.settingsModel;
        // The job needs a licence that renews when it starts, and subscribeAgain is how the jobs
        // restore one.
        assertTrue(licence.autoRenew);
        // Tools, Subscription, Manage subscription: Decline brings the subscription screen back, nothing is sent
        openTools(Settings.getString((short) 376));
        final Screen subscription = awaitManage();
        Phone.key(Phone.DOWN);
        Phone.key(Phone.SELECT);
        // This leaves time for any request to go out. Both the screen and autoRenew must still be
        // unchanged afterwards.
        Thread.sleep(1000);
        assertSame(subscription, AppCanvas.currentScreen);
        assertTrue(licence.autoRenew);
        // the screen tells the member where it stands
        assertTrue(text().indexOf("Your subscription renews every week.") != -1);
        // Accept: the cancel request; the licence the stand-in answers no longer renews
        awaitManage();
        Phone.key(Phone.UP); // the dialog kept Decline chosen
        Phone.key(Phone.SELECT);
        Phone.await("the server's message", new Phone.Check() {
            public boolean done() {
                return AppCanvas.currentScreen instanceof MessageDialog;
            }
        });
        assertFalse(licence.autoRenew);
        assertNotNull(licence.receipt);
        // its OK: the subscription screen again, which no longer offers the cancel
        Phone.key(Phone.SELECT);
        Phone.await("subscription screen", new Phone.Check() {
            public boolean done() {
                return text().indexOf(Settings.getString((short) 376)) != -1;
            }
        });
        // The screen is opened afresh from Tools, so its rows are rebuilt from the changed licence
        // instead of the screen shown before.
        openTools(null);
        final Screen tools = AppCanvas.currentScreen;
        focus(Settings.getString((short) 376));
        Phone.key(Phone.SELECT);
        Phone.await("subscription screen without the cancel", new Phone.Check() {
            public boolean done() {
                return AppCanvas.currentScreen != tools && text().indexOf(Settings.getString((short) 376)) != -1
                        && text().indexOf(Settings.getString((short) 386)) == -1;
            }
        });
        assertTrue(text().indexOf("Your subscription is not renewed after this week.") != -1);
        // subscribed again, for the other job tests
        subscribeAgain();
        // The job also waits for the server's message, so that its OK below leaves no dialog open
        // for later jobs.
        Phone.await("renewing again", new Phone.Check() {
            public boolean done() {
                return licence.autoRenew && AppCanvas.currentScreen instanceof MessageDialog;
            }
        });
        Phone.key(Phone.SELECT);
    }

    /** Subscribes with the switch set (the purchase request runs without the subscription check). */
    private static void subscribeAgain() {
        // The command is scheduled, not run here, so callers have to wait for the licence to
        // change.
        AppController.getTaskScheduler().schedule(new WeeklySubscriptionCommand(AppController.settingsModel, AppCanvas.mainScreen,
                new MenuItem(AppCanvas.mainScreen), Codes.SUBSCRIPTION_START));
    }

    /** From the subscription screen, its Manage subscription entry's Accept / Decline; returns that screen. */
    private static Screen awaitManage() throws Exception {
        // This is taken before the dialog opens, so callers can compare it with the screen the
        // dialog returns to.
        Screen subscription = AppCanvas.currentScreen;
        focus(Settings.getString((short) 386));
        Phone.key(Phone.SELECT);
        Phone.await("Accept / Decline", new Phone.Check() {
            public boolean done() {
                return AppCanvas.currentScreen instanceof SubscriptionMenuScreen;
            }
        });
        return subscription;
    }

    @Test
    public void myPageShowsTheMembersProfileAboveItsEntries() throws Exception {
        openMyPage();
        assertEquals(AppController.purchaseModel.member.profile.getName(),
                ((ItemContainer) AppCanvas.currentScreen).headerSource.getTitle());
        assertTrue(text().indexOf(Settings.getString((short) 210)) != -1);
    }

    @Test
    public void joiningUnderATakenNameOffersAFreeOneWhichThenJoins() throws Exception {
        openMyPage();
        softMenu(AppController.purchaseModel.member.profile.getName());
        // Thirty presses of the clear key leave the field blank, which the next line relies on.
        Phone.keys(-8, 30);
        Phone.key(Phone.LEFT_SOFT); // a blank name is no free name
        Phone.await("blank name refused", new Phone.Check() {
            public boolean done() {
                return AppCanvas.currentScreen instanceof ErrorReport;
            }
        });
        assertFalse(AppController.purchaseModel.member.profile.isJoined());
        Phone.key(Phone.SELECT); // the form again
        Phone.keys(-8, 30);
        // "robin", which the stand-in's member Robin holds
        Phone.keys('7', 3);
        Phone.keys('6', 3);
        Phone.keys('2', 2);
        Phone.keys('4', 3);
        Phone.keys('6', 2);
        Phone.key(Phone.LEFT_SOFT);
        Phone.await("taken name", new Phone.Check() {
            public boolean done() {
                return AppCanvas.currentScreen instanceof ErrorReport;
            }
        });
        assertFalse(AppController.purchaseModel.member.profile.isJoined());
        // The refusal already stores the free name (robin2) as the profile name, while the profile
        // stays unjoined.
        assertEquals("robin2", AppController.purchaseModel.member.profile.getName());
        Phone.key(Phone.SELECT);
        Phone.await("the form with the offered name", new Phone.Check() {
            public boolean done() {
                return AppCanvas.currentScreen instanceof JoinForm
                        && ((JoinForm) AppCanvas.currentScreen).nameField.text.toString().equals("robin2");
            }
        });
        Phone.key(Phone.LEFT_SOFT);
        Phone.await("joined", new Phone.Check() {
            public boolean done() {
                return AppController.purchaseModel.member.profile.isJoined();
            }
        });
        assertEquals("robin2", AppController.purchaseModel.member.profile.getName());
        // the welcome's OK leads to my page, headed by the joined name
        awaitNotice(202);
        Phone.key(Phone.SELECT);
        Phone.await("my page as robin2", new Phone.Check() {
            public boolean done() {
                return text().indexOf(Settings.getText((short) 388)) != -1
                        && "robin2".equals(((ItemContainer) AppCanvas.currentScreen).headerSource.getTitle());
            }
        });
    }

    @Test
    public void signingInAsksForANameUntilOneIsTypedThenRegisters() throws Exception {
        openMyPage();
        softMenu(Settings.getText((short) 216));
        softMenu(Settings.getText((short) 399));
        Phone.await("name form", new Phone.Check() {
            public boolean done() {
                return AppCanvas.currentScreen instanceof AccountScreen;
            }
        });
        Phone.key(Phone.SELECT); // a blank name is not taken
        // This is checked without waiting, because a blank name leaves the form in place.
        assertTrue(AppCanvas.currentScreen instanceof AccountScreen);
        // "sam" by multi-tap: 7777 s, 2 a, 6 m.
        Phone.keys('7', 4);
        Phone.key('2');
        Phone.key('6');
        Phone.key(Phone.SELECT);
        Phone.await("back on the profile screen", new Phone.Check() {
            public boolean done() {
                return AppCanvas.currentScreen instanceof ProfileDialog;
            }
        });
        // The name is stored even though the login below is refused.
        assertEquals("sam", AppController.purchaseModel.account.getUsername());
        softMenu(Settings.getText((short) 399));
        // a login for "sam", whom the stand-in does not know: refused, and the member stays
        Phone.await("the login refused", new Phone.Check() {
            public boolean done() {
                return AppCanvas.currentScreen instanceof MessageDialog;
            }
        });
        // A refused login leaves the member without credentials, which is why the name is asked
        // for again below.
        assertNull(AppController.purchaseModel.member.getCredentials());
        Phone.key(Phone.SELECT);
        openMyPage(); // the name is asked for again
        softMenu(Settings.getText((short) 216));
        softMenu(Settings.getText((short) 399));
        Phone.await("name form again", new Phone.Check() {
            public boolean done() {
                return AppCanvas.currentScreen instanceof AccountScreen;
            }
        });
    }

    @Test
    public void aMessageToAMembersNameReachesThatMembersInbox() throws Exception {
        // the member joins as "kim", then sends to "kim": the stand-in delivers it to the member
        openMyPage();
        softMenu(AppController.purchaseModel.member.profile.getName());
        Phone.keys(-8, 30);
        typeKim();
        Phone.key(Phone.LEFT_SOFT);
        Phone.await("joined", new Phone.Check() {
            public boolean done() {
                return "kim".equals(AppController.purchaseModel.member.profile.getName())
                        && AppController.purchaseModel.member.profile.isJoined();
            }
        });
        // My page's Folder row, in no list of its own, gives its image once it has one
        openMyPage();
        focus(Settings.getString((short) 58));
        CellListScreen page = (CellListScreen) AppCanvas.currentScreen;
        MailFolderNode folder = (MailFolderNode) page.getItem(page.focusIndex);
        // Any image will do here. It is set back to null afterwards, so the row is left as it was
        // found.
        folder.setImage(Resources.getImage((short) 264));
        assertNotNull(folder.getImage());
        folder.setImage(null);
        // the folder is opened before the message comes: it lists the message later
        openReceivedMessages();
        Phone.await("the folder", new Phone.Check() {
            public boolean done() {
                return AppCanvas.currentScreen instanceof FolderView;
            }
        });
        Thread.sleep(2000); // loaded, empty
        openMyPage();
        focus(Settings.getString((short) 210));
        Phone.key(Phone.SELECT);
        Phone.await("friends", new Phone.Check() {
            public boolean done() {
                return text().indexOf(Settings.getText((short) 225) + "\n" + Settings.getText((short) 226)) != -1;
            }
        });
        Phone.key(Phone.SELECT); // "Invite by name": to a member by name
        Phone.await("message form", new Phone.Check() {
            public boolean done() {
                return AppCanvas.currentScreen instanceof ActionDialog;
            }
        });
        // Sending with no name typed shows an error and queues nothing, so orders stays empty.
        softMenu(Settings.getString((short) 229));
        Phone.await("no name", new Phone.Check() {
            public boolean done() {
                return AppCanvas.currentScreen instanceof ErrorReport;
            }
        });
        assertEquals(0, AppController.purchaseModel.member.orders.size());
        // OK returns to the message form, where the name is typed next.
        Phone.key(Phone.SELECT);
        typeKim();
        softMenu(Settings.getString((short) 229));
        openTools(Settings.getString((short) 409)); // Sync now
        Phone.await("the message sent", new Phone.Check() {
            public boolean done() {
                // lastUpdate leaves 0 once the sync has sent the member's orders.
                return AppController.purchaseModel.member.orders.lastUpdate != 0;
            }
        });
        // The member sent the message to kim while joined as kim, so the first received message
        // comes from kim.
        assertEquals("kim", openFirstMessage().member.getDisplayName());
    }

    /** The licence's prompt (or its No's dialog) that shows next, other than shown. */
    private static Screen awaitOther(final Screen shown) throws Exception {
        Phone.await("another prompt", new Phone.Check() {
            public boolean done() {
                // When shown is null, any settings dialog counts.
                return AppCanvas.currentScreen instanceof SettingsDialog && AppCanvas.currentScreen != shown;
            }
        });
        return AppCanvas.currentScreen;
    }

    /** My page's first message folder (the messages received), then its first message, opened. */
    private static MemberMessage openFirstMessage() throws Exception {
        openReceivedMessages();
        Phone.await("the message in the inbox", new Phone.Check() {
            public boolean done() {
                // The first message is expected at row 1 of the folder view, not row 0.
                return AppCanvas.currentScreen instanceof FolderView && ((ItemContainer) AppCanvas.currentScreen).getItem(1) instanceof MessageRow;
            }
        });
        final MemberMessage message = ((MessageRow) ((ItemContainer) AppCanvas.currentScreen).getItem(1)).node;
        Phone.key(Phone.SELECT);
        Phone.await("the message opened", new Phone.Check() {
            public boolean done() {
                // The message counts as opened once its expiry has been filled in.
                return AppCanvas.currentScreen instanceof ScrollableList && message.expiry != null;
            }
        });
        return message;
    }

    /** My page's first message folder: the messages received. */
    private static void openReceivedMessages() throws Exception {
        openMyPage();
        focus(Settings.getString((short) 58));
        Phone.key(Phone.SELECT);
        // The wait lasts until all ten folder rows have an image and every row that is drawn has
        // its icon painted.
        Phone.await("the ten folders, each row drawn with its icon (its name) once loaded", new Phone.Check() {
            public boolean done() throws Exception {
                Screen folders = AppCanvas.currentScreen;
                // icon is private to ButtonPainter, so reflection reads it to tell a painted cell
                // from one still pending.
                java.lang.reflect.Field icon = ButtonPainter.class.getDeclaredField("icon");
                icon.setAccessible(true);
                ListRow row;
                int shown = 0;
                // The instanceof test guards the cast while another screen still shows, and
                // getItem giving null ends the loop past the last row.
                for (int i = 0; folders instanceof ItemContainer && (row = ((ItemContainer) folders).getItem(i)) != null; i++) {
                    // a row below the screen's last has no cell yet
                    ModelRef cell = (ModelRef) ((CellListScreen) folders).entries.get(row);
                    shown += row instanceof MailFolderNode && ((MailFolderNode) row).getImage() != null
                            && (cell == null || icon.get(cell.handle) != null) ? 1 : 0;
                }
                // A row with no cell passes the count, so the cell map must be non-empty.
                // Otherwise a list with nothing drawn yet would pass.
                return shown == 10 && !((CellListScreen) folders).entries.isEmpty();
            }
        });
        Phone.key(Phone.SELECT); // the first folder
    }

    private static void typeKim() throws Exception {
        // "kim": 55 k, 444 i, 6 m, with each key different from the one before, so no pauses are
        // needed.
        Phone.keys('5', 2);
        Phone.keys('4', 3);
        Phone.key('6');
    }

    /**
     * Presses DOWN until the focused row reads entry, so that row must be reachable by DOWN.
     */
    private static void focus(String entry) throws Exception {
        while (!entry.equals(focusedText())) {
            Phone.key(Phone.DOWN);
        }
    }

    private static void openMyPage() throws Exception {
        // My page is reached from Tools, and its screen is recognised by text 388.
        openTools(Settings.getText((short) 280));
        Phone.await("my page", new Phone.Check() {
            public boolean done() {
                return text().indexOf(Settings.getText((short) 388)) != -1;
            }
        });
    }

    @Test
    public void syncNowFromToolsSendsTheLogToTheServer() throws Exception {
        Phone.home();
        Record[] log = AppController.mainLog.getItemArray();
        // The log must not be empty here. Its newest record disappearing from the log shows that
        // the sync sent it.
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
        // While the keypad is locked, a key brings notice 304 instead of moving the focus.
        Phone.key(Phone.DOWN);
        awaitNotice(304);
        Phone.key(Phone.DOWN);
        holdStar();
        awaitNotice(303);
        Phone.key(Phone.DOWN);
        Phone.key(Phone.DOWN);
        // The DOWN pressed while locked moved nothing. Only the one after unlocking moved the
        // focus, to row 1.
        assertEquals(1, ((CellListScreen) AppCanvas.currentScreen).focusIndex);
    }

    @Test
    public void hideAndTheExitDialogsYesGoToTheBackgroundAndLeaveTheDialog() throws Exception {
        Phone.home();
        final Screen menu = AppCanvas.currentScreen;
        // The flag is cleared first, so the wait below sees it set by the hide itself.
        AppCanvas.shown = false;
        Phone.key(Phone.LEFT_SOFT);
        Phone.key(Phone.UP);
        Phone.key(Phone.SELECT); // Hide
        Phone.await("the app hidden", new Phone.Check() {
            public boolean done() {
                return AppCanvas.shown;
            }
        });
        // the dialog that Exit shows while music plays, answered Yes after the music stopped
        AppCanvas.show(new ConfirmDialog(menu, true, false, null));
        Phone.key(Phone.SELECT);
        Phone.await("the menu behind the dialog", new Phone.Check() {
            public boolean done() {
                return AppCanvas.currentScreen == menu;
            }
        });
    }

    @Test
    public void theSettingsSyncWritesTheSettingsStoreWhenItIsMissing() throws Exception {
        // The store is deleted first, so the task has to write it anew.
        SettingsStore.deleteExtraStores("191", 0);
        // doRun runs on this thread, so the store can be read right after it without waiting.
        new SettingsSyncTask(4).doRun();
        assertEquals(String.valueOf(Settings.optionIndex), SettingsStore.decodeTable(SettingsStore.loadBytes("191")).get("option"));
    }

    @Test
    public void lastErrorKeepsTheReferenceOfTheFailedCommand() throws Exception {
        // An error reported for command 27 must be the one the Help screen's last error shows,
        // under reference X13V27.
        AppController.rootListener.onError(new Short((short) 27), "MAX", new xfnf());
        Phone.home();
        openTools("Help");
        AppController.stateListener.onItemSelected(AppController.errorTracker, AppCanvas.currentScreen);
        Phone.await("last error", new Phone.Check() {
            public boolean done() {
                return AppCanvas.currentScreen instanceof ErrorReport
                        && ((TimedDialog) AppCanvas.currentScreen).title.equals("(ref: X13V27)");
            }
        });
        // an error with no option to offer (none given, as before the main menu exists) still gets its dialog
        assertNotNull(MessageDialog.create(null, new ErrorDetailRecord(), "(ref: X13V27)", "MAX", null, null));
    }

    @Test
    public void theLogEntryOfToolsShowsTheLog() throws Exception {
        openTools(null);
        Phone.key(Phone.LEFT_SOFT);
        Phone.key(Phone.DOWN);
        Phone.key(Phone.SELECT); // Log
        Phone.await("log screen", new Phone.Check() {
            public boolean done() {
                return AppCanvas.currentScreen instanceof LogScreen;
            }
        });
    }

    private static void holdStar() throws Exception {
        AppController.getCanvas().keyPressed('*');
        // Waiting over a second between the press and the repeat makes the key count as held.
        Thread.sleep(1100);
        AppController.getCanvas().keyRepeated('*');
        AppController.getCanvas().keyReleased('*');
    }

    private static void awaitNotice(final int text) throws Exception {
        Phone.await("notice " + text, new Phone.Check() {
            public boolean done() {
                return AppCanvas.currentScreen instanceof ErrorReport
                        && Settings.getString((short) text).equals(((TimedDialog) AppCanvas.currentScreen).title);
            }
        });
    }

    @Test
    public void anAlbumFoundBySearchOpensFromItsItemMenu() throws Exception {
        // 66 n, 444 i, a pause, 4 g, a pause, 44 h, 8 t. The pauses split runs of the same key.
        searchAlbum("66444 4 448", "Night Signals"); // "night"
        // the heading counts the one album, not its own label rows
        assertEquals(1, ((ItemContainer) AppCanvas.currentScreen).countItem.count);
        Phone.key(Phone.RIGHT_SOFT);
        Phone.key(Phone.SELECT); // "Open"
        Phone.await("album's screen", new Phone.Check() {
            public boolean done() {
                return text().indexOf("Northbound") != -1;
            }
        });
        // its header counts its three tracks, under its artist
        HeaderSource header = ((ItemContainer) AppCanvas.currentScreen).headerSource;
        assertEquals(3, header.getCount());
        assertEquals("Nova Lane", header.getSubtitle());
    }

    @Test
    public void favouritesListsTheTracksTheServerNamesForTheMember() throws Exception {
        openMainMenuEntry(2);
        Phone.await("favourites", new Phone.Check() {
            public boolean done() {
                return text().indexOf("Lighthouse Keeper") != -1 && text().indexOf("Radio Silence") != -1;
            }
        });
    }

    @Test
    public void myMusicOpensUnderItsTitle() throws Exception {
        openMainMenuEntry(3);
        Phone.await("my music", new Phone.Check() {
            public boolean done() {
                return text().startsWith(Settings.getText((short) 501) + "\n");
            }
        });
    }

    @Test
    public void anAlbumsDetailsShowItsArtist() throws Exception {
        // 555 l, 666 o, 9 w. Each run's key differs from the next, so no pause is needed.
        searchAlbum("5556669", "Low Tide"); // "low"
        Phone.key(Phone.RIGHT_SOFT);
        Phone.keys(Phone.DOWN, 2);
        Phone.key(Phone.SELECT); // "Info"
        Phone.await("details", new Phone.Check() {
            public boolean done() {
                return AppCanvas.currentScreen instanceof ScrollableList && "Low Tide".equals(AppCanvas.currentScreen.title);
            }
        });
        // its way back reads Back (the command's type), not the text of that number
        String commands = labels(AppCanvas.currentScreen.altItems);
        assertTrue(commands.indexOf("\n" + Settings.getText((short) 24) + "\n") != -1);
        assertEquals(-1, commands.indexOf(Settings.getText((short) 2)));
    }

    /** The labels of the options, each between two line ends. */
    private static String labels(java.util.Vector options) {
        // Every label sits between two line ends, so a search for a line end, the label and a line
        // end matches whole labels only.
        StringBuffer all = new StringBuffer("\n");
        for (int i = 0; i < options.size(); i++) {
            all.append(((Option) options.elementAt(i)).getLabel()).append('\n');
        }
        return all.toString();
    }

    @Test
    public void aChartTracksAlbumListsTheAlbumsTracks() throws Exception {
        chartTrackMenu(3, "Savanna Radio\nDry Season\nRain Dance"); // "Go to album" of Rain Dance
    }

    @Test
    public void aChartTracksArtistShowsTheArtist() throws Exception {
        chartTrackMenu(2, "Kito Mbeki"); // "Go to artist" of Rain Dance
    }

    @Test
    public void theQueuesMenuKeyWorksWhileATrackPlays() throws Exception {
        aChartTrackAddedToTheQueueIsDownloadedAndPlayed();
        // the tab bar's Playing entry (no screen of its own): the player's Now playing command
        AppController.stateListener.onItemSelected(AppController.tabCommands[3], AppCanvas.currentScreen);
        Phone.await("player", new Phone.Check() {
            public boolean done() {
                return AppCanvas.currentScreen == AppController.getMainPanel();
            }
        });
        openMainMenuEntry(4); // Queue
        Phone.await("queue", new Phone.Check() {
            public boolean done() {
                return AppCanvas.currentScreen == AppController.getViewFactory().getRoot(false);
            }
        });
        // a row of a large file being stored: 30 of its 40 MB are 75%
        CachedPlayer big = new CachedPlayer();
        big.cacheEntry = new CacheKey("big", 40000000, 30000000);
        big.cacheLoaded = true;
        // percent is private, so reflection reads the value the row worked out when it was built.
        java.lang.reflect.Field percent = ProgressBarItem.class.getDeclaredField("percent");
        percent.setAccessible(true);
        assertEquals(75, percent.getInt(new ProgressBarItem("big", null, null, new ActionMenu(big))));
        Phone.key(Phone.LEFT_SOFT);
        Thread.sleep(3000); // the playing track's row is refreshed meanwhile
        Phone.key(Phone.SELECT); // "Menu"
        Phone.await("main menu", new Phone.Check() {
            public boolean done() {
                return AppCanvas.currentScreen == AppController.mainMenu.getRoot(false);
            }
        });
    }

    private static void openSearch() throws Exception {
        Phone.home();
        Phone.key(Phone.SELECT);
        Phone.await("search form", new Phone.Check() {
            public boolean done() {
                return AppCanvas.currentScreen instanceof SearchForm;
            }
        });
    }

    /** Search, the keys typed (a space: the multi-tap's pause between two letters of one key), its kind Album: that album found. */
    private static void searchAlbum(String keys, final String album) throws Exception {
        openSearch();
        typeKeys(keys);
        Phone.keys(Phone.DOWN, 3);
        Phone.key(Phone.SELECT);
        Phone.await("album found", new Phone.Check() {
            public boolean done() {
                return text().indexOf(album) != -1;
            }
        });
    }

    /** The keys typed (a space: the multi-tap's pause between two letters of one key). */
    private static void typeKeys(String keys) throws Exception {
        for (int i = 0; i < keys.length(); i++) {
            if (keys.charAt(i) == ' ') {
                // Over a second without a key ends the multi-tap letter, so the next press of the
                // same key starts a new one.
                Thread.sleep(1100);
            } else {
                Phone.key(keys.charAt(i));
            }
        }
    }

    /** The first chart track's menu, its entry that many rows down, then a screen showing that text. */
    private static void chartTrackMenu(int row, final String shown) throws Exception {
        openTopTracks();
        Phone.key(Phone.RIGHT_SOFT);
        Phone.keys(Phone.DOWN, row);
        Phone.key(Phone.SELECT);
        Phone.await(shown, new Phone.Check() {
            public boolean done() {
                return text().indexOf(shown) != -1;
            }
        });
    }

    @Test
    public void theQueueScreenOffersItsCommandsAndShuffle() throws Exception {
        queueThreeTracks();
        AppController.stateListener.onItemSelected(AppController.tabCommands[2], AppCanvas.currentScreen);
        final Screen queue = AppCanvas.currentScreen;
        // Play all, Info, the two add-to-playlist commands and shuffle, though the queue was not empty
        Phone.await("queue commands", new Phone.Check() {
            public boolean done() {
                // fallback is the shuffle command, and five or more primary items covers the other
                // commands listed above.
                return queue.itemsPrimary.contains(PlayTrackCommand.fallback) && queue.itemsPrimary.size() >= 5;
            }
        });
    }

    @Test
    public void thePlayersKeysStepThroughTheQueueAndTheVolume() throws Exception {
        final QueuePlayer queue = queueThreeTracks();
        AppCanvas.show(AppController.getMainPanel());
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
        Phone.await("volume a step down", new Phone.Check() {
            public boolean done() {
                return queue.getStatusCode() < level;
            }
        });
        final int once = queue.getStatusCode();
        Phone.key('8'); // a step down from the level reached, not from the default
        Phone.await("volume two steps down", new Phone.Check() {
            public boolean done() {
                // Each step is the same size. For example, 60 to 50 once, then 2 × 50 − 60 = 40; a
                // step below 0 stops at 0.
                return queue.getStatusCode() == Math.max(2 * once - level, 0);
            }
        });
        // '4' goes back to the track that was current before '6' was pressed.
        Phone.key('4');
        Phone.await("previous track", new Phone.Check() {
            public boolean done() {
                return queue.currentIndex == first;
            }
        });
    }

    @Test
    public void anAlbumsPlayAsksToDownloadThenQueuesItsTracks() throws Exception {
        openSearch();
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
        Phone.key(Phone.DOWN);
        Phone.key(Phone.SELECT); // "Play"
        final QueuePlayer queue = AppController.getMediaPlayer(null);
        // the album's tracks take the queue's place (play only these)
        Phone.await("album's tracks queued", new Phone.Check() {
            public boolean done() throws Exception {
                connectIfAsked(); // not once an earlier job downloaded them
                // The album has two tracks, and getItem(1) is the second of them.
                return queue.size() == 2 && "Glasshouse".equals(((RecordEntry) queue.getItem(1)).getDisplayName())
                        && queue.getState() == javax.microedition.media.Player.STARTED
                        && !(AppCanvas.currentScreen instanceof TimedDialog); // notice 75 has gone
            }
        });
    }

    @Test
    public void aTrackAddedAfterAnAlbumsPlayIsDownloadedAndPlayedThird() throws Exception {
        anAlbumsPlayAsksToDownloadThenQueuesItsTracks();
        openTopTracks();
        Phone.keys(Phone.DOWN, 4); // Northbound, which no other job downloads
        addToQueue();
        final QueuePlayer queue = AppController.getMediaPlayer(null);
        Phone.await("the third track playing", new Phone.Check() {
            // The album's two tracks fill indices 0 and 1, so the added track plays at index 2.
            public boolean done() {
                return queue.size() == 3 && queue.currentIndex == 2 && "Northbound".equals(queue.currentItem().getDisplayName())
                        && queue.getState() == javax.microedition.media.Player.STARTED;
            }
        });
    }

    @Test
    public void aNewPlaylistNeedsANameOfItsOwnAndTakesTheQueuesTracks() throws Exception {
        queueThreeTracks();
        newPlaylist(); // a blank name
        Phone.key(Phone.LEFT_SOFT);
        // Notice 175 refuses a blank name, and 176 at the end refuses a name that is already used.
        awaitNotice(175);
        newPlaylist();
        Phone.key('2');
        Phone.key('3');
        Phone.key(Phone.LEFT_SOFT); // "ad"
        Phone.await("playlist stored", new Phone.Check() {
            public boolean done() {
                RecordList lists = AppController.purchaseModel.playlists;
                RecordList last = lists.isEmpty() ? null : (RecordList) lists.getItem(lists.size() - 1);
                // The comparison ignores case because the list shows the name capitalised, as
                // focus("Da") in a later job expects.
                return last != null && "ad".equalsIgnoreCase(last.getDisplayName()) && last.size() >= 3;
            }
        });
        final RecordList lists = AppController.purchaseModel.playlists;
        Phone.await("playlist put to the server", new Phone.Check() {
            public boolean done() throws Exception {
                // This is polled because the put to the server follows the local store.
                Record got = serverCopy(lists.getItem(lists.size() - 1));
                return got != null && "ad".equalsIgnoreCase(((NamedEntry) got).getDisplayName());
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
        // shuffle runs while the member has favourites (the server names them): one track of the list played last
        AppController.stateListener.onItemSelected(AppController.tabCommands[2], AppCanvas.currentScreen);
        long shuffled = System.currentTimeMillis();
        AppController.stateListener.onItemSelected(PlayTrackCommand.fallback, AppCanvas.currentScreen);
        Phone.await("one track queued alone and playing", new Phone.Check() {
            public boolean done() throws Exception {
                connectIfAsked();
                return queue.size() == 1 && queue.getState() == javax.microedition.media.Player.STARTED;
            }
        });
        // at once: not only when the track's end (3 s) restarts a player that was freed as it started
        assertTrue("the shuffled track plays at once", System.currentTimeMillis() - shuffled < 2500);
    }

    @Test
    public void aPlaylistsPlayWithATrackNotYetDownloadedPlaysIt() throws Exception {
        final RecordList playlist = albumsPlaylist("32", "da"); // two tracks, downloaded
        // then Dry Season, which no job downloads: not through the queue, which downloads what it holds,
        // but by the task that stores a playlist's added tracks (as a list's row adds them)
        chartTrackMenu(3, "Savanna Radio\nDry Season\nRain Dance");
        Phone.key(Phone.DOWN);
        focus("Dry Season");
        ItemContainer album = (ItemContainer) AppCanvas.currentScreen;
        CatalogItem track = new CatalogItem();
        track.addItem(((BaseItem) album.getItem(album.focusIndex)).source, false);
        AppController.getTaskScheduler().schedule(new PlaylistSaveTask((CatalogItem) playlist, new TrackListNode(track)));
        Phone.await("Dry Season in the playlist on the server", new Phone.Check() {
            public boolean done() throws Exception {
                Record got = serverCopy(playlist);
                // The count is the album's two tracks plus Dry Season.
                return got != null && ((RecordList) got).size() == 3;
            }
        });
        openPlaylists();
        Phone.key(Phone.DOWN);
        // The list shows the typed "da" capitalised.
        focus("Da");
        Phone.key(Phone.RIGHT_SOFT);
        Phone.key(Phone.SELECT); // "Play": its tracks take the queue's place
        final QueuePlayer queue = AppController.getMediaPlayer(null);
        Phone.await("Dry Season downloaded and playing third", new Phone.Check() {
            public boolean done() {
                return queue.size() == 3 && "Dry Season".equals(queue.currentItem().getDisplayName())
                        && queue.getState() == javax.microedition.media.Player.STARTED;
            }
        });
    }

    @Test
    public void theQueueAddedToAPlaylistTheMemberHasIsStoredInIt() throws Exception {
        final RecordList playlist = albumsPlaylist("233", "ae");
        // The playlist's 2 tracks plus the whole queue, which is the album's 2 and the 3 added, so
        // 2 + 5 = 7.
        final int tracks = 2 + queueThreeTracks().size();
        openPlaylists();
        Phone.key(Phone.DOWN);
        focus("Ae");
        Phone.key(Phone.SELECT); // the queue added to it
        Phone.await("the playlist with the queue's tracks put to the server", new Phone.Check() {
            public boolean done() throws Exception {
                Record got = serverCopy(playlist);
                return got != null && ((RecordList) got).size() == tracks;
            }
        });
    }

    /** Paper Moons played, then a new playlist of the queue (its two tracks), named by the keys typed. */
    private RecordList albumsPlaylist(String keys, final String name) throws Exception {
        // Running the album job first means the queue holds exactly the album's two tracks when
        // the playlist is made.
        anAlbumsPlayAsksToDownloadThenQueuesItsTracks();
        newPlaylist();
        typeKeys(keys);
        Phone.key(Phone.LEFT_SOFT);
        final RecordList lists = AppController.purchaseModel.playlists;
        Phone.await("playlist stored", new Phone.Check() {
            public boolean done() {
                return !lists.isEmpty() && name.equalsIgnoreCase(((RecordList) lists.getItem(lists.size() - 1)).getDisplayName());
            }
        });
        return (RecordList) lists.getItem(lists.size() - 1);
    }

    /** The stand-in's copy of a record the phone put; null while it has none. */
    private static Record serverCopy(Record record) throws Exception {
        Answers server = Phone.server.answers;
        // The copy is looked up per user guid under "Data/" plus the record's file name, and is
        // null until the phone has put it.
        byte[] got = server.get(server.call(AppController.subscriptionModel.userGuid.toString(), null), "Data/" + record.getFileName());
        return got == null ? null : App.decode(got);
    }

    /** The queue's "Add queue to playlist" (text 3), then "New playlist" on the list of playlists. */
    private static void newPlaylist() throws Exception {
        openPlaylists();
        // do-while presses DOWN at least once before the first check.
        do {
            Phone.key(Phone.DOWN);
        } while (!Settings.getText((short) 82).equals(focusedText()));
        Phone.key(Phone.SELECT);
        Phone.await("name entry", new Phone.Check() {
            public boolean done() {
                return AppCanvas.currentScreen instanceof PlaylistNameDialog;
            }
        });
    }

    /** The queue's "Add queue to playlist" (text 3): the list of playlists. */
    private static void openPlaylists() throws Exception {
        AppController.stateListener.onItemSelected(AppController.tabCommands[2], AppCanvas.currentScreen);
        Screen queue = AppCanvas.currentScreen;
        // The queue has two add-to-playlist commands, and only the one labelled with text 3 is
        // run.
        for (int i = 0; i < queue.itemsPrimary.size(); i++) {
            Option add = (Option) queue.itemsPrimary.elementAt(i);
            if (add instanceof AddToPlaylistAction && Settings.getText((short) 3).equals(add.getLabel())) {
                AppController.stateListener.onItemSelected(add, queue);
            }
        }
        Phone.await("list of playlists", new Phone.Check() {
            public boolean done() {
                return text().indexOf(Settings.getText((short) 82)) != -1;
            }
        });
    }

    /** The first three chart tracks added to the queue, all downloaded. */
    private static QueuePlayer queueThreeTracks() throws Exception {
        // a notice left by an earlier job goes back to its own screen when its time is up
        Phone.await("no notice", new Phone.Check() {
            public boolean done() {
                return !(AppCanvas.currentScreen instanceof TimedDialog);
            }
        });
        openTopTracks();
        // Northbound, the farthest row used, is four below the first, so five UPs reach the top
        // wherever an earlier job left the focus.
        Phone.keys(Phone.UP, 5);
        for (int i = 0; i < 3; i++) {
            addToQueue();
            Phone.key(Phone.DOWN);
        }
        final QueuePlayer queue = AppController.getMediaPlayer(null);
        Phone.await("three tracks downloaded", new Phone.Check() {
            public boolean done() {
                for (int i = 1; i <= 3; i++) {
                    // The last three items, the ones just added, must all be fully stored.
                    if (queue.size() < 3 || !((CachedPlayer) queue.getItem(queue.size() - i)).isCacheComplete()) {
                        return false;
                    }
                }
                return true;
            }
        });
        return queue;
    }

    @Test
    public void aChartTracksPlayNowPlaysThatTrack() throws Exception {
        final QueuePlayer queue = queueThreeTracks(); // downloaded: no download prompt
        final int size = queue.size();
        Phone.keys(Phone.UP, 5);
        Phone.keys(Phone.DOWN, 2); // Harbour Song
        Phone.key(Phone.RIGHT_SOFT);
        // the track's menu tells Play and Play now apart
        String entries = labels(AppCanvas.currentScreen.altItems);
        assertTrue(entries.indexOf("\n" + Settings.getString((short) 27) + "\n") != -1);
        assertEquals(entries.indexOf("\n" + Settings.getString((short) 30) + "\n"), entries.lastIndexOf("\n" + Settings.getString((short) 30) + "\n"));
        // Play now is the fourth entry down in the track's menu.
        Phone.keys(Phone.DOWN, 4);
        Phone.key(Phone.SELECT); // "Play now"
        Phone.await("Harbour Song queued again and playing", new Phone.Check() {
            public boolean done() {
                // Play now queues the track again, so the size grows by one even though Harbour
                // Song was already queued.
                return queue.size() == size + 1 && "Harbour Song".equals(queue.currentItem().getDisplayName())
                        && queue.getState() == javax.microedition.media.Player.STARTED;
            }
        });
    }

    @Test
    public void aFriendRequestAcceptedMakesAFriendToSendATrackTo() throws Exception {
        // the member (kim) asks kim to be a friend and accepts: kim is kim's friend
        if (!"kim".equals(AppController.purchaseModel.member.profile.getName())) {
            aMessageToAMembersNameReachesThatMembersInbox(); // run on its own: the request is sent first
        }
        // no friend yet: the empty list's select leads back to the tracks
        final Screen tracks = sendToAFriend();
        Phone.await("no friends to pick", new Phone.Check() {
            public boolean done() {
                // With no friends yet, the pick list opens empty.
                return AppCanvas.currentScreen instanceof Alert && ((Alert) AppCanvas.currentScreen).choices.rows.isEmpty();
            }
        });
        Phone.key(Phone.SELECT);
        Phone.await("the tracks again", new Phone.Check() {
            public boolean done() {
                return AppCanvas.currentScreen == tracks;
            }
        });
        openFirstMessage();
        // This is read before Accept, so the wait can see the answer's sync change it.
        final long sent = AppController.purchaseModel.member.orders.lastUpdate;
        softMenu(Settings.getString((short) 149)); // Accept
        Phone.key(Phone.SELECT); // Yes
        Phone.await("the answer sent", new Phone.Check() {
            public boolean done() {
                return AppController.purchaseModel.member.orders.lastUpdate != sent;
            }
        });
        openMyPage();
        focus(Settings.getString((short) 210));
        Phone.key(Phone.SELECT);
        Phone.await("a friend", new Phone.Check() {
            public boolean done() {
                return AppController.purchaseModel.state.settings.getCount() > 0;
            }
        });
        // the next start reads the member back from its stored copy, then its friends from theirs
        // (a record of its own, not the one the cache knows by that name)
        final MemberEntry stored = new MemberEntry();
        stored.setFileId(AppController.purchaseModel.state.fileId);
        AppController.getTaskScheduler().schedule(new TrackListModel(new Record[] {stored, stored.settings}));
        Phone.await("the stored friends read back", new Phone.Check() {
            public boolean done() {
                return stored.settings.isLoaded();
            }
        });
        assertEquals(1, stored.settings.getCount());
        assertEquals("kim", ((MemberEntry) stored.settings.getItem(0)).getDisplayName());
        sendToAFriend();
        Phone.await("the friends to pick", new Phone.Check() {
            public boolean done() {
                return AppCanvas.currentScreen instanceof Alert && ((Alert) AppCanvas.currentScreen).choices.rows.contains("kim");
            }
        });
        Phone.key(Phone.SELECT);
        Phone.await("sent", new Phone.Check() {
            public boolean done() {
                return AppCanvas.currentScreen instanceof ErrorReport;
            }
        });
        // the friend (kim) gets the track: its message's details link it, and the link plays it
        openTools(Settings.getString((short) 409)); // Sync now
        openReceivedMessages();
        Phone.await("the track in the inbox", new Phone.Check() {
            public boolean done() throws Exception {
                ItemContainer folder = (ItemContainer) AppCanvas.currentScreen;
                // Each poll moves down one row until the focused message carries a track entry.
                if (folder.getItem(folder.focusIndex) instanceof MessageRow && ((MessageRow) folder.getItem(folder.focusIndex)).node.recordEntry != null) {
                    return true;
                }
                Phone.key(Phone.DOWN);
                return false;
            }
        });
        // its row names the friend who sent it
        ItemContainer folder = (ItemContainer) AppCanvas.currentScreen;
        assertEquals(Settings.getFormatted((short) 259, new String[][] {{"otherMemberName", "kim"}}), ((MessageRow) folder.getItem(folder.focusIndex)).getName());
        Phone.key(Phone.SELECT);
        // the sender's link (the first) shows the sender
        final Screen details = awaitLink(MemberScreen.class);
        Phone.key(Phone.SELECT);
        Phone.await("the sender's screen", new Phone.Check() {
            public boolean done() {
                return AppCanvas.currentScreen != details && text().indexOf("Lighthouse Keeper\n") != -1;
            }
        });
        // Back is the fourth entry of the right soft key's menu.
        Phone.key(Phone.RIGHT_SOFT);
        Phone.keys(Phone.DOWN, 3);
        Phone.key(Phone.SELECT); // "Back"
        Phone.await("the message again", new Phone.Check() {
            public boolean done() {
                return AppCanvas.currentScreen == details;
            }
        });
        awaitLink(SingleItemView.class); // the track's
        final QueuePlayer queue = AppController.getMediaPlayer(null);
        Phone.key(Phone.SELECT);
        Phone.await("the sent track playing", new Phone.Check() {
            public boolean done() throws Exception {
                connectIfAsked();
                return queue.currentItem() != null && "Paper Moon".equals(queue.currentItem().getDisplayName())
                        && queue.getState() == javax.microedition.media.Player.STARTED;
            }
        });
    }

    /** The top tracks' Paper Moon (a track the catalogue lets members share): its "Send to friend". */
    private static Screen sendToAFriend() throws Exception {
        openTopTracks();
        focus("Paper Moon");
        Screen tracks = AppCanvas.currentScreen;
        Phone.key(Phone.RIGHT_SOFT);
        Phone.keys(Phone.DOWN, 2);
        Phone.key(Phone.SELECT);
        return tracks;
    }

    /** The message's details with the focus moved down to its link that opens that kind of option; returns them. */
    private static Screen awaitLink(final Class kind) throws Exception {
        Phone.await("the link", new Phone.Check() {
            public boolean done() throws Exception {
                ScrollableList details = (ScrollableList) AppCanvas.currentScreen;
                // selectedIndex can be -1 when no row is chosen, and max treats that as row 0.
                Object row = details.items.elementAt(Math.max(0, details.selectedIndex));
                // A link is a MultiLineLabel whose font is of the given kind.
                if (row instanceof MultiLineLabel && kind.isInstance(((MultiLineLabel) row).font)) {
                    return true;
                }
                Phone.key(Phone.DOWN);
                return false;
            }
        });
        return AppCanvas.currentScreen;
    }

    /** Runs the entry with that label from the left soft key's options. */
    private static void softMenu(String label) throws Exception {
        Screen screen = AppCanvas.currentScreen;
        int index = -1;
        int shown = 0;
        for (int i = 0; i < screen.itemsPrimary.size(); i++) {
            Option o = (Option) screen.itemsPrimary.elementAt(i);
            // Only options that have items and a label are shown in the menu, so index counts just
            // those.
            if (o.hasItems() && o.getLabel() != null) {
                if (index == -1 && label.equals(o.getLabel())) {
                    index = shown;
                }
                shown++;
            }
        }
        Phone.key(Phone.LEFT_SOFT);
        // With a single entry, LEFT_SOFT runs it directly and there is no menu to move through.
        if (shown > 1) {
            Phone.keys(Phone.DOWN, index);
            Phone.key(Phone.SELECT);
        }
    }

    /** The download prompt, when it shows, answered Connect, then its notice OK. */
    private static void connectIfAsked() throws Exception {
        // This acts only if the prompt is showing at this poll, since an item that is already
        // downloaded brings none.
        if (AppCanvas.currentScreen instanceof DownloadPromptDialog) {
            Phone.key(Phone.DOWN);
            Phone.key(Phone.SELECT); // Connect
            Phone.key(Phone.SELECT); // OK
        }
    }

    /** The focused track's menu, its "Add to queue". */
    private static void addToQueue() throws Exception {
        Phone.key(Phone.RIGHT_SOFT);
        Phone.key(Phone.DOWN);
        Phone.key(Phone.SELECT);
    }

    /** The main menu's entry that many rows down, chosen. */
    private static void openMainMenuEntry(int row) throws Exception {
        Phone.home();
        Phone.keys(Phone.DOWN, row);
        Phone.key(Phone.SELECT);
    }

    /** Tools, then its entry with that label (null: none). */
    private static void openTools(String entry) throws Exception {
        // Tools is six rows down the main menu.
        openMainMenuEntry(6);
        Phone.await("tools menu", new Phone.Check() {
            public boolean done() {
                // The Tools menu is recognised by its Subscription row.
                return text().indexOf("Subscription") != -1;
            }
        });
        // With null, Tools is just opened and no entry is chosen.
        while (entry != null && !entry.equals(focusedText())) {
            Phone.key(Phone.DOWN);
        }
        if (entry != null) {
            Phone.key(Phone.SELECT);
        }
    }

    private static String focusedText() {
        CellListScreen list = (CellListScreen) AppCanvas.currentScreen;
        return list.getItem(list.focusIndex).getText();
    }

    private static void openTopTracks() throws Exception {
        openMainMenuEntry(5);
        Phone.await("charts list", new Phone.Check() {
            public boolean done() {
                return text().indexOf("Top tracks") != -1;
            }
        });
        Phone.key(Phone.SELECT);
        Phone.await("chart's tracks", new Phone.Check() {
            public boolean done() {
                // The chart lists these tracks first and in this order, and other jobs count rows
                // from them.
                return text().indexOf("Top tracks\nRain Dance\nFirst Light\nHarbour Song\n") != -1;
            }
        });
    }

    /** The texts the current screen shows, one per row. */
    static String text() {
        Screen s = AppCanvas.currentScreen;
        StringBuffer sb = new StringBuffer();
        if (s instanceof ItemContainer) {
            ItemContainer list = (ItemContainer) s;
            ListRow row;
            // each row is read once: the list may change while it is read
            for (int i = 0; (row = list.getItem(i)) != null; i++) {
                // a list's heading row shows its title
                sb.append(row instanceof TreeNode ? ((TreeNode) row).getTitle() : row.getText()).append('\n');
            }
        }
        return sb.toString();
    }
}
