import java.io.InputStream;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.microedition.io.file.FileSystemRegistry;

/**
 * The app's settings: the numbered table of texts, flags and numbers read from the /properties
 * resource (which the server may amend), the text variables, and the user's stored preferences.
 */
public final class Settings {

	/** The numbered property table from /properties; flags are "true"/"false", numbers are decimal. */
	public static String[] keys = new String[0];
	/** Text variables, written into texts at their {name} placeholders. */
	public static Hashtable properties = new Hashtable();
	/** The numbered texts: the bundled ones (/events), then those the server sent. */
	private static Hashtable messages = new Hashtable();
	public static Hashtable cache;
	public static Hashtable urlParameters = new Hashtable();
	/** Base URL of the server, resolved from the JAD property "Registration". */
	public static String urlBase;
	/** Path of the server's session service under its base URL. */
	public static String baseKey = "mstp";
	public static String stringKey = "support";
	/** Pages of the server that the app opens in the phone's browser, and the key of the main screen. */
	public static String storeLink, offerLink, mainTarget = "main";

	/** Other names of the text variables, of the server base URL and of the error table. */
	public static Hashtable textFormat = properties, messageStyle = properties, bundle = properties;
	public static String endpoints;
	public static ExceptionMapper errorMapper;
	/** Non-null when the app may pick its own HTTP transport. */
	public static Object controlInfo;
	/** The account that the stored messages belong to. */
	public static String account;
	public static Action defaultAction;
	public static TimedDialog landscapeDialog;
	public static Screen landscapeReturn;

	/**
	 * Numbers in the property table; applyDefaults reads urlKey as the number of the server URL
	 * property.
	 */
	public static short urlKey = 45;
	public static short registrationKey = 46;
	public static short settingsKeyId = 47;
	public static short defaultKey = 48;
	/** The seed of the fallback host; the build ships none. */
	public static String registrationSeed;

	public static int maxRetries = 0;
	public static int volume = 100;
	public static int defaultVolume = 100;
	public static short sortMode = 0;
	/**
	 * The initial value -1 stops selectLocale from applying the stored language choice.
	 */
	public static byte colorMode = -1;
	public static int pageSize = 10;
	public static boolean showPanel = true;
	public static boolean debugEnabled = false;
	public static boolean compactMode = false;
	public static boolean autoplay = false;
	public static byte repeatMode = 0;
	public static byte sourceMode = 0;
	public static byte bitRate = 0;
	public static byte cacheMode = 0;
	/** The language chosen in the settings menu: its index among the languages of the texts. */
	public static byte selection = 0;
	public static byte accessMode = 0;
	public static int mode48Flag = 0;
	public static int mode69Flag = 0;
	public static int bufferCount = 2;
	public static boolean useBuffering = true;
	public static boolean stopOnSeek = false;
	public static boolean connected = true;
	public static Boolean sgLogged;
	public static Boolean downloadOverride;
	/** Whether the player's key help has been shown. */
	public static boolean controlsSeen = false;
	/** The language in use (the settings menu's language row); whether profile headers show their status text. */
	public static int optionIndex = 0;
	public static boolean showStatus = true;
	/** Revision of this build, shown on the about screen. */
	public static int revision = 1;
	/** Key of the music folder that the library was stored under. */
	private static String storedKey;
	/** Property 74 holds this when the music folder must carry this account's key. */
	public static String expectedValue = "true";
	public static byte downloadPolicy = 0;
	private static boolean roamingPrompt = true;
	private static boolean roamingFlag = false;
	private static short actionCount = 0;

	public static char[] symbolChars, abcChars, defChars, ghiChars, jklChars, mnoChars, pqrsChars,
			tuvChars, wxyzChars;

