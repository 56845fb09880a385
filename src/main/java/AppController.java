/*
 * Starts the application and then serves as its central hub. The constructor runs initApp, which
 * loads bundled and stored settings and builds the logs, data records, commands and main menu.
 * initApp also schedules the splash and menu transitions on timers and queues registration, log
 * upload and sync tasks on the shared TaskScheduler. After that, the instance receives menu
 * selections through onItemSelected, which sends tab, keypad, log and action choices to screens or
 * tasks. It receives failures through the onError overloads, which update request status, log the
 * failure and may show a dialog. Most shared state sits in static fields that getters such as
 * getCanvas, getMediaPlayer and getTaskScheduler fill on first use.
 */
import java.io.InputStream;
import java.util.Hashtable;
import java.util.Timer;

import javax.microedition.io.file.FileSystemListener;
import javax.microedition.io.file.FileSystemRegistry;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Form;
import javax.microedition.midlet.MIDlet;
import javax.microedition.rms.RecordStoreNotFoundException;

public final class AppController implements FileSystemListener, NavigationListener, ErrorListener {

	static {
		// Runs once, when the class is first loaded, before the constructor or any static getter.
		new RegistrationLoader();
	}

	/**
	 * Keeps at most 50 entries with memory stats enabled. It owns the menu entry that opens the
	 * log screen, is saved on shutdown, and is uploaded by the tasks scheduled in initApp and
	 * getSyncTasks.
	 */
	public static LogBuffer mainLog;

	public static AuxLog auxLog;

	public static WorkerLog workerLog;

	/**
	 * Keeps at most 100 entries and is drained periodically by the BatchedLogSendTask scheduled in
	 * initApp.
	 */
	public static TaskQueueLog taskQueue;

	public static MIDlet midlet;

	/**
	 * Set to this in the constructor and handed to the tasks built by newStore and newTaskHandler.
	 */
	private static AppController instance;

	public static Lookup dataFacade;

	public static NavigationListener stateListener;

	public static ErrorListener rootListener;

	private static FriendsScreen menuHolder;
	private static PlayerCanvas mainPanel;

	/**
	 * Screen that each of the four tab commands opens. initApp sets only slot 0, to the main menu
	 * root; a null slot makes onItemSelected fall back to another target.
	 */
	public static Screen[] tabTargets = new Screen[4];

	public static Screen[] tabBackTargets = new Screen[4];

	/**
	 * Built in initApp and added to the main panel's commands in getMainPanel, so the same four
	 * objects are compared by identity in onItemSelected.
	 */
	public static TabCommand[] tabCommands = new TabCommand[4];

	/**
	 * Each of these key commands stores a keypad character code in count: 50 is '2', 56 '8', 52
	 * '4', 54 '6' and 53 '5'. onItemSelected forwards them to the main panel.
	 */
	public static CountedItem keyCommand50;

	public static CountedItem keyCommand56;

	public static CountedItem keyCommand52;

	public static CountedItem keyCommand54;

	public static CountedItem keyCommand53;

	/**
	 * Created only when boolean setting 94 is on, with count 49 ('1'). Selecting it opens the
	 * PlayerControlsScreen.
	 */
	public static CountedItem keyCommand49;

	/**
	 * Opens the main panel. onItemSelected also uses it when the fourth tab has no target.
	 */
	private static Option backCommand;

	public static ErrorTracker errorTracker;

	public static PauseAction commandSet;

	public static ExitAction basicKeyCommand;

	public static CachedTask mainMenu;

	private static QueuePlayer mediaPlayer;

	private static PlayerScreen viewFactory;

	private Option homeCommand;

	static Display display;

	public static AppController appInstance;

	private static AppCanvas canvas;

	private static KeypadCommand keypadLockCommand;

	private static KeypadCommand keypadUnlockCommand;

	private static KeypadCommand keypadStatusCommand;

	private static TaskScheduler taskScheduler;

	public static CustomerAccount purchaseModel;

	public static PutRequestData subscriptionModel;

	public static LicenseInfo settingsModel;

	/** The subscription state: the same record as settingsModel. */
	public static LicenseInfo subscription;

	private static Statistics statistics = new Statistics();

	public static UrlTable stringTable;

	public static SortedItemList profileModel;

	public static FavouritesOption aboutCommand;

	private static ItemAdapter viewFactorySource;

	/**
	 * Stays false until the end of initApp; while it is false, debugLog records start-up timings.
	 */
	private static boolean initFinished = false;

	private static Form debugForm;
	private static long debugStartTime = 0;

	private static SyncTask syncTaskGroup;

	/**
	 * Refreshed at the start of every onItemSelected call.
	 */
	public static long lastActivityTime = System.currentTimeMillis();

	public static Short[] tabCodes = { CodeConstants.SHORT_CODE_2, CodeConstants.SHORT_CODE_38,
			CodeConstants.SHORT_CODE_28, CodeConstants.SHORT_CODE_33 };
	private PlayerControlsScreen extraPanel = null;
	public static boolean initialized = false;
	/**
	 * Result of the last connection probe: null until isConnected first runs, then TRUE or FALSE.
	 */
	private static Boolean connectionOk = null;
	/**
	 * Set after every probe in checkConnection. rootChanged clears it so that the next check
	 * probes again instead of using the cached result.
	 */
	private static boolean checkedOnce = false;
	public static long pendingTimeout = 0L;
	public static boolean paused = false;
	public static CustomerAccount registrationAccount;
	public static Member registrationServer;
	public static boolean trialMode = false;

	/**
	 * Publishes this instance through the static listener fields before initApp runs, so callbacks
	 * made during setup already reach it. Any exception from setup is reported through onError
	 * with SHORT_CODE_46 instead of escaping the constructor.
	 */
	public AppController(MIDlet m) {
		midlet = m;
		stateListener = this;
		rootListener = this;
		instance = this;
		appInstance = this;
		try {
			initApp();
		} catch (Exception ex) {
			onError(CodeConstants.SHORT_CODE_46, "MAX", ex);
		}
	}

	/**
	 * Creates the shared player on first use. The first non-null screen passed in becomes its
	 * viewFactory; screens passed on later calls are ignored once one is set.
	 */
	public static QueuePlayer getMediaPlayer(Screen v) {

		if (mediaPlayer == null) {
			mediaPlayer = new QueuePlayer(rootListener, mainLog);
		}

		if (v != null) {
			if (mediaPlayer.viewFactory == null) {
				mediaPlayer.viewFactory = v;
			}
		}
		return mediaPlayer;
	}

	/**
	 * Builds the player view only once, wrapping an ItemAdapter over the shared media player. The
	 * adapter is kept so that a rebuilt view would reuse it.
	 */
	public static PlayerScreen getViewFactory() {
		if (viewFactory == null) {
			if (viewFactorySource == null) {
				viewFactorySource = new ItemAdapter(getMediaPlayer(null));
			}
			viewFactory = new PlayerScreen(viewFactorySource);
		}
		return viewFactory;
	}

