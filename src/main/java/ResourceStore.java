/*
 * Loads, caches and saves the app's resources and the local storage behind them. loadResource
 * finds a resource in the application JAR, a local file, a record store or the network, and
 * returns a StreamHolder. A download is copied into local storage behind a StoredRecord header
 * while the caller reads it, and a partial copy can be resumed. The network path uses either the
 * shared SessionStore protocol (MSTP) or HttpFetcher. The rest of the class saves resources, keeps
 * a bounded image cache, wraps FileConnection directory and size operations, and creates the
 * FileStore instances lazily. All state is static and shared, and loadResource must run on the
 * task scheduler's thread once AppController is initialized.
 */
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InterruptedIOException;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.io.Connector;
import javax.microedition.io.file.FileConnection;
import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStoreException;
import javax.microedition.rms.RecordStoreNotFoundException;

/**
 * Every member is static, so all callers share one set of stores, one session and one image cache.
 */
public final class ResourceStore
{

    /**
     * Number of keys cacheImage keeps before it evicts the oldest one; it is public, so it can be
     * changed at run time.
     */
    public static int imageCacheLimit = 50;
    /**
     * Cache keys in the order they were added or last reused, oldest at index 0; it is kept in
     * step with cachedImages.
     */
    static Vector cacheKeys = new Vector();
    /**
     * Decoded images keyed by the store's dirName followed by the file name or URL, the same key
     * that fetchImage looks up.
     */
    public static Hashtable cachedImages = new Hashtable();
    /**
     * The one session object that every MSTP call reuses; getRequest creates it lazily, and
     * closeStores saves its encoded form as record "124", which createRequest reads back.
     */
    private static SessionStore cachedRequest;
    /**
     * Volatile, so a store assigned by getMusicStore on one thread is visible to other threads
     * that read the field.
     */
    public static volatile MusicFileStore musicStore;
    /**
     * This field and the three after it stay null until their get method creates and opens the
     * store; closeStores closes each one that is set.
     */
    public static FileStore imageStore;
    public static FileStore iconStore;
    public static FileStore dataStore;
    public static FileStore userStore;
    /**
     * Encrypted form of the appProperty value from the last MSTP response; after every MSTP call
     * it is replaced, with null when the response had none.
     */
    private static String sessionToken;
    /**
     * Encrypted form of the property value from the last MSTP response; it is decrypted into the
     * session's cookie before the next call.
     */
    private static String sessionCookie;
    /**
     * Holds the last non-null sessionId returned by an MSTP response.
     */
    public static String lastUrl = null;
    /**
     * Maps a request URL to the last xsvr exception thrown for it, unless the error mapper marks
     * that exception as ignored.
     */
    public static Hashtable lastErrors = new Hashtable();
    /**
     * Reset to null at the start of each loadResource call and set only when a download is being
     * copied into storage; the finally block hands it to the holder as dataSource.
     */
    public static ProgressStream progressStream;
    public static String pendingUrl = null;
    public static String lastEtag = null;
    public static String lastMessage = null;
    public static long lastSize = 0;

    /**
     * Returns true when any segment, split on '/' or '\', is "..", including forms where either
     * dot is written as %2e in either letter case. "a/%2E./b" gives the segment "%2e." and returns
     * true; "a..b" is one segment and returns false; null returns false.
     */
    private static boolean hasParentSegment(String name) {
        if (name == null) {
            return false;
        }
        int start = 0;
        int length = name.length();
        // The loop runs up to length inclusive, so the end of the string acts as a final separator
        // and the last segment is checked too.
        for (int i = 0; i <= length; i++) {
            if (i == length || name.charAt(i) == '/' || name.charAt(i) == '\\') {
                // Lowercasing lets "%2E" match the "%2e" forms below.
                String segment = name.substring(start, i).toLowerCase();
                if (segment.equals("..") || segment.equals(".%2e")
                        || segment.equals("%2e.") || segment.equals("%2e%2e")) {
                    return true;
                }
                start = i + 1;
            }
        }
        return false;
    }

    /**
     * Deletes the file when a connection is given and ignores null; every caller closes the
     * connection afterward and reopens it if it still needs one.
     */
    private static void deleteConnection(FileConnection fileConnection)
            throws IOException {
        if (fileConnection != null) {
            fileConnection.delete();
        }
    }

