import java.io.File;
import java.io.FileWriter;
import java.nio.file.Path;

/**
 * Test helper: the app itself, started once per test run in this JVM by MicroEmulator's headless
 * host, against the music server stand-in on a free local port. Keys go through the app's canvas
 * as the phone's keys do.
 */
final class Phone {
    /** MicroEmulator's default phone: select, down, up, left, right, the soft keys; digits as chars. */
    static final int SELECT = -5, DOWN = -2, UP = -1, LEFT = -3, RIGHT = -4, LEFT_SOFT = -6, RIGHT_SOFT = -7;

    static MusicServer server;

    /**
     * The first call starts the app and waits for its main menu; once server is set, later calls
     * return at once. Synchronized, so test classes starting together get one app.
     */
    static synchronized void start() throws Exception {
        if (server != null) {
            return;
        }
        // a new phone: no record stores left from an earlier run (surefire gives it its own home)
        File home = new File(System.getProperty("user.home"));
        // Only a home named phone-home is wiped, so a run outside surefire never deletes the real
        // user's home folder.
        if (home.getName().equals("phone-home")) {
            delete(home);
        }
        // the job tests work behind the subscription check: this test's own call sets the switch
        Answers.subscribed = true;
        // Port 0 takes any free port; the descriptor below points the app at the port that was
        // actually given.
        server = MusicServer.start(0, Path.of("stubs/server/catalogue.txt"));
        File jad = File.createTempFile("phone", ".jad");
        jad.deleteOnExit();
        FileWriter out = new FileWriter(jad);
        out.write("MIDlet-1: MusicStation, , MusicStationMIDlet\nMIDlet-Name: MusicStation\n"
                + "MIDlet-Vendor: MusicStation\nMIDlet-Version: 1.0.0\n"
                + "Registration: http://127.0.0.1:" + server.port() + "/\n"
                + "Registration-3: 5e2f8a0c41d97b36e8c15a2f904d7b63\n");
        out.close();
        // With the system class loader the MIDlet runs on this JVM's class path, so the static
        // AppController and AppCanvas fields the tests read are the app's own.
        final String[] args = { "--usesystemclassloader", "--propertiesjad", jad.getPath(), "MusicStationMIDlet" };
        // On a thread of its own, so start() can go on to wait for the main menu.
        new Thread() {
            public void run() {
                org.microemu.app.Headless.main(args);
            }
        }.start();
        // When AppController.initialized was first seen true; the wait below counts from it. For
        // example, seen at t and the menu at t+5000 gives a sleep of 56000 ms.
        final long[] initialized = {0};
        await("the main menu", new Check() {
            public boolean done() {
                if (initialized[0] == 0 && AppController.initialized) {
                    initialized[0] = System.currentTimeMillis();
                }
                return AppController.initialized && AppCanvas.currentScreen == AppController.mainMenu.getRoot(false);
            }
        });
        // the app brings the main menu back once more 60 s after its start: that comes before the
        // jobs, not in the middle of one
        Thread.sleep(Math.max(0, initialized[0] + 61000 - System.currentTimeMillis()));
    }

    /**
     * Children go first because a folder that still holds files is not deleted. listFiles gives
     * null for a plain file, which ends the recursion.
     */
    private static void delete(File file) {
        File[] children = file.listFiles();
        for (int i = 0; children != null && i < children.length; i++) {
            delete(children[i]);
        }
        file.delete();
    }

    /** Presses and releases a key of the phone. */
    static void key(int code) throws Exception {
        AppController.getCanvas().keyPressed(code);
        AppController.getCanvas().keyReleased(code);
        // Gives the app time to act on the key before the next one comes.
        Thread.sleep(150);
    }

    static void keys(int code, int times) throws Exception {
        for (int i = 0; i < times; i++) {
            key(code);
        }
    }

    /** Back to the main menu, as its tab command does, and up to its first row. */
    static void home() throws Exception {
        // After this the screen must be a CellListScreen, or the cast throws. At most 10 UP
        // presses, so focus that never reaches row 0 still ends the loop.
        AppController.stateListener.onItemSelected(AppController.tabCommands[0], AppCanvas.currentScreen);
        for (int i = 0; i < 10 && ((CellListScreen) AppCanvas.currentScreen).focusIndex != 0; i++) {
            key(UP);
        }
    }

    interface Check {
        boolean done() throws Exception;
    }

    static void await(String what, Check check) throws Exception {
        // 40 s per wait. A timeout names the screen and the app's last error and command codes.
        long end = System.currentTimeMillis() + 40000;
        while (!check.done()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("no " + what + " on the phone (screen: " + AppCanvas.currentScreen + ", last error " + AppController.errorTracker.errorCode + "/" + AppController.errorTracker.commandCode + ")");
            }
            Thread.sleep(100);
        }
    }
}