	/**
	 * Only active until initFinished is set. Each message carries the milliseconds since the first
	 * call. For example, a call 250 ms after the first with ("A", "Entry") appends "A[250]Entry"
	 * to the debug form and asks the canvas to repaint with its panel visible.
	 */
	public static void debugLog(String classDescrpt, String method) {
		if (initFinished == false) {
			if (debugForm == null) {
				debugForm = new Form("Debug Form Create");
				debugStartTime = System.currentTimeMillis();
			}
			getDisplay().getCurrent();
			String message = classDescrpt + "[" + (System.currentTimeMillis() - debugStartTime) + "]" + method;
			debugForm.append(message);
			if (getCanvas() != null) {
				getCanvas().panelVisible = true;
				((Canvas) getCanvas()).repaint();
			}
		}
	}

	private void initApp() throws Exception {
		debugLog("MusicStation.init()", "Entry");
		long timeMs = System.currentTimeMillis();
		long nextMainMenuTime = timeMs;
		initialized = false;
		paused = false;
		// Registers for file system root changes, which arrive in rootChanged and force a fresh
		// connection check.
		FileSystemRegistry.addFileSystemListener(this);

		AppHolder.app = this;
		debugLog("MusicStation.init()", "Before Data Object Facade Set Up");
		// The same Lookup serves as the record cache manager and as dataFacade. The codec built
		// here is the one used later to create the models by type code.
		Record.cacheManager = dataFacade = new Lookup();
		Record.codec = new RecordFactory(true);
		debugLog("MusicStation.init()", "After Data Object Facade Set Up");

		AppCanvas.itemListener = this;
		AppCanvas.errorHandler = this;
		try {
			try {
				// The cache manager is detached while the bundled property list is read, and the
				// finally below restores it even if reading fails. If the resource cannot be read,
				// propertyTable stays the new empty PropertyList.
				Record.cacheManager = null;
				RecordList propertyTable = new PropertyList();
				InputStream file = null;
				try {
					file = AppController.class.getResourceAsStream(
							"/properties");
					RecordFactory factory = new RecordFactory(false);
					(propertyTable = (PropertyList) factory.readObject(file)).seal(true);
				} catch (Exception ex) {
				} finally {
					try {
						if (file != null) file.close();
					} catch (Exception ex) {
					}
				}
				// One key per bundled property, in list order. A null entry throws, and the outer
				// catch swallows it, which leaves the later keys and all stored overrides
				// unapplied.
				Settings.keys = new String[propertyTable.size()];
				for (int i1 = 0; i1 < Settings.keys.length; i1++) {
					PropertyRecord entry = (PropertyRecord) propertyTable.get(i1);
					if (entry == null) {
						throw new NullPointerException("Couldn't find property at index " + i1);
					}
					Settings.keys[i1] = entry.label;
				}
				RecordList storedOverrides;
				// Stored overrides replace bundled values by sequence number; null entries are
				// skipped.
				if ((storedOverrides = Settings.loadOverrides()) != null) {
					for (int i1 = 0; i1 < storedOverrides.size(); i1++) {
						PropertyRecord overrideEntry = (PropertyRecord) storedOverrides.get(i1);
						if (overrideEntry != null) {
							Settings.setValue(overrideEntry.sequence,
									overrideEntry.label);
						}
					}
				}
			} finally {
				Record.cacheManager = dataFacade;
			}
		} catch (Exception e) {
		}
		// The event definitions are optional. A missing or unreadable resource is ignored and
		// start-up continues.
		try {
			Settings.loadEvents(AppController.class
					.getResourceAsStream("/events"));
		} catch (Exception e) {
		}

		// Defaults are applied after both bundled resources have been read, whether or not either
		// read succeeded.
		Settings.applyDefaults();

		debugLog("MusicStation.init()", "Properties loaded");

		// The log screen entry created just below is matched by identity in onItemSelected to open
		// a LogScreen.
		mainLog = new LogBuffer(2);
		mainLog.maxEntries = 50;
		mainLog.memoryStatsEnabled = true;
		mainLog.logEvent(true);
		// the entry that opens the log screen, and on it the option that sends the log with a sync
		mainLog.okCommand = new Option(Settings.getText((short) 43), 1, 5);
		mainLog.logCommand = new SyncNowAction();
		auxLog = new AuxLog();
		auxLog.logEvent(true);
		workerLog = new WorkerLog();
		workerLog.maxEntries = 100;
		workerLog.logEvent(true);

		taskQueue = new TaskQueueLog();
		taskQueue.maxEntries = 100;
		taskQueue.logEvent(true);

		debugLog("MusicStation.init()", "Logger created");
		Screen.settings = new Settings();
		Settings.cache = new Hashtable();

		debugLog("Properties.init()", "Entry");
		System.currentTimeMillis();

		try {
			try {
				// If store "191" decodes to a table, it is applied to the settings. If it decodes
				// to null, its extra stores are deleted. A missing store or any other failure
				// keeps the defaults.
				byte[] data = SettingsStore.loadBytes("191");
				Hashtable table = SettingsStore.decodeTable(data);
				if (table != null) {
					Settings.applyTable(table);
				} else {
					SettingsStore.deleteExtraStores("191", 0);
				}

			} catch (RecordStoreNotFoundException ex2) {
			} catch (Exception ex3) {
			}
		} catch (Exception ex) {
		}

		try {
			// Store "117" holds single-letter keys for individual settings, each stored as a
			// string and parsed. A malformed number aborts the rest of the block through the catch
			// below, so any keys after it keep their defaults.
			byte[] data = SettingsStore.loadBytes("117");
			Hashtable table = SettingsStore.decodeTable(data);
			if (table != null) {
				if (table.get("b") != null) {
					Settings.maxRetries = Integer.parseInt((String) table.get("b"));
				}
				if (table.get("d") != null) {
					Settings.volume = Integer.parseInt((String) table
							.get("d"));
				}
				// When boolean setting 26 is off, volume is forced to 100, even if a stored value
				// was just read.
				if (!Settings.getBoolean((short) 26)) {
					Settings.volume = 100;
				}
				if (table.get("c") != null) {
					Settings.sortMode =
						Short.parseShort((String) table.get("c"));
				}
				if (table.get("e") != null) {
					Settings.colorMode =
						Byte.parseByte((String) table.get("e"));
				}
				if (table.get("q") != null) {
					Settings.pageSize = Integer.parseInt(
							(String) table.get("q"));
				}
				if (table.get("p") != null) {
					boolean vis = table.get("p").equals("true");
					Settings.showPanel =
						vis;
					// The canvas may not exist yet this early; if it does, its panel follows the
					// stored flag at once.
					if (getCanvas() != null) {
						getCanvas().panelVisible =
							vis;
					}
				}
				if (table.get("u") != null) {
					Settings.setDebug(table.get("u").equals("true"));
				}
				if (table.get("s") != null) {
					Settings.compactMode =
						table.get("s").equals("true");
				}
				// Without a stored value, autoplay comes from boolean setting 32.
				if (table.get("l") != null) {
					Settings.autoplay =
						table.get("l").equals("true");
				} else {
					Settings.autoplay =
						Settings.getBoolean((short) 32);
				}
				if (table.get("m") != null) {
					Settings.repeatMode =
						Byte.parseByte((String) table.get("m"));
				}
				if (table.get("n") != null) {
					Settings.sourceMode =
						Byte.parseByte((String) table.get("n"));
				}
				if (table.get("o") != null) {
					Settings.bitRate =
						Byte.parseByte((String) table.get("o"));
				}
				if (table.get("r") != null) {
					Settings.cacheMode =
						Byte.parseByte((String) table.get("r"));
				}
			} else {
				SettingsStore.deleteExtraStores("117", 0);
			}

		} catch (RecordStoreNotFoundException ex2) {
		} catch (Exception ex3) {
		}

		// Raised by one on every start-up, after any stored value has been applied, and then
		// written out by flush.
		Settings.sortMode++;
		Settings.flush();

		Settings.initLocale();

		debugLog("Properties.init()", "Before init config");
		// Key 42 is replaced by a name built from string setting 44. This needs the key table to
		// have at least 43 entries.
		Settings.keys[42] = "not-licensed" +
				Settings.getString((short) 44) + ".rc4";
		Settings.put("client.build.guid", RegistrationLoader.load().toString());
		debugLog("MusicStation.init()", "After locale setting and message loading");
		// Debug mode is turned off again when repeatMode is 0, even if store "117" enabled it.
		if (Settings.debugEnabled && Settings.repeatMode == 0) {
			Settings.setDebug(false);
		}
		debugLog("MusicStation.init()", "Properties initialized");
		debugLog("MusicStation.init()", "Before Init Resources Load");

		debugLog("MusicStation.init()", "Before data object creation");
		// Each model is created by its codec type code and then registered in Lookup.registry
		// under its full path, so other code can find it by path. subscription and settingsModel
		// share one object.
		subscriptionModel =
			(PutRequestData) Record.codec.createObjectByType((byte) 61);
		subscription = settingsModel =
			(LicenseInfo) Record.codec.createObjectByType((byte) 62);
		purchaseModel =
			(CustomerAccount) Record.codec.createObjectByType((byte) 22);
		purchaseModel.member = (Member) dataFacade.wrapRecord(new Member());
		purchaseModel.account = (Account) dataFacade.wrapRecord(new Account());
		stringTable =
			(UrlTable) Record.codec.createObjectByType((byte) 64);
		profileModel =
			(SortedItemList) Record.codec.createObjectByType((byte) 66);
		Lookup.registry.put(subscriptionModel.getFullPath(), subscriptionModel);
		Lookup.registry.put(settingsModel.getFullPath(), settingsModel);
		Lookup.registry.put(purchaseModel.getFullPath(), purchaseModel);
		Lookup.registry.put(stringTable.getFullPath(), stringTable);
		Lookup.registry.put(profileModel.getFullPath(), profileModel);

		// A colorMode of -1 means no language was chosen. In that case, when boolean setting 66 is
		// on, the language comes from the device locale.
		byte colorMode = Settings.colorMode;
		if (colorMode != -1) {
			Settings.selection = colorMode;
		} else if (Settings.getBoolean((short) 66)) {
			String returnProp = null;
			int len;

			// the language code is taken from a configured offset in the device locale
			String locale = System.getProperty("microedition.locale");
			Integer languageStart;
			// Integer setting 25 gives the offset of the two-letter code. For example, with locale
			// "en-GB", offset 0 gives "en" and offset 3 gives "GB". An offset of -1, or a locale
			// shorter than offset plus 2, leaves the active locale unchanged.
			if (locale != null
					&& (languageStart = Settings.getInteger((short) 25)) != null
					&& (len = languageStart.intValue()) != -1
					&& locale.length() >= len + 2) {
				returnProp = locale.substring(len, len + 2);
			}
			if (returnProp != null) {
				Screen.activeLocale = returnProp;
			}
			Settings.selectLocale();
		}
		// Messages are loaded and the locale is selected again so that both follow any locale
		// chosen above. Resources are loaded after that, and the canvas is then created if needed
		// and used for alerts.
		Settings.loadMessages();

		Settings.selectLocale();
		Resources.load(Settings.getBoolean((short) 75));
		Screen.alerts = getCanvas();

		debugLog("MusicStation.init()", "After Init Resources Load");
		debugLog("MusicStation.init()", "Testing resources have really loaded");
		debugLog("MusicStation.init()", "Font:" + Resources.normalFont);
		debugLog("MusicStation.init()", "End of test that init resources have loaded");
		debugLog("MusicStation.init()", "Scrollbar image width:" + Resources.getImageWidth(
				(short) 274));

		RecordList stringPairTable = stringTable;

		debugLog("MusicStation.init()", "After data object creation");

		// Relative registration URLs are resolved against the base URL from the settings.
		UrlResolver r = new UrlResolver(Settings.getProperty(Settings.urlKey));
		String regUrl = midlet.getAppProperty("Registration");

		// Only when the Registration app property exists are two URL records added to the string
		// table, the first with maxStatus 2 and the second with 11. The second record uses
		// Registration-2 and falls back to the first URL.
		if (regUrl != null) {
			UrlRecord reg = (UrlRecord) Record.codec.createObjectByType((byte) 63);

			reg.setUrl(r.resolve(regUrl));
			reg.maxStatus = 2;

			stringPairTable.addItem(reg);

			String regUrl2 = midlet.getAppProperty("Registration-2");

			if (regUrl2 == null) {
				regUrl2 = regUrl;
			}
			reg = (UrlRecord) Record.codec.createObjectByType((byte) 63);

			reg.setUrl(r.resolve(regUrl2));
			reg.maxStatus = 11;

			stringPairTable.addItem(reg);
		}
		debugLog("MusicStation.init()", "Registration URL done");

		display =
			Display.getDisplay(midlet);

		debugLog("MusicStation.init()", "Got main display");
		debugLog("MusicStation.init()", "Got Canvas Controller");

		// When integer setting 69 exceeds 1, an operator splash is shown about 1500 ms after
		// start; for example, if setup so far took 400 ms, it appears after 1100 ms.
		// nextMainMenuTime then marks that moment. Otherwise no operator splash is shown and the
		// main menu waits for at least 2000 ms from start.
		long fadeThreshold = 1500;
		long minSplashTime = 1500;

		if (Settings.getInt((short) 69, 1) > 1) {
			long ms = fadeThreshold - (System.currentTimeMillis() - timeMs);

			if (ms < 0) {
				ms = 0;
			}

			Timer splashTimer = new Timer();

			splashTimer.schedule(new DisplayRefreshTask(new ImageBackdrop(
					"/operator-splash.png"), display), ms);

			nextMainMenuTime = System.currentTimeMillis() +
					ms;
		} else {
			minSplashTime = 2000;
		}
		debugLog("MusicStation.init()", "After 2nd splash transition task creation");
		// When boolean setting 71 is on, the configured styles are applied to the three shared
		// fonts.
		if (Settings.getBoolean((short) 71)) {
			Resources.normalFont.applyStyle(Resources.normalStyle);
			Resources.boldFont.applyStyle(Resources.boldStyle);
			Resources.italicFont.applyStyle(Resources.italicStyle);
		}

		debugLog("MusicStation.init()", "Font set up done");

		debugLog("MusicStation.init()", "PurchaseSet done");

		// Tab 0 is created with type 1 and the other tabs with type 2.
		tabCommands[0] = new TabCommand(Settings.getText((short) 291), 1);
		tabCommands[1] = new TabCommand(Settings.getText((short) 80), 2);
		tabCommands[2] = new TabCommand(Settings.getText((short) 292), 2);
		tabCommands[3] = new TabCommand(Settings.getText((short) 296), 2);
		debugLog("MusicStation.init()", "Tab commands created");

		keyCommand50 = new CountedItem();
		keyCommand56 = new CountedItem();
		keyCommand52 = new CountedItem();
		keyCommand54 = new CountedItem();
		keyCommand53 = new CountedItem();
		if (Settings.getBoolean((short) 94)) {
			keyCommand49 = new CountedItem();
			keyCommand49.count = 49;
		}

		debugLog("MusicStation.init()", "Basic Key Command created");

		// Becomes the main menu's selected item near the end of initApp.
		homeCommand = new Option(Settings.getText((short) 25),
				8, 1);

		Screen.optionsLabel = new Option(Settings.getText((short) 161), 1, 3);
		Screen.selectLabel = new Option(Settings.getText((short) 162), 1, 4);
		basicKeyCommand = new ExitAction(Settings.getText((short) 1), this);

		debugLog("MusicStation.init()", "Common Commands created 1");

		// This is the object that onItemSelected compares against to open the main panel.
		backCommand = new PlayerAction(Settings.getText((short) 160));
		errorTracker = new ErrorTracker();
		commandSet = new PauseAction(null);

		debugLog("MusicStation.init()", "Common Commands created 2");

		// These counts are the ASCII key codes of the number keys, the same values MIDP uses for
		// KEY_NUM2 to KEY_NUM8.
		keyCommand50.count = 50;
		keyCommand56.count = 56;
		keyCommand52.count = 52;
		keyCommand54.count = 54;
		keyCommand53.count = 53;

		debugLog("MusicStation.init()", "Commands keycodes set");

		// The chart menu entry, tagged with CHART_MENU_CODE and placed in the start menu below.
		ContentItem lica = new ContentItem(null, Settings.getText((short) 87),
				Lookup.getDefault(), new ChartMenuNode(
						Lookup.getDefault()), null, null);

		lica.setCommandId(CodeConstants.CHART_MENU_CODE);

		debugLog("MusicStation.init()", "Chart command created");

		// When boolean setting 92 is on, the three keypad commands are created and installed as
		// the long-press actions on every Screen.
		if (Settings.getBoolean((short) 92)) {
			keypadLockCommand = new KeypadCommand(Settings.getText((short) 302));
			keypadUnlockCommand = new KeypadCommand(Settings.getText((short) 303));
			keypadStatusCommand = new KeypadCommand(Settings.getText((short) 304));
			debugLog("MusicStation.init()", "Keypad lock commands created");
			// holding '*' locks the keypad, holding it again unlocks it
			Screen.longPressKey = 42;
			Screen.pressCommand = keypadLockCommand;
			Screen.releaseCommand = keypadUnlockCommand;
			Screen.statusCommand = keypadStatusCommand;
			Screen.longPressEnabled = true;
		}

		PoundKeyAction poundAction = new PoundKeyAction();
		// '#'
		Screen.poundKeyCode = 35;
		// Pressing '#' triggers the pause action and the pound key action.
		Screen.poundCommand = commandSet;
		Screen.poundAction = poundAction;
		Screen.tabListener = this;

		debugLog("MusicStation.init()", "Canvas base statics set");

		// The start menu task. autoCache is turned off, and its root screen serves as tab 0's
		// target, the first back target and the loader for the registration task.
		mainMenu = new CachedTask(null, Settings.getText((short) 166), true,
				89);

		mainMenu.autoCache = false;
		debugLog("MusicStation.init()", "commonMainMenuCommand created");

		mainMenu.getRoot(true).visibility = 0;
		debugLog("MusicStation.init()", "Set shown on tabs done");

		tabTargets[0] = mainMenu.getRoot(true);
		tabTargets[1] = null;
		tabTargets[2] = null;
		tabTargets[3] = null;

		tabBackTargets[0] = mainMenu.getRoot(true);
		tabBackTargets[1] = null;
		tabBackTargets[2] = null;
		tabBackTargets[3] = null;

		aboutCommand = new FavouritesOption();

		// Entries are listed here in a fixed index order; commandOrder below chooses the order in
		// which they are shown.
		Option[] startMenuCommands = {
	            new PlaybackScreen(), new MyListScreen(),
	            new CollectionOption(),
	            aboutCommand,
	            lica,
	            new OpenSearchAction(mainMenu.getRoot(true),
	                              -1,
	                              0), new DiscoverScreen(mainMenu), new ToolsOption() };

		// display order of the entries above
		int[] commandOrder = new int[] { 5, 1, 3, 2, 0, 4, 7, 6 };

		// commandOrder {5, 1, 3, 2, 0, 4, 7, 6} adds the entries in this order: search, my lists,
		// favourites, collection, playback, chart, tools, discover.
		for (int i1 = 0; i1 < startMenuCommands.length; i1++) {
			mainMenu.getRoot(true).addItem((Action) startMenuCommands[commandOrder[i1]]);
		}

		mainMenu.getRoot(true).setSelectedItem(homeCommand);

		mainMenu.getRoot(true).setListener(this);

		debugLog("MusicStation.init()", "Main menu constructed");

		// The main menu follows the splash by minSplashTime. For example, with no operator splash
		// and 700 ms of setup, ms is 2000 - 700 = 1300. With an operator splash due 1100 ms ahead
		// and 300 ms of menu building since then, ms is 1500 - (300 - 1100) = 2300, which is still
		// 1500 ms after the splash shows.
		long ms = minSplashTime - (System.currentTimeMillis() - nextMainMenuTime);
		if (ms < 0) {
			ms = 0;
		}

		Timer t = new Timer();
		t.schedule(new DisplayRefreshTask(mainMenu.getRoot(true),
				display), ms);
		debugLog("MusicStation.init()", "Main menu transition task created [" + ms +
				"]");
		// Getting the scheduler here may create it, and setting the listener routes task failures
		// to onError(PriorityTask, Throwable).
		TaskScheduler worker = getTaskScheduler();
		worker.listener = this;

		// The purchase model and its member are also kept in registrationAccount and
		// registrationServer. The retry delay is set to half a second after the main menu is due
		// to appear.
		RegistrationTask registrationTask = new RegistrationTask(registrationAccount = purchaseModel,
				registrationServer = purchaseModel.member);
		registrationTask.depth = 10;

		RegistrationTask.retryDelay = System.currentTimeMillis() + 500L + ms;

		RegistrationTask
				.loader = mainMenu.getRoot(true);
		getTaskScheduler().schedule(registrationTask);
		debugLog("MusicStation.init()", "Registration task kicked off");

		// Each stored log is uploaded by its own task, inside its own try, so a failure with one
		// log does not stop the others from being queued.
		try {
			if (Lookup.shouldLoad(auxLog)) {
				getTaskScheduler().schedule(new LogSendTask(auxLog,
						5, true));
			}
		} catch (Exception ex6) {
		}

		try {
			if (Lookup.shouldLoad(mainLog)) {
				getTaskScheduler().schedule(new LogSendTask(mainLog,
						5, true));
			}
		} catch (Exception ex6) {
		}
		try {
			if (Lookup.shouldLoad(taskQueue)) {
				getTaskScheduler().schedule(new LogSendTask(taskQueue,
						4, true));
			}
		} catch (Exception ex5) {
		}
		debugLog("MusicStation.init()", "Previous log loaded");

		// The subscription sync uses integer setting 1 (default 60000) as its interval argument.
		SubscriptionRequest c = new SubscriptionRequest(settingsModel,
				4,
				Settings.getInt((short) 1,
						60000), CodeConstants.SYNC_SUBSCRIPTION_CODE);

		getTaskScheduler().schedule(c);
		debugLog("MusicStation.init()", "Sync subscription task scheduled");

		debugLog("MusicStation.init()", "Login task scheduled");
		// The settings sync, the sync group and the batched task queue upload are all scheduled
		// with integer setting 0 (default 0) and integer setting 1 (default 60000).
		getTaskScheduler().scheduleDelayed(
				new SettingsSyncTask(4),
				Settings.getInt((short) 0, 0),
				Settings.getInt((short) 1, 60000));

		getTaskScheduler().scheduleDelayed(
				getSyncTasks(),
				Settings.getInt((short) 0, 0),
				Settings.getInt((short) 1, 60000));

		getTaskScheduler().scheduleDelayed(new BatchedLogSendTask(taskQueue, 0),
				Settings.getInt((short) 0, 0),
				Settings.getInt((short) 1, 60000));

		// The resource loader reads integer setting 3 (default 60000) once and passes it both to
		// the loader and to scheduleDelayed, with integer setting 2 as the other timing value.
		long delay = Settings.getInt((short) 3, 60000);

		ResourceLoader resourceLoaderTask = new ResourceLoader(
				purchaseModel.state.source,
				4, delay);

		getTaskScheduler().scheduleDelayed(resourceLoaderTask, Settings
				.getInt((short) 2, 0),
				delay);
		debugLog("MusicStation.init()", "Inbox task scheduled");

		// Setting this releases any thread waiting in ensureReady, and initFinished stops debugLog
		// from recording.
		initialized = true;

		debugLog("MusicStation.init()", "initialized set to true. Changing to main menu in 60 secs");

		initFinished = true;
		t = new Timer();

		// The main menu root is shown once more after 60 seconds.
		t.schedule(new DisplayRefreshTask(mainMenu.getRoot(true), display), 60000L);

		mainLog.logCode(CodeConstants.SHORT_CODE_46);
	}