    /**
     * Returns a StreamHolder whose stream yields the resource body, whose listener is the
     * StoredRecord header and whose dataSource is the ProgressStream when a download is being
     * saved. It tries the JAR, then the cached copy, then the network, and on failure it retries
     * once under request.fallbackName. A cached copy is used when useCache is set; the network is
     * tried when online, when showProgress is set, and when the copy is missing, partial or the
     * request is marked sent.
     */
    public static StreamHolder loadResource(ServiceRequest request)
            throws IOException {

        FileStore fileStore = request.store;
        StreamHolder holder = new StreamHolder();
        progressStream = null;
        String fileStoreName = fileStore.dirName;
        String fileName = request.fileName;
        String localUrl = request.fallbackName;

        // Before AppController is initialized, or when it has no scheduler, the call may come from
        // any thread; after that, a call from another thread is rejected.
        if (AppController.initialized
                && AppController.getTaskScheduler() != null
                && Thread.currentThread() != AppController.getTaskScheduler().thread) {
            throw new NullPointerException("Must run in timer thread.");
        }
        // Stays true unless there was no cached copy and a network fetch was started.
        holder.closed = true;
        // Whatever dataStream holds when the method leaves becomes holder.stream in the finally
        // block, paired with fileConnection.
        InputStream dataStream = null;
        FileConnection fileConnection = null;
        InputStream responseBody = null;
        HttpFetcher connection = null;
        MstpResponse fetcher = null;
        try {
            boolean expired = false;
            boolean fileExists = false;
            StoredRecord storedRecord = null;
            // Number of body bytes already stored (the stored size minus the header length); it
            // also becomes the start of a resumed range request.
            long offset = 0;
            int headerLength = 0;
            String cachedEtag = null;
            InputStream cachedStream = null;
            String connectionName = null;
            byte storageType = request.type;
            // The JAR branch returns here, but the finally block still runs, so holder.stream ends
            // up as a ConnectionStream around dataStream with a null connection.
            if (storageType == Record.KIND_JAR) {
                dataStream = ResourceStore.class.getResourceAsStream("/" + fileName);
                if (dataStream == null) {
                    throw new NullPointerException("Couldn't find jar file /"
                            + fileName);
                }
                // Reads the header from the front of the resource, which leaves dataStream at the
                // start of the body.
                StoredRecord record = new StoredRecord(dataStream);
                holder.stream = dataStream;
                holder.listener = record;
                return holder;
            }
            // The stored copy is examined for a sent request even without useCache, because its
            // offset and expiry decide whether to resume.
            if (request.useCache || request.sent) {
                if (storageType == Record.KIND_FILE) {
                    // The name is checked before it is joined into a path.
                    if (hasParentSegment(fileName)) {
                        throw new IOException("Invalid file name: " + fileName);
                    }
                    connectionName = fileStore.getRootFor(fileName) + fileStoreName + fileName;
                    fileConnection = (FileConnection) Connector.open(
                            connectionName, Connector.READ_WRITE);
                    // A file shorter than 4 bytes counts as damaged: it is deleted, reopened so
                    // that the write path can create it again, and then treated as absent.
                    if ((fileExists = fileConnection.exists()) == true
                            && fileConnection.fileSize() < 4) {
                        ResourceStore.deleteConnection(fileConnection);
                        fileConnection.close();
                        fileConnection = (FileConnection) Connector.open(connectionName,
                                Connector.READ_WRITE);
                        fileExists = false;
                    }
                    if (fileExists) {
                        cachedStream = fileConnection.openInputStream();
                        try {
                            storedRecord = new StoredRecord(cachedStream);
                            // The header length is measured by encoding the parsed header again.
                            // For a file of 10,240 bytes with a 40-byte header, offset is 10,200;
                            // if the header declares 20,000 bytes, the copy is partial (expired)
                            // and a download can resume at 10,200.
                            headerLength = storedRecord.toBytes().length;
                            offset = fileConnection.fileSize() - headerLength;
                            expired = offset < storedRecord.size;
                            // This value of the cached header is passed to HttpFetcher.create with
                            // the request.
                            cachedEtag = storedRecord.path;
                        } catch (xdf ex) {
                            offset = fileConnection.fileSize();
                            storedRecord = new StoredRecord();
                            storedRecord.size = offset;
                            cachedStream.close();
                            fileConnection.close();
                            fileConnection = (FileConnection) Connector.open(
                                    connectionName, Connector.READ_WRITE);
                            cachedStream = fileConnection.openInputStream();
                        } catch (IOException e) {
                            cachedStream.close();
                            ResourceStore.deleteConnection(fileConnection);
                            fileConnection.close();
                            fileConnection = (FileConnection) Connector.open(
                                    connectionName, Connector.READ_WRITE);
                            fileExists = false;
                        }
                    }
                } else if (storageType == Record.KIND_RMS) {
                    // In the record store the file name is the record name; a record under 4 bytes
                    // or a missing store counts as no copy, and any other store error is rethrown
                    // as an IOException.
                    connectionName = fileName;
                    byte[] bytes = null;
                    try {
                        bytes = SettingsStore.loadBytes(fileName);
                        fileExists = bytes.length >= 4;
                    } catch (RecordStoreNotFoundException ex) {
                        fileExists = false;
                    } catch (RecordStoreException ex) {
                        throw new IOException(ex.toString());
                    }
                    if (fileExists) {
                        cachedStream = new ByteArrayInputStream(bytes);
                        try {
                            storedRecord = new StoredRecord(cachedStream);
                            headerLength = storedRecord.toBytes().length;
                            offset = bytes.length - headerLength;
                            expired = offset < storedRecord.size;
                            cachedEtag = storedRecord.path;
                        } catch (IOException ex) {
                            fileExists = false;
                        }
                    }
                }
                // The cached stream is served only for useCache; a request that is only marked
                // sent uses the cached header just to decide whether to resume.
                if (fileExists && request.useCache) {
                    // Setting 65 (default 32768) gives the buffer size for every stream this
                    // method builds.
                    int bufferSize = Settings.getInt((short) 65, 32768);
                    dataStream = new BufferedInput(cachedStream, bufferSize);
                    holder.listener = storedRecord;
                    // Records the entry in the store with its declared size and the number of body
                    // bytes already present.
                    if (fileStore != null) {
                        fileStore.register(fileStore.createEntry(fileName, (int) storedRecord.size,
                                (int) offset));
                    }
                }
            }
            // No network access happens when offline or without showProgress; in that case control
            // goes to the branch that returns the copy or the fallback.
            if (!Settings.isOffline() && request.showProgress
                    && (fileExists != true || expired || request.sent)) {
                // Runs a roaming check in this thread unless one is already in progress; an
                // IOException passes through unchanged and any other failure is wrapped in xconn.
                if (RoamingCheck.inProgress == false) {
                    RoamingCheck check = new RoamingCheck();
                    try {
                        check.doRun();
                    } catch (IOException e) {
                        throw e;
                    } catch (Exception e) {
                        throw new xconn(e.toString());
                    }
                }
                if (fileExists == false) {
                    holder.closed = false;
                }
                String responseUrl = null;
                boolean supported = false;
                int responseCode = 0;
                boolean allowed = false;
                boolean negotiatedChunks = false;
                // For MSTP, supported and allowed are always true, so a response is never treated
                // as not modified or refused.
                boolean equals = request.protocol.equals(ServiceRequest.MSTP);
                if (equals) {
                    supported = true;
                    allowed = true;
                    Guid guid = null;
                    // The session fields are set through getRequest(false, -1), which does not
                    // change baseUrl. They must be set before getRequest(true, ...) below, because
                    // resolveKeyName reads the session's guid.
                    if (AppController.subscriptionModel != null) {
                        guid = AppController.subscriptionModel.userGuid;
                    }
                    if (guid == null) {
                        SessionStore cache = ResourceStore.getRequest(
                                false, (byte) -1);
                        cache.guid = null;
                    } else {
                        SessionStore cache = ResourceStore.getRequest(
                                false, (byte) -1);
                        cache.guid = guid.toString();
                    }
                    if (ResourceStore.sessionToken != null) {
                        // The token is kept encrypted and decrypted before use.
                        String propToken = StreamCodec.decryptString(
                                Settings.getProperty(Settings.defaultKey), ResourceStore.sessionToken);
                        SessionStore cache = ResourceStore.getRequest(
                                false, (byte) -1);
                        cache.authToken = propToken;
                    }
                    SessionStore cache = ResourceStore.getRequest(
                            false, (byte) -1);
                    cache.clientId = Settings.getDeviceId();
                    if (ResourceStore.sessionCookie != null) {
                        String propCookie = StreamCodec.decryptString(
                                Settings.getProperty(Settings.defaultKey), ResourceStore.sessionCookie);
                        SessionStore cache2 = ResourceStore.getRequest(
                                false, (byte) -1);
                        cache2.cookie = propCookie;
                    }
                    // A POST queues the URL together with its body as a PostPart; every other
                    // method queues just the URL. Both use a 30 s connect and 60 s read timeout.
                    if (request.method == "POST") {
                        SessionStore requestCache = ResourceStore.getRequest(
                                true, request.requestKey);
                        String url = request.buildUrl();
                        byte[] body = request.body;
                        int bufferSize = Settings.getInt((short) 65, 32768);
                        boolean buffered = Settings.useBuffering;
                        requestCache.connectTimeout = 30000;
                        requestCache.readTimeout = 60000;
                        requestCache.bufferSize = bufferSize;
                        requestCache.sentRequests.addElement(new PostPart(url, body));
                        requestCache.buffered = buffered;
                        fetcher = requestCache.execute();
                    } else {
                        SessionStore requestCache = ResourceStore.getRequest(
                                true, request.requestKey);
                        String url = request.buildUrl();
                        int bufferSize = Settings.getInt((short) 65, 32768);
                        boolean buffered = Settings.useBuffering;
                        requestCache.connectTimeout = 30000;
                        requestCache.readTimeout = 60000;
                        requestCache.bufferSize = bufferSize;
                        requestCache.pendingRequests.addElement(url);
                        requestCache.buffered = buffered;
                        fetcher = requestCache.execute();
                    }
                    String processed = fetcher.sessionId;
                    String passwordToken = null;
                    // The returned values are stored only in encrypted form, keyed by the
                    // Settings.defaultKey property; a missing value clears the stored one.
                    if (fetcher.appProperty != null) {
                        passwordToken = StreamCodec.encryptString(
                                Settings.getProperty(Settings.defaultKey), fetcher.appProperty);
                    }
                    ResourceStore.sessionToken = passwordToken;
                    String sessionToken = null;
                    if (fetcher.property != null) {
                        sessionToken = StreamCodec.encryptString(Settings.getProperty(Settings.defaultKey), fetcher.property);
                    }
                    ResourceStore.sessionCookie = sessionToken;
                    // Only these two status codes change the flag; any other code leaves it as it
                    // was.
                    if (fetcher.statusCode == 1200) {
                        Settings.setFlag(false);
                    } else if (fetcher.statusCode == 1100) {
                        Settings.setFlag(true);
                    }
                    if (processed != null) {
                        ResourceStore.lastUrl = processed;
                    }
                } else {
                    // Settings.urlParameters is applied to the URL before it is used as the
                    // failure key and as the request address.
                    responseUrl = Settings.buildPath(request.buildUrl(),
                            Settings.urlParameters);
                    boolean rangeHeader = false;

                    long endByte = -1;
                    // URLs that failed before are fetched in smaller ranges
                    Integer chunkCount = (Integer) RetryTracker.failures.get(responseUrl);
                    // Holds the expected total size of the resource, used to split the download
                    // into chunks.
                    long fileSize = request.timestamp;
                    if (chunkCount != null && chunkCount.intValue() > 0
                            && fileSize > 0) {
                        // The chunk is the total size divided by 2, 4 or 8 after 1, 2, or 3 or
                        // more failures. For 8,000,000 bytes, two failures and offset 1,000,000,
                        // the chunk is 2,000,000, which is less than the 7,000,000 remaining, so
                        // bytes 1,000,000 to 3,000,000 are requested. endByte stays -1 when no
                        // chunk limit applies.
                        int factor = (1 << Math.min(3, chunkCount.intValue()));
                        long length = fileSize / factor;
                        if (length < fileSize - offset) {
                            rangeHeader = true;
                            endByte = offset + length;
                        }
                    }
                    // A ranged request starting at offset is made when resuming a partial copy or
                    // when limiting the chunk.
                    connection = HttpFetcher.create(
                            request.method,
                            responseUrl,
                            expired || rangeHeader,
                            offset,
                            endByte,
                            cachedEtag,
                            request.contentType,
                            request.body,
                            Settings.getInt((short) 65, 32768),
                            Settings.useBuffering);
                    connection.open(30000, 60000);
                    responseCode = connection.responseCode;
                    responseBody = connection.progress;
                    // Only 304 makes supported false; only 200 and 206 make the body usable, and
                    // 206 means the server honoured the range.
                    supported = responseCode != 304;
                    allowed = responseCode == 200 || responseCode == 206;
                    negotiatedChunks = responseCode == 206;
                }
                // A reply whose body is not used is closed, which releases its connection.
                if (allowed == false && responseBody != null) {
                    responseBody.close();
                }
                // The stored copy is complete and the server answered 304, so the cached stream
                // set up earlier is returned.
                if (fileExists == true && expired == false && supported == false) {
                    return holder;
                } else {
                    // Clearing fallbackName before the recursive call means the fallback is tried
                    // at most once.
                    if (allowed == false) {
                        if (localUrl != null) {
                            request.fileName = localUrl;
                            request.fallbackName = null;
                            return ResourceStore.loadResource(request);
                        } else {
                            throw new FileNotFoundError(fileName);
                        }
                    } else {
                        long length = 0;
                        // The MSTP response arrives as a list of parts. The first part whose name
                        // is a prefix of the request URL becomes the body, and every other part is
                        // decoded as a Record and handled by its type.
                        if (equals) {
                            // Cleared so that the first matching part can claim the body; later
                            // matching parts are decoded like any other part.
                            responseBody = null;
                            Vector items = new Vector();
                            Vector cookies = fetcher.sentLines;
                            if (cookies != null) {
                                Vector combinedList = null;
                                for (int cookieIndex = 0; cookieIndex
                                        < cookies.size(); cookieIndex++) {
                                    SentPart cookie = (SentPart) cookies.elementAt(cookieIndex);
                                    if (responseBody == null
                                            && request.buildUrl().startsWith(cookie.name)) {
                                        // The header for an MSTP body takes its size and owner
                                        // from the part; the times are 0 and there is no path.
                                        storedRecord = new StoredRecord();
                                        storedRecord.size = cookie.length;
                                        storedRecord.modifiedTime = 0;
                                        storedRecord.creationTime = 0;
                                        storedRecord.path = null;
                                        storedRecord.owner = cookie.type;
                                        responseBody = new ByteArrayInputStream(
                                                cookie.data);
                                        length = storedRecord.size;
                                    } else {
                                        Record item = Record.codec.readFromBytes(cookie.data);
                                        if (item instanceof ErrorPresentation) {
                                            ErrorPresentation track = (ErrorPresentation) item;
                                            items.addElement(track);
                                        }

                                        // These checks are separate ifs, and the ServerOrder test
                                        // below has an else. Error, property and message items are
                                        // therefore also saved through saveResource.
                                        if (item instanceof PropertyRecord) {
                                            PropertyRecord setting = (PropertyRecord) item;
                                            PropertyList settings = Settings.getPropertyList();
                                            if (settings != null) {
                                                // An item with the same sequence is removed first,
                                                // so the list holds one entry per sequence; a failed
                                                // save is ignored, and the setting is still applied.
                                                int existingIndex = settings.indexOfItem(setting.sequence);
                                                if (existingIndex != -1) {
                                                    settings.removeAt(existingIndex);
                                                }
                                                settings.addItem(setting);
                                                try {
                                                    byte[] data = settings.serialize((byte) 1);
                                                    SettingsStore.saveBytes("139", data);
                                                    Settings.onPropertiesSaved();
                                                } catch (Exception ex) {
                                                }
                                                Settings.applyProperty(setting.sequence, setting.label);
                                            }
                                        }

                                        if (item instanceof StringPairList) {
                                            StringPairList pair = (StringPairList) item;
                                            MessageList messages = Settings.getMessageList();
                                            if (messages != null) {
                                                // Same replace-then-save pattern as the properties,
                                                // with the account stamped on the list before it is
                                                // serialized as record "162".
                                                int idx = messages.findIndexById(pair.id);
                                                if (idx != -1) {
                                                    messages.removeAt(idx);
                                                }
                                                messages.addItem(pair);
                                                try {
                                                    messages.account = Settings.account;
                                                    byte[] data2 = messages.serialize((byte) 1);
                                                    SettingsStore.saveBytes("162", data2);
                                                    Settings.onMessagesSaved();
                                                } catch (Exception ex2) {
                                                }
                                                Settings.applyMessage(pair.id, pair.getValue());
                                            }
                                        }

                                        if (item instanceof ServerOrder) {
                                            PriorityTask task = null;
                                            // Task type 1 loads bytes; type 2 starts a ModeTask
                                            // for kinds 48 and 69 and a record load otherwise;
                                            // type 3 saves an image when data is present, else
                                            // loads one by its hex id; type 4 reads a challenge.
                                            // Any other type produces no task.
                                            switch (((ServerOrder) item).getTaskType()) {
                                                case 1:
                                                {
                                                    SerializedItem serializedItem = (SerializedItem) item;
                                                    task = new ByteLoadTask(
                                                            (Record) serializedItem.record, null, serializedItem.payload);
                                                    break;
                                                }
                                                case 2:
                                                {
                                                    LoadRecordOrder textTask = (LoadRecordOrder) item;
                                                    if (textTask.kind == 48
                                                            || textTask.kind == 69) {
                                                        task = new ModeTask(textTask.kind);
                                                    } else {
                                                        task = new RecordLoadTask(
                                                                textTask.kind, textTask.payload);
                                                    }
                                                    break;
                                                }
                                                case 3:
                                                {
                                                    ImageTaskEntry lookupTable = (ImageTaskEntry) item;
                                                    if (lookupTable.data != null) {
                                                        task = new ImageSaveTask(lookupTable);
                                                    } else {
                                                        task = new ImageLoadTask(
                                                                lookupTable.getFd().toHexString());
                                                    }
                                                    break;
                                                }
                                                case 4:
                                                    task = new ChallengeReader();
                                                    break;
                                                default:
                                                    break;
                                            }
                                            if (task != null) {
                                                // An image save runs at once in this thread and its
                                                // errors are ignored; every other task is scheduled
                                                // 1000 ms later.
                                                if (task instanceof ImageSaveTask) {
                                                    try {
                                                        task.doRun();
                                                    } catch (Exception e) {
                                                    }
                                                } else {
                                                    AppController.getTaskScheduler().schedule(
                                                            task, 1000L);
                                                }
                                            }
                                        } else {
                                            try {
                                                // The item is saved to the store Lookup.find returns
                                                // for it, with isHidden becoming the file's hidden
                                                // attribute. It is then reloaded through the
                                                // registry by its full path, so the cache manager
                                                // holds the new data.
                                                ResourceStore.saveResource(item.getFileName(),
                                                        item.getKind(), cookie.data,
                                                        Lookup.find(item), item.isHidden());
                                                Record entry = (Record) Lookup.registry.get(item.getFullPath());
                                                if (entry != null) {
                                                    Record.cacheManager.loadRecord(entry);
                                                }
                                                // the account's member and its friends are read back
                                                // from stored copies of their own: those hold what it brought
                                                if (entry instanceof CustomerAccount) {
                                                    Record.cacheManager.save(((CustomerAccount) entry).state, false);
                                                    Record.cacheManager.save(((CustomerAccount) entry).state.settings, false);
                                                }
                                                if (entry instanceof Podcast) {
                                                    Podcast podcast = (Podcast) entry;
                                                    // Lists from every podcast in the response are
                                                    // collected without duplicates and refreshed once
                                                    // after the loop, not once per podcast.
                                                    RecordList[] lists = podcast.getLists();
                                                    if (lists != null) {
                                                        if (combinedList == null) {
                                                            combinedList = new Vector(lists.length);
                                                        }
                                                        for (int i = 0; i < lists.length; i++) {
                                                            if (!combinedList.contains(lists[i])) {
                                                                combinedList.addElement(lists[i]);
                                                            }
                                                        }
                                                    }
                                                    // A podcast marked deleted is removed from the
                                                    // library; any other podcast is added.
                                                    if (!podcast.deleted) {
                                                        AppController.purchaseModel.library.addItem(podcast);
                                                    } else {
                                                        AppController.purchaseModel.library.removeItem(podcast, true);
                                                    }
                                                }
                                                if (entry instanceof Purchase
                                                        && AppController.settingsModel.weeklyPrice != null) {
                                                    Settings.put("subscription.weekly.price", AppController.settingsModel.weeklyPrice);
                                                }
                                            } catch (Exception e) {
                                            }
                                        }
                                    }
                                }
                                if (combinedList != null) {
                                    for (int idx = 0; idx < combinedList.size(); idx++) {
                                        RecordList entry = (RecordList) combinedList.elementAt(idx);
                                        if (entry != null) {
                                            entry.refresh();
                                        }
                                    }
                                }
                                // The dialog chain returns to the request's listener, or else to
                                // the current screen, skipping past any TimedDialogs stacked on
                                // it. The default callback is the main menu, or a menu item for
                                // that screen.
                                TimedDialog displayScreen = null;
                                Screen screen = request.listener;
                                Option callback = request.serviceContext;
                                if (screen == null) {
                                    screen = AppController.getCanvas().currentScreen;
                                }
                                while (screen != null && screen instanceof TimedDialog) {
                                    screen = ((TimedDialog) screen).nextItem;
                                }
                                if (callback == null) {
                                    if (screen == null) {
                                        callback = AppController.mainMenu;
                                    } else {
                                        callback = MenuItem.createMenuItem(screen, 4);
                                    }
                                }
                                // Dialogs are chained backwards so the first item is shown on top
                                for (int i = items.size() - 1; i >= 0; i--) {
                                    ErrorPresentation contentItem = (ErrorPresentation) items.elementAt(i);
                                    // Each dialog's next item is the underlying screen, and the
                                    // callback for the dialog built after it opens this dialog.
                                    // With items A and B, B is built first, then A with a callback
                                    // to B, and A is shown.
                                    if ((displayScreen = MessageDialog.create(callback,
                                            contentItem, null, null, null, screen)) instanceof ErrorReport) {
                                        ((ErrorReport) displayScreen).setReturnScreen(screen);
                                    }
                                    displayScreen.setNextItem((Screen) screen);
                                    callback = MenuItem.createMenuItem(displayScreen, 4);
                                }
                                if (displayScreen != null) {
                                    AppCanvas.show(displayScreen);
                                }
                            }
                            // No part matched the request URL, so there is no body: the fallback
                            // is tried, otherwise the file is reported missing.
                            if (storedRecord == null) {
                                if (localUrl != null) {
                                    request.fileName = localUrl;
                                    request.fallbackName = null;
                                    return ResourceStore.loadResource(request);
                                } else {
                                    throw new FileNotFoundError(fileName);
                                }
                            }
                        } else {
                            // The HTTP header takes its size from request.timestamp, its times
                            // from the response's date and expiration, its path from Last-Modified
                            // and its owner from the content type.
                            length = request.timestamp;
                            AppController.mainLog.info("FILESIZE[" + length
                                    + "] [" + fileName + "]");
                            storedRecord = new StoredRecord();
                            storedRecord.size = length;
                            storedRecord.modifiedTime = connection.date;
                            storedRecord.creationTime = connection.expiration;
                            storedRecord.path = connection.lastModified;
                            storedRecord.owner = connection.contentType;
                        }
                        if (fileStore != null) {
                            fileStore.setExpectedSize(length);
                        }
                        int contentLength = 0;
                        // Resumes a partial copy: writing starts at headerLength + offset. With a
                        // 40-byte header and 10,200 stored bytes, writing starts at 10,240 and
                        // startOffset is 10,200. The caller reads the stored bytes followed by the
                        // new ones, which are copied into the file as they are read.
                        if (expired && negotiatedChunks) {
                            // Append the rest of the download after the bytes already stored
                            long stopVal = headerLength + offset;
                            OutputStream startStream = fileConnection.openOutputStream(stopVal);
                            BufferedOutput bufferedOutput = new BufferedOutput(
                                    startStream, Settings.getInt((short) 65, 32768));
                            startStream = bufferedOutput;
                            // When nothing precedes the write position, the header is written
                            // first and headerLength becomes its encoded size.
                            if (stopVal == 0) {
                                storedRecord.writeTo(startStream);
                                stopVal = headerLength = storedRecord.toBytes().length;
                            }
                            contentLength = (int) (stopVal - headerLength);
                            ResourceStore.progressStream = new ProgressStream(
                                    responseBody, startStream, Settings.getInt((short) 65, 32768));
                            ResourceStore.progressStream.startOffset = contentLength;
                            dataStream = new ConcatenatedInputStream(cachedStream,
                                    ResourceStore.progressStream);
                        } else if (!request.useCache && !request.sent) {
                            dataStream = responseBody;
                        } else {
                            // A fresh copy: the file is created with its parent folders if needed,
                            // registered with 0 bytes present, and rewritten from the start with
                            // the header first. The ProgressStream then copies the body into it
                            // while the caller reads.
                            OutputStream fileOutput = null;
                            if (request.type == Record.KIND_FILE) {
                                if (fileExists == false) {
                                    String filePath = connectionName;
                                    FileConnection dirCon = null;
                                    try {
                                        // The folder is everything up to and including the last
                                        // '/' of the path.
                                        ResourceStore.ensureDirectory(filePath.substring(
                                                0, filePath.lastIndexOf('/') + 1));
                                        dirCon = (FileConnection) Connector.open(
                                                filePath, Connector.READ_WRITE);
                                        if (dirCon.exists() == false) {
                                            dirCon.create();
                                        }
                                    } finally {
                                        if (dirCon != null) {
                                            dirCon.close();
                                        }
                                    }
                                }
                                if (fileStore != null) {
                                    fileStore.register(fileStore.createEntry(fileName, (int) length, 0));
                                }
                                fileOutput = (new BufferedOutput(
                                        fileConnection.openOutputStream(),
                                        Settings.getInt((short) 65, 32768)));
                                if (storedRecord != null) {
                                    storedRecord.writeTo(fileOutput);
                                }
                            } else {
                                fileOutput = new RecordStoreOutputStream(fileName);
                                storedRecord.writeTo(fileOutput);
                            }
                            dataStream = ResourceStore.progressStream = new ProgressStream(
                                    responseBody,
                                    fileOutput,
                                    Settings.getInt((short) 65, 32768));
                        }
                        holder.listener = storedRecord;
                    }
                }
            } else if (fileExists) {
                return holder;
            } else {
                if (localUrl != null) {
                    return ResourceStore.loadResource(new ServiceRequest(localUrl,
                            null, request.store));
                } else {
                    // A missing resource is reported as access denied when offline and as not
                    // found when online.
                    if (Settings.isOffline()) {
                        throw new AccessDeniedException(fileName);
                    } else {
                        throw new ContentNotFoundException(fileName);
                    }
                }
            }
        } catch (xsvr ex) {
            if (request.buildUrl() != null) {
                ErrorInfo info = Settings.errorMapper.findMapping(ex);
                if (!info.ignored) {
                    ResourceStore.lastErrors.put(request.buildUrl(), ex);
                }
            }
            throw ex;
        } finally {
            holder.dataSource = ResourceStore.progressStream;
            if (dataStream == null && fileConnection != null) {
                try {
                    fileConnection.close();
                } catch (IOException e) {
                }
            }
            if (dataStream != null) {
                dataStream = new ConnectionStream(dataStream, fileConnection);
            }
            holder.stream = dataStream;
        }
        return holder;
    }