	/** Storage budgets of the file caches, in bytes; shares are per 10000 of the budget. */
	public static long dataMax = 2097152L, dataMin = 65536L;
	public static long imageMax = 1048576L, imageMin = 65536L;
	public static long iconMax = 262144L, iconMin = 16384L;
	public static long musicMax = 16777216L, musicMin = 1048576L;
	public static long defaultReserve = 524288L, rootReserve = 1048576L;
	/**
	 * A share of 1000 is a tenth of the budget, and 1500 is three twentieths.
	 */
	public static long dataLowShare = 1000, dataHighShare = 1500;
	public static long imageLowShare = 1000, imageHighShare = 1500;
	public static long iconLowShare = 300, iconHighShare = 500;
	public static long musicLowShare = 6000, musicHighShare = 7000;
	/**
	 * getDefaultMax adds 200 to this, which gives 2100.
	 */
	public static short defaultMin = 1900;

	/**
	 * Text number id, the server's when it sent one, else the bundled one, with its {name}
	 * placeholders filled from the text variables.
	 */
	public static String getString(short id) {
		// An unknown id gives null, since format passes null through.
		return format((String) messages.get(new Integer(id)), properties);
	}

	/** Entry id of the numbered property table. */
	public static String getProperty(short id) {
		// An id outside the table gives null instead of throwing.
		return id >= 0 && id < keys.length ? keys[id] : null;
	}

	/** Null for a missing or empty property. */
	public static String getOptionalString(short id) {
		String s = getProperty(id);
		return s == null || s.length() == 0 ? null : s;
	}

	public static String getFormatted(short id, String[][] values) {
		String text = (String) messages.get(new Integer(id));
		// The call's own pairs are filled first, then the text variables. For example, "Found {n}"
		// with {{"n", "3"}} gives "Found 3".
		for (int i = 0; text != null && i < values.length; i++) {
			text = replace(text, values[i][0], values[i][1]);
		}
		return format(text, properties);
	}

	public static String format(String text, Hashtable values) {
		if (text != null && values != null) {
			// Hashtable order is unspecified, so a value that itself holds a placeholder may or
			// may not get filled.
			for (Enumeration e = values.keys(); e.hasMoreElements();) {
				String name = (String) e.nextElement();
				text = replace(text, name, (String) values.get(name));
			}
		}
		return text;
	}

	private static String replace(String text, String name, String value) {
		String mark = "{" + name + "}";
		int at;
		// Every occurrence is replaced. A null value leaves the placeholder in the text.
		while (value != null && (at = text.indexOf(mark)) != -1) {
			text = text.substring(0, at) + value + text.substring(at + mark.length());
		}
		return text;
	}

	public static boolean getBoolean(short id) {
		// Only the exact text "true" counts; a missing property is false.
		return "true".equals(getProperty(id));
	}

	public static Integer getInteger(short id) {
		try {
			// A missing or non-numeric property throws inside valueOf, which gives null here.
			return Integer.valueOf(getProperty(id));
		} catch (Exception e) {
			return null;
		}
	}

	public static int getInt(short id, int defaultValue) {
		Integer value = getInteger(id);
		return value == null ? defaultValue : value.intValue();
	}

	public static int getInt(short id) {
		return getInt(id, 0);
	}

	public static long getLongValue(short id, long defaultValue) {
		try {
			// Long.parseLong throws on null as well, so a missing property gives the default.
			return Long.parseLong(getProperty(id));
		} catch (Exception e) {
			return defaultValue;
		}
	}

	/** Sets a text variable; a null value removes it. */
	public static void put(String name, String value) {
		if (value == null) {
			// A Hashtable cannot hold a null value, so null means removal.
			properties.remove(name);
		} else {
			properties.put(name, value);
		}
	}

	public static String getValue(String key, Hashtable table) {
		// Hashtable.get throws on a null key, hence the check.
		return key == null || table == null ? null : (String) table.get(key);
	}

	/** The URL of a service path under a base URL. */
	public static String resolve(String path, String base) {
		// This is plain concatenation, so the base must end with whatever separator the path
		// needs.
		return base == null ? null : base + path;
	}