	/**
	 * Saves state through shutdown first, then tells the platform the MIDlet is finished.
	 */
	public static void exitApp() {
		shutdown();
		midlet.notifyDestroyed();
	}

	/**
	 * Saves each dirty log and notifies it with event 6, saves every record held by the data
	 * facade, and closes stores, settings, players and the worker. All of this runs in one try, so
	 * the first failure skips the remaining steps. Clearing the current screen and the display
	 * still runs afterwards.
	 */
	public static void shutdown() {
		mainLog.logCode(CodeConstants.SHORT_CODE_47);
		try {
			Record aux = auxLog;
			if (Record.cacheManager != null && aux.isDirty()) {
				Record.cacheManager.save(aux, false);
			}
			aux.onEvent(aux, (byte) 6, null);
			Record main = mainLog;
			if (Record.cacheManager != null && main.isDirty()) {
				Record.cacheManager.save(main, false);
			}
			main.onEvent(main, (byte) 6, null);
			Record queue = taskQueue;
			if (Record.cacheManager != null && queue.isDirty()) {
				Record.cacheManager.save(queue, false);
			}
			queue.onEvent(queue, (byte) 6, null);
			if (dataFacade.items != null) {
				for (int i = 0; i < dataFacade.items.size(); i++) {
					Record lcp = (
							Record) dataFacade.items.elementAt(
									i);
					if (lcp != null) {
						dataFacade.save(lcp, false);
					}
				}
			}
			ResourceStore.closeStores();
			Settings.flush();
			getMediaPlayer(null).closeAll();
			getTaskScheduler().stopWorker();
			if (ResourceStore.progressStream != null) {
				ResourceStore.progressStream.close();
			}
		} catch (Exception ex1) {
		}

		if (canvas != null) {
			AppCanvas.currentScreen = null;
		}
		if (display != null) {
			display.setCurrent(null);
		}
	}