    /**
     * Writes content as a complete resource: a header with size equal to the content length, zero
     * times, no path and the CONTENT_TYPE owner, then the bytes. It registers the entry with equal
     * size and bytes present; allowWrites is passed on as the file's hidden attribute.
     */
    public static void saveResource(String fileName, int storageType,
            byte[] content, FileStore store, boolean allowWrites)
            throws IOException {
        OutputStream responseStream = null;
        try {
            if (storageType == Record.KIND_RMS) {
                responseStream = new RecordStoreOutputStream(fileName);
            } else {
                responseStream = openResourceOutput(store, fileName, true, allowWrites);
            }
            responseStream = new BufferedOutput(responseStream);
            StoredRecord record = new StoredRecord();
            record.size = content.length;
            record.modifiedTime = 0;
            record.creationTime = 0;
            record.path = null;
            record.owner = Record.CONTENT_TYPE;
            record.writeTo(responseStream);
            responseStream.write(content);
            store.register(store.createEntry(fileName, content.length, content.length));
        } finally {
            if (responseStream != null) {
                responseStream.close();
            }
        }
    }

    /**
     * Opens a file under the store's root and dirName for writing from byte 0: it rejects names
     * with a ".." segment, creates the folder, and creates or truncates the file. It returns a
     * CloseableOutputStream that carries the connection; if no stream is obtained, the connection
     * is closed here.
     */
    public static OutputStream openResourceOutput(FileStore fileStore,
            String fileName, boolean createParents, boolean hidden)
            throws IOException {
        OutputStream responseStream = null;

        if (hasParentSegment(fileName)) {
            throw new IOException("Invalid file name: " + fileName);
        }
        String storeName = fileStore.dirName;
        String resolvedFileName = fileStore.getRoot() + storeName + fileName;
        String resolvedDpath = fileStore.getRoot() + storeName;
        FileConnection responseConnection = null;
        try {
            ResourceStore.ensureDirectory(resolvedDpath);
            // The folder is checked again after ensureDirectory, so a folder that could not be
            // created is reported as missing instead of failing at open.
            if (!ResourceStore.fileExists(resolvedDpath)) {
                throw new FileNotFoundError(resolvedDpath);
            }
            responseConnection = (FileConnection) Connector.open(resolvedFileName, Connector.READ_WRITE);
            if (responseConnection.exists() == false) {
                responseConnection.create();
            } else {
                responseConnection.truncate(0);
            }
            responseConnection.setHidden(hidden);
            responseStream = ((FileConnection) responseConnection).openOutputStream();
        } finally {
            if (responseStream == null && responseConnection != null) {
                responseConnection.close();
            }
        }
        if (responseStream != null) {
            responseStream = new CloseableOutputStream(responseStream, responseConnection);
        }
        return responseStream;
    }