	/** Appends the parameters as a query string; null for a null URL. */
	public static String buildPath(String url, Hashtable parameters) {
		if (url == null || parameters == null || parameters.isEmpty()) {
			return url;
		}
		StringBuffer sb = new StringBuffer(url);
		// A URL that already has a query gets the parameters joined with &.
		char separator = url.indexOf('?') == -1 ? '?' : '&';
		for (Enumeration e = parameters.keys(); e.hasMoreElements();) {
			String name = (String) e.nextElement();
			// Names and values are appended as they are, with no escaping.
			sb.append(separator).append(name).append('=').append(parameters.get(name));
			separator = '&';
		}
		return sb.toString();
	}

	/** Replaces entry index of the table, growing it when needed. */
	public static void setValue(int index, String value) {
		if (index < 0) {
			return;
		}
		// For example, a table of length 3 set at index 5 grows to length 6, with entries 3 and 4
		// null.
		if (index >= keys.length) {
			String[] grown = new String[index + 1];
			System.arraycopy(keys, 0, grown, 0, keys.length);
			keys = grown;
		}
		keys[index] = value;
	}

	public static void applyProperty(int index, String value) {
		setValue(index, value);
	}

	public static void applyMessage(int id, String text) {
		if (text == null) {
			// A null text removes the number, so getString then gives null for it.
			messages.remove(new Integer(id));
		} else {
			messages.put(new Integer(id), text);
		}
	}

	/** Property overrides that the server sent, kept in store "139". */
	public static PropertyList getPropertyList() {
		PropertyList list = loadOverrides();
		// A missing or unreadable store gives an empty list of type 69.
		return list != null ? list : (PropertyList) Record.codec.createObjectByType((byte) 69);
	}

	public static PropertyList loadOverrides() {
		try {
			return (PropertyList) new RecordFactory(false).readFromBytes(SettingsStore.loadBytes("139"));
		} catch (Exception e) {
			return null;
		}
	}

	/** Texts that the server sent, kept in store "162". */
	public static MessageList getMessageList() {
		try {
			return (MessageList) new RecordFactory(false).readFromBytes(SettingsStore.loadBytes("162"));
		} catch (Exception e) {
			// A missing or unreadable store gives an empty list of type 48.
			return (MessageList) Record.codec.createObjectByType((byte) 48);
		}
	}

	/** Applies the texts that the server sent, kept in store "162", over the bundled ones. */
	public static void loadMessages() {
		applyMessages(getMessageList());
	}

	private static void applyMessages(MessageList list) {
		// Null entries are skipped. A later entry with the same id replaces an earlier one.
		for (int i = 0; i < list.getCount(); i++) {
			StringPairList pair = (StringPairList) list.getItem(i);
			if (pair != null) {
				applyMessage(pair.id, pair.getValue());
			}
		}
	}

	public static void onPropertiesSaved() {
		refresh();
	}

	public static void onMessagesSaved() {
		refresh();
	}

	/** Repaints the current screen, so that changed texts show. */
	public static void refresh() {
		if (AppCanvas.currentScreen != null) {
			AppCanvas.currentScreen.invalidate(-1);
		}
	}

	/** The bundled texts: a list of texts by number (the /events resource). */
	public static void loadEvents(InputStream in) throws Exception {
		try {
			applyMessages((MessageList) new RecordFactory(false).readObject(in));
		} finally {
			// The stream is closed even when reading fails.
			in.close();
		}
	}

	public static void applyDefaults() {
		try {
			// On failure, errorMapper keeps its previous value.
			errorMapper = (ExceptionMapper) Record.codec.createObjectByType((byte) 53).activate();
		} catch (Exception e) {
		}
		defaultVolume = getInt((short) 49, 100);
		// endpoints and urlBase always get the same value here.
		endpoints = urlBase = new UrlResolver(getProperty(urlKey)).resolve(AppController.midlet.getAppProperty("Registration"));
		storeLink = resolve("store", urlBase);
		offerLink = resolve("offer", urlBase);
	}