	public final void onItemSelected(Option chosenOption, Screen returnTo) {
		lastActivityTime = System.currentTimeMillis();

		// An image label that wraps an inner option is handled as that inner option.
		if (chosenOption instanceof ImageLabelItem) {
			ImageLabelItem imageLabel = (ImageLabelItem) chosenOption;
			if (imageLabel.inner != null) {
				chosenOption = imageLabel.inner;
			}
		}
		// A keypad command records the screen it was chosen from and shows its label for 2 seconds
		// over that screen. It goes no further through the dispatch.
		if (chosenOption instanceof KeypadCommand) {
			KeypadCommand keypadCommand = (KeypadCommand) chosenOption;
			keypadCommand.target = returnTo;
			// a short notice of the lock's state over the screen it was chosen on
			ErrorReport notice = new ErrorReport(keypadCommand.getLabel(), returnTo);
			notice.setTimeout(2000);
			getCanvas();
			AppCanvas.show(notice);
			return;
		}
		// The checks below run in order, and each match returns. Tabs come first, then the back
		// command, the main panel item, the number keys, the log entry, the extra panel, and
		// finally general actions.
		if (chosenOption == tabCommands[0] && display != null && tabTargets[0] != null) {
			// When boolean setting 31 is on, a container tab target is reset to focus its first
			// item before it is shown.
			if (Settings.getBoolean((short) 31) &&
					tabTargets[0] instanceof ItemContainer) {
				((
						ItemContainer) tabTargets[0]).
						setFocusIndex(0);
			}

			getCanvas();
			AppCanvas.show(tabTargets[0]);

			mainLog.logCode(CodeConstants.SHORT_CODE_2);
			return;
		}

		// With no target of its own, tab 1 re-dispatches the default command, which is the friends
		// screen.
		if (chosenOption == tabCommands[1] && display != null) {
			if (tabTargets[1] == null) {
				onItemSelected(getDefaultCommand(), returnTo);
				return;
			}

			if (Settings.getBoolean((short) 31) &&
					tabTargets[1] instanceof ItemContainer) {
				((
						ItemContainer) tabTargets[1]).
						setFocusIndex(0);
			}

			getCanvas();
			AppCanvas.show(tabTargets[1]);
			return;
		}

		// Tab 2 always opens the player view through a recursive dispatch; its stored target only
		// gets its focus reset.
		if (chosenOption == tabCommands[2] && display != null) {
			if (tabTargets[2] != null &&
					Settings.getBoolean((short) 31) &&
					tabTargets[2] instanceof ItemContainer) {
				((
						ItemContainer) tabTargets[2]).
						setFocusIndex(0);
			}

			onItemSelected((Option) getViewFactory(), returnTo);

			return;
		}

		// With no target of its own, tab 3 re-dispatches the back command, which leads to the main
		// panel.
		if (chosenOption == tabCommands[3] && display != null) {
			if (tabTargets[3] == null) {
				onItemSelected(backCommand, returnTo);
				return;
			}

			if (Settings.getBoolean((short) 31) &&
					tabTargets[3] instanceof ItemContainer) {
				((
						ItemContainer) tabTargets[3]).
						setFocusIndex(0);
			}

			getCanvas();
			AppCanvas.show(tabTargets[3]);

			return;
		}

		if (chosenOption == backCommand && display != null && getMainPanel() != null) {
			mainLog.logCode(CodeConstants.SHORT_CODE_33);
			getCanvas();
			AppCanvas.show(getMainPanel());
			return;
		}

		// A menu item that points at the main panel is handled like the back command.
		if (chosenOption instanceof MenuItem && getMainPanel() != null && display !=
				null) {
			if (getMainPanel().equals(((
					MenuItem) chosenOption).screen)) {
				mainLog.logCode(CodeConstants.SHORT_CODE_33);
				getCanvas();
				AppCanvas.show(getMainPanel());
				return;
			}
		}

		// The main panel is created here by getMainPanel if it does not exist yet.
		if (chosenOption == keyCommand50 || chosenOption == keyCommand56
				|| chosenOption == keyCommand52 || chosenOption == keyCommand54
				|| chosenOption == keyCommand53) {
			getMainPanel().onItemSelected(chosenOption,
					returnTo);
			return;
		}

		// Opens a fresh LogScreen for the main log, with the log's sync action as a command. The
		// current screen is stored as the log's return screen.
		if (chosenOption == AppController.mainLog.okCommand) {
			LogBuffer log = AppController.mainLog;
			getCanvas();
			Screen parent = returnTo;
			LogScreen q = new LogScreen(Settings.getText((short) 43));
			q.visibility = 0;
			q.addCommand(log.logCommand);
			q.setLog(log);
			log.returnScreen = parent;

			getCanvas();
			AppCanvas.show(q);
			return;
		}

		// The extra panel is created once and reused; each time it opens, it records the screen to
		// go back to.
		if (chosenOption == keyCommand49 &&
				Settings.getBoolean((short) 94)) {
			getCanvas();
			Screen v = returnTo;
			if (extraPanel == null) {
				extraPanel = new PlayerControlsScreen();
			}
			if (v instanceof Screen) {
				extraPanel.setPrevious(v);
			}
			AppCanvas.show(extraPanel);
			return;
		}

		// The action's minWidth and minHeight fields receive the current sort order and sort mode.
		// The same pair is copied onto any queued task further down.
		if (chosenOption instanceof Action) {
			Action chosenAction = (Action) chosenOption;
			short priority = Settings.getSortOrder();
			short sort = Settings.sortMode;
			chosenAction.minWidth = priority;
			chosenAction.minHeight = sort;

			ErrorReport alreadyIn;
			alreadyIn = chosenAction.alert;

			// If the action has an alert and the caller is not that alert, the alert is shown
			// first and returns to the caller. When the selection comes from the alert itself, the
			// alert's own return screen becomes the host.
			if (alreadyIn != null && returnTo != alreadyIn) {
				alreadyIn.setReturnScreen(returnTo);

				getCanvas();
				AppCanvas.show(alreadyIn);
			} else {
				Screen hostScreen = returnTo ==
						alreadyIn ? alreadyIn.returnScreen : returnTo;

				chosenAction.host = hostScreen;

				// A cancelable action gets a ChainedTask as its command, which is scheduled below.
				// A local action runs now on this thread. Any other action runs on a new thread
				// through CommandRunner.
				if (chosenAction.isCancelable()) {
					chosenAction.setCommand(new ChainedTask(chosenAction, hostScreen));
				} else if (chosenAction.isLocal()) {
					try {
						// The tracked code is the action's own default code if it has one,
						// otherwise its command's code. ErrorTracker actions are not tracked.
						if (chosenAction != null && !(chosenAction instanceof ErrorTracker)) {
							if (chosenAction.getDefaultCode() != null) {
								errorTracker.track(chosenAction.getDefaultCode());
							} else if (chosenAction.getCommand() != null &&
									chosenAction.getCommand().getDefaultCode() != null) {
								errorTracker.track(chosenAction.getCommand().getDefaultCode());
							}
						}

						chosenAction.activate(hostScreen);

						// The action is logged here only when its command carries no default code
						// of its own.
						if (chosenAction.getCommand() == null ||
								chosenAction.getCommand().getDefaultCode() == null) {
							AppController.mainLog.log(chosenAction.getDefaultCode(), chosenAction.getTable());
						}
					} catch (Exception ex7) {
						// Failures go to the action's navigator when it has one, and otherwise to
						// this controller.
						if (chosenAction.navigator != null) {
							chosenAction.navigator.onError(chosenAction, ex7);
						} else {
							onError(chosenAction, ex7);
						}
					}
				} else {
					(new Thread(new CommandRunner(chosenAction))).start();
				}
			}

			// Whatever command the action holds is scheduled once, and the action's reference to
			// it is then cleared, so a later selection does not queue it again.
			PriorityTask leftTask = chosenAction.getCommand();
			if (leftTask != null) {
				leftTask.priority = priority;
				leftTask.sortKey = sort;
				leftTask.source = chosenAction.getSelected();
				leftTask.action = chosenAction;
				getTaskScheduler().schedule(leftTask);
				chosenAction.setCommand((PriorityTask) null);
			}
		}
	}