    /**
     * Tries primary and then backup, each through fetchImage, which also caches under its own
     * name. When cacheResult is set, the result is also cached under primary's key, so a backup
     * image found after primary failed is stored under primary's name.
     */
    public static Image loadImage(FileStore store, String primary,
            String backup, boolean cacheResult, PriorityTask task)
            throws IOException {
        Image result = null;
        String fileName = null;
        if (primary != null) {
            fileName = primary;
            result = fetchImage(store, primary, null, Record.KIND_FILE, task);
        }
        if (result == null && backup != null) {
            result = ResourceStore.loadImage(store, backup, null);
        }
        if (result != null && cacheResult && fileName != null) {
            cacheImage(store.dirName + fileName, result);
        }
        return result;
    }

    /**
     * Bounded cache with the oldest key at index 0. At the limit the oldest key and its image are
     * dropped first, even when cacheKey is already present. A present key moves to the end and
     * keeps its old image; a new key is added with the given image.
     */
    private static void cacheImage(String cacheKey, Image image) {
        String firstKey = null;
        if (cacheKeys.size() >= imageCacheLimit) {
            firstKey = (String) cacheKeys.elementAt(0);
            cachedImages.remove(firstKey);
            cacheKeys.removeElementAt(0);
        }
        if (cacheKeys.contains(cacheKey)) {
            cacheKeys.removeElement(cacheKey);
            cacheKeys.addElement(cacheKey);
        } else {
            cacheKeys.addElement(cacheKey);
            cachedImages.put(cacheKey, image);
        }
    }