	public static void initLocale() {
		put("client.version", AppController.midlet.getAppProperty("MIDlet-Version"));
	}

	/** A stored choice of language is the one in use: it picks the language of the texts (StringPairList); else the server's. */
	public static void selectLocale() {
		if (colorMode != -1) {
			optionIndex = selection;
			ArchiveRecord.defaultType = selection;
		}
	}

	public static void setDebug(boolean on) {
		debugEnabled = on;
	}

	/** The preferences of store "117", in the keys that AppController reads back at start. */
	public static void flush() {
		Hashtable table = new Hashtable();
		// These one-letter keys must match the ones read back at start. A renamed key loses its
		// stored value.
		table.put("b", String.valueOf(maxRetries));
		table.put("d", String.valueOf(volume));
		table.put("c", String.valueOf(sortMode));
		table.put("e", String.valueOf(colorMode));
		table.put("q", String.valueOf(pageSize));
		table.put("p", String.valueOf(showPanel));
		table.put("u", String.valueOf(debugEnabled));
		table.put("s", String.valueOf(compactMode));
		table.put("l", String.valueOf(autoplay));
		table.put("m", String.valueOf(repeatMode));
		table.put("n", String.valueOf(sourceMode));
		table.put("o", String.valueOf(bitRate));
		table.put("r", String.valueOf(cacheMode));
		try {
			SettingsStore.saveBytes("117", SettingsStore.encodeTable(table));
		} catch (Exception e) {
		}
	}

	/** The state of store "191": selection, access mode and the mode flags. */
	public static Hashtable readSettings() {
		Hashtable table = new Hashtable();
		table.put("selection", String.valueOf(selection));
		table.put("access", String.valueOf(accessMode));
		table.put("mode48", String.valueOf(mode48Flag));
		table.put("mode69", String.valueOf(mode69Flag));
		table.put("controls", String.valueOf(controlsSeen));
		table.put("option", String.valueOf(optionIndex));
		// A Hashtable rejects null values, so an unknown key is left out rather than stored.
		if (storedKey != null) {
			table.put("musicKey", storedKey);
		}
		return table;
	}

	public static void applyTable(Hashtable table) {
		if (table.get("selection") != null) {
			// A malformed number throws out of applyTable. Fields applied before it keep their new
			// values.
			selection = Byte.parseByte((String) table.get("selection"));
		}
		if (table.get("access") != null) {
			accessMode = Byte.parseByte((String) table.get("access"));
		}
		if (table.get("mode48") != null) {
			mode48Flag = Integer.parseInt((String) table.get("mode48"));
		}
		if (table.get("mode69") != null) {
			mode69Flag = Integer.parseInt((String) table.get("mode69"));
		}
		// A missing entry resets this flag to false, unlike the fields above, which keep their
		// value.
		controlsSeen = "true".equals(table.get("controls"));
		if (table.get("option") != null) {
			optionIndex = Integer.parseInt((String) table.get("option"));
		}
		// A missing entry clears the key, so getStoredKey asks the music store again.
		storedKey = (String) table.get("musicKey");
	}

	/** Takes in what store "191" holds that this run has not set; a missing store holds nothing. */
	public static void syncSettings(Hashtable table) throws Exception {
		if (!SettingsStore.exists("191")) {
			return;
		}
		Hashtable stored = SettingsStore.decodeTable(SettingsStore.loadBytes("191"));
		for (Enumeration e = stored == null ? null : stored.keys(); e != null && e.hasMoreElements();) {
			Object key = e.nextElement();
			// Values set in this run win; only absent keys are taken from the store.
			if (table.get(key) == null) {
				table.put(key, stored.get(key));
			}
		}
	}

	public static void writeSettings(Hashtable table) throws Exception {
		SettingsStore.saveBytes("191", SettingsStore.encodeTable(table));
	}

	public static void save() {
		try {
			writeSettings(readSettings());
		} catch (Exception e) {
		}
	}

	public static void saveAccessMode() {
		save();
	}