	/** Waits until initApp has finished, so that no task runs before the stores and settings are set up. */
	public static void ensureReady() {
		// Polls every 100 ms. An interrupt returns at once, even if setup has not finished.
		while (!initialized) {
			try {
				Thread.sleep(100);
			} catch (InterruptedException e) {
				return;
			}
		}
	}

	public static TaskScheduler getTaskScheduler() {
		TaskScheduler currentScheduler;
		// A new scheduler is built when there is none, when it has no worker, or when its worker
		// is no longer running. Its size comes from integer setting 62 (default 1), and it reports
		// to rootListener.
		if (taskScheduler == null || !(((currentScheduler = taskScheduler).worker != null ? (currentScheduler.worker.running) : false))) {
			taskScheduler = new TaskScheduler(Settings.getInt(
					(short) 62, 1));
			taskScheduler.listener = rootListener;
		}
		return taskScheduler;
	}

	/**
	 * The display is looked up lazily when initApp has not set it and a MIDlet is known.
	 */
	public static Display getDisplay() {
		if (display == null && midlet != null) {
			display = Display.getDisplay(midlet);
		}
		return display;
	}

	public static AppCanvas getAlerts() {
		return getCanvas();
	}

	public static AppCanvas display() {
		return getCanvas();
	}

	public static Statistics statistics() {
		return statistics;
	}