    /**
     * Returns the image from the cache, or else loads it through loadResource and decodes it; a
     * null primary name falls back to fallbackUrl. InterruptedIOException and
     * AccessDeniedException are rethrown, and any other failure returns null so that loadImage can
     * try its backup.
     */
    private static Image fetchImage(FileStore fileStore, String primaryUrl,
            String fallbackUrl, byte entryType, PriorityTask statusTask)
            throws IOException {
        Image image = null;
        if (primaryUrl == null) {
            primaryUrl = fallbackUrl;
        }
        if (primaryUrl != null) {
            ServiceRequest request = new ServiceRequest(primaryUrl, fallbackUrl, fileStore);
            request.type = entryType;
            if ((image = (Image) ResourceStore.cachedImages.get(fileStore.dirName + primaryUrl)) == null) {
                // The task's status shows which URL is loading until the load finishes.
                if (statusTask != null) {
                    statusTask.setStatus(CodeConstants.SHORT_CODE_58);
                    statusTask.resultRows = new Object[][]{{CodeConstants.BYTE_CODE_24,
                        primaryUrl}};
                }
                InputStream stream = null;
                try {
                    StreamHolder holder = ResourceStore.loadResource(request);
                    stream = holder.stream;
                    if (stream != null) {
                        image = Image.createImage(stream);
                        cacheImage(fileStore.dirName + primaryUrl, image);
                    }
                    if (!(stream instanceof ProgressStream)) {
                        statusTask.setStatus((Short) null);
                        statusTask.resultRows = null;
                    }
                } catch (InterruptedIOException ex) {
                    throw ex;
                } catch (AccessDeniedException ex) {
                    throw ex;
                } catch (Exception ex) {
                } finally {
                    if (stream != null) {
                        stream.close();
                    }
                }
            } else if (fileStore != null) {
                // A cache hit still touches the entry in its store.
                fileStore.touch(primaryUrl);
            }
        }
        return image;
    }