	public static boolean isOffline() {
		return accessMode == 1;
	}

	/** The download prompt's answer: downloads allowed, refused, or (null) to be asked. */
	public static void setRoamingChoice(Boolean allowed) {
		downloadOverride = allowed;
	}

	public static void setRoamingPrompt(boolean prompt) {
		roamingPrompt = prompt;
	}

	/** Set from the server's session status: 1100 roaming, 1200 at home. */
	public static void setFlag(boolean roaming) {
		roamingFlag = roaming;
	}

	/** Roaming that the user has not allowed. */
	public static boolean isRoamingBlocked() {
		// Only an explicit TRUE unblocks; both null and FALSE block while roaming.
		return roamingFlag && !Boolean.TRUE.equals(downloadOverride);
	}

	/** The key of the music folder that the library was first stored under. */
	public static String getStoredKey() {
		// The first call fixes the key and saves it, and later calls return that saved key.
		if (storedKey == null) {
			storedKey = ResourceStore.getMusicStore().getKey();
			save();
		}
		return storedKey;
	}

	/** Reads back the stored state of store "191". */
	public static void load() {
		try {
			Hashtable table = SettingsStore.decodeTable(SettingsStore.loadBytes("191"));
			if (table != null) {
				applyTable(table);
			}
		} catch (Exception e) {
		}
	}

	/** Whether to ask before downloading a track: until the user chose, when the policy asks. */
	public static boolean isAutoDownloadEnabled() {
		return downloadOverride == null && downloadPolicy == 0;
	}

	/** True when the stored volume is off: then no progress screens show. */
	public static boolean isSilent() {
		return volume == 0;
	}

	public static boolean hasRetry() {
		return maxRetries > 0;
	}

	public static String getConnectionUrl() {
		return urlBase;
	}

	/** Sequence number of the user's actions in this run. */
	public static short getSortOrder() {
		// Pre-increment, so the first call returns 1. The short wraps negative after 32767 calls.
		return ++actionCount;
	}

	public static short getDefaultMax() {
		return (short) (defaultMin + 200);
	}

	public static byte getHighByte(short code) {
		// For example, code 0x1234 gives high byte 0x12 and low byte 0x34.
		return (byte) (code >> 8);
	}

	public static byte getLowByte(short code) {
		return (byte) code;
	}

	public static String getDeviceId() {
		return System.getProperty("microedition.platform");
	}

	/** The first file system root, as a file URL; null on a phone without one. */
	public static String getRootPath() {
		Enumeration roots = FileSystemRegistry.listRoots();
		return roots.hasMoreElements() ? "file:///" + roots.nextElement() : null;
	}

	public static String getUserRoot() {
		return getOptionalString((short) 50);
	}

	public static String getStoragePath() {
		String root = getUserRoot();
		// Property 50, when set and non-empty, wins over the first file system root.
		return root != null ? root : getRootPath();
	}

	public static long getStorageBudget() {
		// Property 51, else 33554432 bytes (32 MiB).
		return getLongValue((short) 51, 33554432L);
	}

	/** The hidden seeds are not part of this build, so there is nothing to unpack. */
	public static String unpack(String seed) {
		return seed;
	}

	// Other names that callers use for the members above.

	public static String getText(short id) {
		return getString(id);
	}

	public static boolean getFlag(short id) {
		return getBoolean(id);
	}

	public static boolean isEnabled(short id) {
		return getBoolean(id);
	}

	public static boolean hasOption(short id) {
		return getBoolean(id);
	}

	public static boolean isOptionOn(short id) {
		return getBoolean(id);
	}

	public static boolean isFeatureOn(short id) {
		return getBoolean(id);
	}

	public static void setValue(String name, String value) {
		put(name, value);
	}

	public static void set(String name, String value) {
		put(name, value);
	}

	public static void setProperty(String name, String value) {
		put(name, value);
	}

	public static String formatText(String text, Hashtable values) {
		return format(text, values);
	}
}