	/**
	 * The canvas is created once. If the media player already exists, the canvas is registered as
	 * its listener; getMainPanel also registers it.
	 */
	public static AppCanvas getCanvas() {
		if (canvas == null) {
			canvas = new AppCanvas();

			if (mediaPlayer != null) {
				mediaPlayer.addPlayerListener(canvas);
			}
		}
		return canvas;
	}

	/**
	 * All four overloads lead to logError or handleError. The short-code form wraps the code in a
	 * DateItem to stand for the failed command.
	 */
	public final void onError(Throwable t) {
		logError(t.getClass().getName(), t, null);
	}

	public final void onError(Action failedAction, Throwable t) {
		handleError(failedAction.getSelected(), failedAction, "MAX", t);
	}

	public final void onError(Short code, String level,
			Throwable ex) {
		handleError(null, new DateItem(code), level, ex);
	}

	public final void onError(PriorityTask f, Throwable t) {
		handleError(f.getSource(), f, f.getLevel(), t);
	}

	/**
	 * Runs entirely inside a catch-all, so reporting an error never throws back to the caller.
	 */
	private void handleError(Option source, CodeConstants failedCommand, String description,
			Throwable ex) {
		try {
			String exName = ex.getClass().getName();
			String details = null;

			// Server errors with a code above 1000 carry a message that is shown as the dialog
			// details.
			if (ex instanceof xsvr &&
					((xsvr) ex).code > 1000) {
				details = ((xsvr) ex).message;
			}

			if (ex instanceof xsvr) {
				xsvr lxsvr = (xsvr) ex;

				int o1s = ((RequestRecord) purchaseModel).status;
				int o1s2 = ((RequestRecord) subscriptionModel).
						status;
				byte settingsStatus = settingsModel.status;

				// Code 4030 sets the status of both the purchase and the subscription request to
				// 2. Any status that actually changed is saved if dirty and announced with event
				// 6.
				switch (lxsvr.code) {
				case 4030:
					o1s2 = 2;
					o1s = 2;
					break;
				default:
					break;
				}

				if (o1s2 != ((RequestRecord) subscriptionModel).status) {
					((RequestRecord)
					 subscriptionModel).status = o1s2;
					if (details != null) {
						subscriptionModel.state2 = new StringPairList(
								details);
					}
					try {
						Record lcp = subscriptionModel;
						if (Record.cacheManager != null && lcp.isDirty()) {
							Record.cacheManager.save(lcp, false);
						}
						lcp.onEvent(lcp, (byte) 6, null);
					} catch (Exception ex4) {
					}
				}
				if (o1s != ((RequestRecord) purchaseModel).status) {
					((RequestRecord) purchaseModel).status = o1s;
					if (details != null) {
						subscriptionModel.state2 = new StringPairList(
								details);
					}
					try {
						Record lcp = purchaseModel;
						if (Record.cacheManager != null && lcp.isDirty()) {
							Record.cacheManager.save(lcp, false);
						}
						lcp.onEvent(lcp, (byte) 6, null);
					} catch (Exception ex5) {
					}
				}
				if (settingsStatus != settingsModel.status) {
					((LicenseInfo) settingsModel).status
							= settingsStatus;
					if (details != null) {
						subscriptionModel.state2 = new StringPairList(
								details);
					}
					try {
						Record lcp = settingsModel;
						if (Record.cacheManager != null && lcp.isDirty()) {
							Record.cacheManager.save(lcp, false);
						}
						lcp.onEvent(lcp, (byte) 6, null);
					} catch (Exception ex6) {
					}
				}
			}

			// The mapped code is stored in errorTracker along with the failed command's icon id
			// and the current time.
			ErrorInfo info = Settings.errorMapper.findMapping(ex);
			Short code = new Short(info.code);

			logError(exName, ex, failedCommand);

			Short h = null;
			if (failedCommand != null) {
				h = failedCommand.getIconId();
			}

			ErrorTracker tracker = errorTracker;
			tracker.errorCode = code;
			tracker.commandCode = h;
			tracker.timestamp = System.
					currentTimeMillis();
			ErrorPresentation errorPresentation = Settings.errorMapper.mapException(ex,
					failedCommand, description);

			// For xreg errors, the error's own message replaces the details, and its trackInfo,
			// when present, replaces the mapped presentation.
			if (ex instanceof xreg) {
				xreg lxreg = (xreg) ex;
				details = lxreg.message;
				if (lxreg.trackInfo != null) {
					errorPresentation = lxreg.trackInfo;
				}
			}

			boolean presentMessage = errorPresentation.shouldPresent();

			getCanvas();
			Screen p = AppCanvas.currentScreen;

			// No new dialog is shown while a MessageDialog is already the current screen.
			if (presentMessage && !(p instanceof
					MessageDialog)) {
				showErrorDialog(source, details, code, h, errorPresentation);
			}
		} catch (Exception ex1) {
		}
	}