    /**
     * Loads a local file image without a status task and without adding a further cache entry
     * under another name.
     */
    public static Image loadImage(FileStore fileStore, String primaryUrl,
            String fallbackUrl) throws IOException {
        return fetchImage(fileStore, primaryUrl, fallbackUrl, Record.KIND_FILE, null);
    }

    /**
     * Opens the path read-only only to ask for the free space, and closes the connection even when
     * the call throws.
     */
    public static long getAvailableSize(String branch) throws IOException {
        FileConnection con = null;
        try {
            con = (FileConnection) Connector.open(branch, Connector.READ);
            return con.availableSize();
        } finally {
            if (con != null) {
                con.close();
            }
        }
    }

    /**
     * Opens the address and waits for the response; a failure or an error status is thrown.
     */
    public static void probeConnection(String url) throws IOException {
        // Issues a plain GET with no range, no validator and a 1024-byte buffer, using the same 30
        // s connect and 60 s read timeouts as loadResource.
        HttpFetcher fetcher = HttpFetcher.create("GET", url, false, -1L, -1L, null, null, null, 1024, true);
        fetcher.open(30000, 60000);
        fetcher.progress.close();
    }

    /**
     * Same pattern as getAvailableSize, returning the total size of the file system that holds the
     * path.
     */
    public static long getTotalSize(String branch) throws IOException {
        FileConnection con = null;
        try {
            con = (FileConnection) Connector.open(branch, Connector.READ);
            return con.totalSize();
        } finally {
            if (con != null) {
                con.close();
            }
        }
    }

    /**
     * Deletes children before their folder, since a folder must be empty to be deleted. Child
     * names are appended directly to path, which relies on the folder path ending in '/' and on
     * FileConnection.list() returning subfolder names with a trailing '/'. A missing path is
     * ignored, and a file has its hidden attribute cleared before deletion.
     */
    public static void deleteRecursive(String path) throws IOException {
        FileConnection con = null;
        try {
            con = (FileConnection) Connector.open(path, Connector.READ_WRITE);
            if (con.exists()) {
                if (con.isDirectory()) {
                    Enumeration names = con.list();
                    while (names.hasMoreElements()) {
                        deleteRecursive(path + (String) names.nextElement());
                    }
                    con.delete();
                } else {
                    con.setHidden(false);
                    con.delete();
                }
            }
        } finally {
            if (con != null) {
                con.close();
            }
        }
    }

    public static void ensureDirectory(String dir) throws IOException {
        if (fileExists(dir)) {
            return;
        }
        FileConnection con = null;
        String parentDir;
        try {
            parentDir = dir.substring(0, dir.lastIndexOf('/', dir.length() - 2) + 1);
            if (!fileExists(parentDir)) {
                ensureDirectory(parentDir);
            }
            con = (FileConnection) Connector.open(dir, Connector.READ_WRITE);
            if (con.exists() == false) {
                con.mkdir();
            }
        } finally {
            if (con != null) {
                con.close();
            }
        }
    }

    /**
     * Any IOException while opening or checking counts as not existing; the connection is always
     * closed.
     */
    public static boolean fileExists(String path) throws IOException {
        FileConnection con = null;
        boolean found = false;
        try {
            con = (FileConnection) Connector.open(path, Connector.READ_WRITE);
            found = con.exists();
        } catch (IOException ex) {
            found = false;
        } finally {
            if (con != null) {
                con.close();
            }
        }
        return found;
    }

    /**
     * Closes each store that exists, ignoring its errors, and then saves the session as record
     * "124". getRequest creates a session when none exists, so that record is written on every
     * call.
     */
    public static void closeStores() throws RecordStoreException, IOException {
        if (ResourceStore.musicStore != null) {
            try {
                ResourceStore.musicStore.close();
            } catch (Exception ex) {
            }
        }
        if (ResourceStore.dataStore != null) {
            try {
                ResourceStore.dataStore.close();
            } catch (Exception ex) {
            }
        }
        if (ResourceStore.userStore != null) {
            try {
                ResourceStore.userStore.close();
            } catch (Exception ex) {
            }
        }
        if (ResourceStore.imageStore != null) {
            try {
                ResourceStore.imageStore.close();
            } catch (Exception ex) {
            }
        }
        if (ResourceStore.iconStore != null) {
            try {
                ResourceStore.iconStore.close();
            } catch (Exception ex) {
            }
        }
        if (ResourceStore.getRequest(true, (byte) -1) != null) {
            byte[] data = ResourceStore.getRequest(true, (byte) -1).encode();
            SettingsStore.saveBytes("124", data);
        }
    }

    /**
     * Creates and opens the data store on first use. The two budget limits are shares of the
     * storage budget in ten-thousandths, so a budget of 1,000,000 with a share of 2500 gives
     * 250,000.
     */
    public static FileStore getDataStore() {
        if (ResourceStore.dataStore == null) {
            ResourceStore.dataStore = new FileStore("Data/",
                    Settings.getRootPath(),
                    Settings.getUserRoot(),
                    Settings.dataMax,
                    Settings.dataMin,
                    Settings.defaultReserve,
                    AppController.appInstance,
                    Settings.getStorageBudget() * Settings.dataLowShare / 10000,
                    Settings.getStorageBudget() * Settings.dataHighShare / 10000,
                    Settings.rootReserve);
            ResourceStore.dataStore.open();
        }
        return ResourceStore.dataStore;
    }