	/**
	 * When no source option is given, the dialog goes back to the first screen below any stacked
	 * TimedDialogs. If no such screen exists, it goes back to the main menu.
	 */
	private static void showErrorDialog(Option source, String details,
			Short code, Short subcode, ErrorPresentation errorPresentation) {
		getCanvas();
		if (source == null) {
			getCanvas();
			Screen curr;
			// skip over dialogs that are already showing
			for (curr = AppCanvas.currentScreen; curr != null && curr instanceof
					TimedDialog; curr = ((TimedDialog) curr).nextItem) {
			}
			if (curr == null) {
				source = mainMenu;
			} else {
				source = MenuItem.createMenuItem(curr, 4);
			}
		}

		// Builds a reference tag from the code and the subcode. For example, code 12 with subcode
		// 7 gives "(ref: X12V7)", and with no subcode it gives "(ref: X12VN)".
		String source2 = new StringBuffer().append("(ref: X").append(code.toString()).append("V").toString();
		if (subcode != null) {
			source2 = new StringBuffer().append(source2).append(subcode.toString()).toString();
		} else {
			source2 = new StringBuffer().append(source2).append("N").toString();
		}

		source2 = new StringBuffer().append(source2).append(")").toString();

		getCanvas();
		TimedDialog p = MessageDialog.create(
				source, errorPresentation, source2, details, subcode,
				AppCanvas.currentScreen);
		getCanvas();
		AppCanvas.show(p);
	}