    /**
     * Uses the user root, or the root path with the app instance and root reserve when the user
     * root is null or empty. It gets no second root, unlimited budgets and a 0 final argument.
     */
    public static FileStore getUserStore() {
        if (ResourceStore.userStore == null) {
            AppController source = null;

            String accessToken = Settings.getUserRoot();
            long max = Settings.dataMax;
            long min = Settings.dataMin;
            long suffix = Settings.defaultReserve;

            if (accessToken == null || accessToken.length() == 0) {
                accessToken = Settings.getRootPath();
                source = AppController.appInstance;
                suffix = Settings.rootReserve;
            }
            ResourceStore.userStore = new FileStore("User/",
                    accessToken, null, max, min,
                    suffix, source, Long.MAX_VALUE, Long.MAX_VALUE, 0);
            ResourceStore.userStore.open();
        }
        return ResourceStore.userStore;
    }

    /**
     * Same construction as getDataStore, with the image limits and shares.
     */
    public static FileStore getImageStore() {
        if (ResourceStore.imageStore == null) {
            ResourceStore.imageStore = new FileStore("Images/",
                    Settings.getRootPath(),
                    Settings.getUserRoot(),
                    Settings.imageMax,
                    Settings.imageMin,
                    Settings.defaultReserve,
                    AppController.appInstance,
                    Settings.getStorageBudget() * Settings.imageLowShare / 10000,
                    Settings.getStorageBudget() * Settings.imageHighShare / 10000,
                    Settings.rootReserve);
            ResourceStore.imageStore.open();
        }
        return ResourceStore.imageStore;
    }

    /**
     * Same construction as getDataStore, with the icon limits and shares.
     */
    public static FileStore getIconStore() {
        if (ResourceStore.iconStore == null) {
            ResourceStore.iconStore = new FileStore("Icons/",
                    Settings.getRootPath(),
                    Settings.getUserRoot(),
                    Settings.iconMax,
                    Settings.iconMin,
                    Settings.defaultReserve,
                    AppController.appInstance,
                    Settings.getStorageBudget() * Settings.iconLowShare / 10000,
                    Settings.getStorageBudget() * Settings.iconHighShare / 10000,
                    Settings.rootReserve);
            ResourceStore.iconStore.open();
        }
        return ResourceStore.iconStore;
    }

    /**
     * Same construction with the music limits and shares, plus the purchase library, which must
     * already exist when this is first called.
     */
    public static MusicFileStore getMusicStore() {
        if (ResourceStore.musicStore == null) {
            ResourceStore.musicStore = new MusicFileStore("Music/",
                    Settings.getRootPath(),
                    Settings.getUserRoot(),
                    Settings.musicMax,
                    Settings.musicMin,
                    Settings.defaultReserve,
                    AppController.purchaseModel.library,
                    AppController.appInstance,
                    Settings.getStorageBudget() * Settings.musicLowShare / 10000,
                    Settings.getStorageBudget() * Settings.musicHighShare / 10000,
                    Settings.rootReserve);
            ResourceStore.musicStore.open();
        }
        return ResourceStore.musicStore;
    }

    /**
     * Returns null until the string table exists. Otherwise it looks up the URL for keyPath,
     * except that key 6 replaces it when the session has no guid. Connection mode 5 skips that
     * lookup unless keyPath is 11. If nothing is found it looks up the connection mode, and as a
     * last resort it resolves the Registration application property and appends baseKey.
     */
    private static String resolveKeyName(byte keyPath) {
        String keyName = null;
        if (AppController.stringTable != null) {
            byte configType = AppController.settingsModel.getConnectionMode();
            byte targetKey = -1;
            if (configType != 5) {
                targetKey = keyPath;
                if (cachedRequest != null && cachedRequest.guid == null) {
                    targetKey = 6;
                }
            }
            if (keyPath == 11) {
                targetKey = 11;
            }
            if (targetKey != -1) {
                keyName = Settings.buildPath(AppController.stringTable.find(Settings.baseKey, targetKey),
                        Settings.urlParameters);
            }
            if (keyName == null) {
                keyName = Settings.buildPath(AppController.stringTable.find(Settings.baseKey, configType),
                        Settings.urlParameters);
            }
            if (keyName == null) {
                String host = new UrlResolver(Settings.unpack(Settings.registrationSeed)).resolve(AppController.midlet.getAppProperty("Registration"));
                keyName = host + Settings.baseKey;
            }
        }
        return keyName;
    }

    /**
     * Restores the session from record "124"; any failure, including a missing record, starts an
     * empty session. Either way the base URL is set.
     */
    private static SessionStore createRequest(String keyName) {
        try {
            byte[] stored = SettingsStore.loadBytes("124");
            ResourceStore.cachedRequest = new SessionStore(null, stored);
        } catch (Exception ex) {
            ResourceStore.cachedRequest = new SessionStore(null);
        }
        if (ResourceStore.cachedRequest != null) {
            ResourceStore.cachedRequest.baseUrl = keyName;
        }
        return ResourceStore.cachedRequest;
    }

    /**
     * The first call always builds the session and its base URL. Later calls reuse it and
     * recompute the base URL only when tracking is true, so calls with false change fields without
     * changing the address.
     */
    private static SessionStore getRequest(boolean tracking, byte keyPath) {
        SessionStore request;
        if (ResourceStore.cachedRequest == null) {
            request = createRequest(resolveKeyName(keyPath));
            ResourceStore.cachedRequest = request;
        } else {
            request = ResourceStore.cachedRequest;
            if (tracking) {
                request.baseUrl = resolveKeyName(keyPath);
            }
        }
        return request;
    }

    /**
     * Hashes the name's bytes in the platform default encoding into a 16-byte digest and returns
     * the ByteCodec encoding of it, so equal names always give the same string.
     */
    public static String hashFileName(String fileName) {
        Digest digestor = new Digest();
        byte[] nameBytes = fileName.getBytes();
        byte[] hashBuffer = new byte[16];
        digestor.update(nameBytes, 0, nameBytes.length);
        digestor.doFinal(hashBuffer);
        return new String(ByteCodec.encodeBytes(hashBuffer, hashBuffer.length));
    }
}