	/**
	 * Does nothing until mainLog exists, so failures raised earlier in initApp are not logged.
	 * Each entry holds the mapped code, the description and the exception text.
	 */
	public static void logError(String description, Throwable ex,
			CodeConstants command) {
		if (ex != null && mainLog != null) {
			ErrorInfo info = Settings.errorMapper.findMapping(ex);
			Short code = new Short(info.code);

			DateItem entry = new DateItem(code, new Object[][] {
					{ CodeConstants.BYTE_CODE_17, description },
					{ CodeConstants.BYTE_CODE_18,
			ex.toString() }
			});

			Object[][] additional = null;

			// Server errors add their context, code and message. xui errors add the title of the
			// current screen when it has one.
			if (ex instanceof xsvr) {
				xsvr lxsvr = (xsvr) ex;

				additional = new Object[][] {
						{ CodeConstants.BYTE_CODE_56, lxsvr.context },
						{ CodeConstants.BYTE_CODE_43,
							new Short((short) lxsvr.code) },
						{ CodeConstants.BYTE_CODE_23,
							lxsvr.message }
				};
			} else if (ex instanceof xui) {
				getCanvas();
				Screen b;
				if ((b = AppCanvas.currentScreen) != null && b.getTitle() != null) {
					additional = new Object[][] { { CodeConstants.SCREEN_TITLE_KEY, b.getTitle() } };
				}
			}
			if (additional != null) {
				entry.addDetails(additional);
			}
			// A failed command adds its icon id and its own detail table.
			if (command != null) {
				Short commandCode = command.getIconId();
				entry.addDetails(new Object[][] { { CodeConstants.COMMAND_CODE_KEY, commandCode } });
				entry.addDetails(command.getTable());
			}
			mainLog.logEntry(entry);
		}
	}

	/**
	 * Creates the main panel once and passes it to getMediaPlayer, so it becomes the player's view
	 * factory if none is set yet. The panel and the canvas are registered as player listeners, and
	 * the panel receives the four tab commands.
	 */
	public static PlayerCanvas getMainPanel() {
		if (mainPanel == null) {
			QueuePlayer queuePlayer = AppController.getMediaPlayer(
					mainPanel =
							new PlayerCanvas()
					);

			queuePlayer.addPlayerListener(mainPanel);
			queuePlayer.addPlayerListener(canvas);

			((Screen) mainPanel).visibility = 3;
			for (int h = 0; h < tabCommands.length; h++) {
				((Screen) mainPanel).addCommand(tabCommands[h]);
			}
			mainPanel.setListener(stateListener);
		}
		return mainPanel;
	}

	/**
	 * Builds a launcher task for the given source and reports through the controller instance.
	 */
	public static UrlLauncherTask newStore(String sourceProp,
			boolean create) {
		return new UrlLauncherTask(sourceProp, create, instance);
	}

	/**
	 * Find an existing source
	 */
	public static UrlLauncherTask findStore(String sourceProp,
			boolean fromSharedSettings) {
		// Looks up the source under type 9 when the settings model is synced, and under type 10
		// otherwise. If that finds nothing, it falls back to the settings model's sort type. The
		// id found is then resolved through Settings.getValue with the shared cache.
		String id;
		if ((id = AppController.stringTable.find(sourceProp,
				AppController.settingsModel.isSynced() ?
				(byte) 9 :
						(byte) 10)
				) == null) {
			id = AppController.stringTable.find(sourceProp,
					AppController.settingsModel.getSortType());
		}
		return newStore(Settings.getValue(id, Settings.cache),
				false);
	}

	public static ShutdownAction newTaskHandler(PriorityTask task) {
		return new ShutdownAction(instance, task);
	}

	/**
	 * Clearing checkedOnce makes checkConnection probe again. A failure is reported without a
	 * command code.
	 */
	public final void rootChanged(int mode, String root) {
		checkedOnce = false;
		try {
			checkConnection();
		} catch (xcrd ex1) {
			onError((Short) null, "MAX", ex1);
		}
	}

	/**
	 * On the first call, the result is preset to FALSE and a probe is attempted, with any
	 * exception ignored. Later calls return the cached result without probing.
	 */
	public static boolean isConnected() {
		if (connectionOk == null) {
			connectionOk = Boolean.FALSE;
			try {
				checkConnection();
			} catch (Exception ex) {
			}
		}

		return connectionOk;
	}

	public static void checkConnection() throws xcrd {
		// When boolean setting 105 is on, only the first check probes. Later checks throw xcrd if
		// that probe failed and a retry is configured, and otherwise return without probing.
		if (Settings.getBoolean((short) 105) && checkedOnce) {
			if (Boolean.FALSE.equals(connectionOk) && Settings.hasRetry()) {
				throw new xcrd();
			}
			return;
		}
		// When boolean setting 106 is off, a successful earlier probe is reused. A failed earlier
		// probe is always retried.
		if (!Settings.getBoolean((short) 106) && checkedOnce
				&& Boolean.TRUE.equals(connectionOk)) {
			return;
		}

		// A failed probe throws xcrd only when a retry is configured, and otherwise returns
		// quietly. In both cases checkedOnce is set.
		try {
			ResourceStore.probeConnection(Settings.getConnectionUrl());
			connectionOk = Boolean.TRUE;
		} catch (Exception ex) {
			connectionOk = Boolean.FALSE;
			if (Settings.hasRetry()) {
				throw new xcrd();
			}
			return;
		} finally {
			checkedOnce = true;
		}
	}

	/**
	 * Built once around the purchase state records and the member's orders. The main and auxiliary
	 * logs are attached as the group's primary and secondary hosts.
	 */
	public static SyncTask getSyncTasks() {
		if (syncTaskGroup == null) {
			Record[] syncedRecords = new Record[] { purchaseModel.state.options, purchaseModel.state, purchaseModel.state.root, purchaseModel.member.orders };
			syncTaskGroup =
					new SyncTask(syncedRecords, 4);
			syncTaskGroup.primaryHost = new LogSendTask(mainLog);

			syncTaskGroup.secondaryHost = new LogSendTask(auxLog);
		}
		return syncTaskGroup;
	}

	/**
	 * Returns null when the Registration-1 app property is missing. Otherwise the value is
	 * decrypted with the registration key from the settings.
	 */
	public static Guid readRegistration() {
		String reg = null;
		if ((reg = midlet.getAppProperty("Registration-1")) != null) {
			reg = StreamCodec.decryptString(
					Settings.getProperty(Settings.registrationKey), reg);
		}
		return reg == null ? null : new Guid(reg);
	}

	/**
	 * The friends screen is created once, with container visibility 1, and is the fallback target
	 * for tab 1.
	 */
	public static Option getDefaultCommand() {
		if (menuHolder == null) {
			menuHolder = new FriendsScreen();
			menuHolder.container.visibility = 1;
		}
		return menuHolder;
	}
}
