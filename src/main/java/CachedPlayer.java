import java.io.IOException;
import java.io.InputStream;
import java.io.InterruptedIOException;

import javax.microedition.lcdui.Image;
import javax.microedition.media.Control;
import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;
import javax.microedition.media.PlayerListener;
import javax.microedition.media.TimeBase;
import javax.microedition.media.control.VolumeControl;

/**
 * A track record (type 12) that is also an entry of the play queue: a JSR-135 Player over the
 * platform player that plays the track's file from the music store.
 */
public class CachedPlayer extends RecordEntry implements Player, MediaSource, MediaItem {
	/** Content type the platform plays when the stored one is not an audio type. */
	public static final String DEFAULT_TYPE = "audio/x-wav";

	/** The system time base: the clock in microseconds. */
	private static final TimeBase SYSTEM_TIME = new TimeBase() {
		// Milliseconds times 1000 give microseconds, the unit of media time; the resolution stays
		// one millisecond.
		public long getTime() {
			return System.currentTimeMillis() * 1000L;
		}
	};

	/**
	 * Volatile because unsynchronized methods read it. They copy it to a local first, so a
	 * concurrent close cannot null it between the test and the call.
	 */
	private volatile Player delegate;
	private ItemOptions options;
	/** State of this entry: CLOSED (0) while it has no platform player, else the player's. */
	private int state = CLOSED;
	/**
	 * A level set before the player exists, applied at prefetch; -1 means none was set.
	 */
	private int volume = -1;

	/** Index entry of the track's file in the music store: total size (type) and bytes stored (version). */
	public CacheKey cacheEntry;
	/** True once cacheEntry was looked up; the queue clears it when the store changes. */
	public boolean cacheLoaded;
	/** Size of the track's file in bytes, once known. */
	public long contentOffset;
	public String contentType;
	/** Media time (microseconds) at the last start, and the clock then. */
	public long mediaTime;
	public long playStartMillis;
	/** Media time when the player was last stopped. */
	public long lastMediaTime;
	/** True when the track could not be made ready to play. */
	public boolean loading;
	/** True when the last download failed on the network. */
	public boolean networkError;
	/** True when the server refused the download for want of a subscription or registration. */
	public boolean registrationRequired;
	public Image coverImage;

	/** Stream open on the track's file; ConnectionStream clears it and notifies streamLock on close. */
	public final Object streamLock = new Object();
	public InputStream dataStream;
	/**
	 * Written by cancelPending and read in fetch's loop, possibly from different threads.
	 */
	private volatile boolean cancelRequested;

	public CachedPlayer() {
	}

	public CachedPlayer(RecordEntry item, ItemOptions options) {
		super(item);
		this.options = options;
		setAllocated(true);
	}

	/** Takes over the fields of the same track read again. */
	public final void setTitle(RecordEntry entry) {
		copyFrom(entry);
	}

	// ---- the track's file in the music store

	/** Name of the track's file in the music store. */
	public final String getStorageName() {
		return getDescription();
	}

	public final CacheKey getCacheEntry() {
		// A track not found in the music store is looked up again: the queue's own copy of it may
		// have downloaded it since.
		if (!cacheLoaded || cacheEntry == null) {
			String file = getStorageName();
			cacheEntry = file == null ? null : ResourceStore.getMusicStore().findEntry(file);
			cacheLoaded = true;
		}
		// A total size of 0 leaves contentOffset unchanged.
		if (cacheEntry != null && cacheEntry.type > 0) {
			contentOffset = cacheEntry.type;
		}
		return cacheEntry;
	}

	/** True when the whole file is stored. */
	public final boolean isCacheComplete() {
		CacheKey key = getCacheEntry();
		// A total of 0 never counts as complete, even when 0 bytes are stored.
		return key != null && key.type > 0 && key.type == key.version;
	}

	public final int getBufferedBytes() {
		CacheKey key = getCacheEntry();
		// Bytes stored so far; 0 when the file is not in the store.
		return key == null ? 0 : key.version;
	}

	/** The request for the track's file: its local copy in the music store, else the server's. */
	private ServiceRequest createRequest() throws IOException {
		String file = getStorageName();
		if (file == null) {
			// A track that names no file fails with its file id.
			throw new ContentNotFoundException(String.valueOf(fileId));
		}
		ServiceRequest request = new ServiceRequest(file, null, ResourceStore.getMusicStore());
		// The known file size travels with the request in its timestamp field.
		request.timestamp = contentOffset;
		return request;
	}

	/** The address the track is downloaded from; the key of its server error in ResourceStore.lastErrors. */
	public final String buildUrl() {
		String file = getStorageName();
		return file == null ? null : new ServiceRequest(file, null, ResourceStore.getMusicStore()).buildUrl();
	}

	private InputStream open(ServiceRequest request) throws IOException {
		StreamHolder holder = ResourceStore.loadResource(request);
		if (holder.listener != null && holder.listener.owner != null) {
			// A content type reported with the stream replaces the stored one.
			contentType = holder.listener.owner;
		}
		InputStream in = holder.stream;
		// The stream gets this entry as its owner, so closing it clears dataStream.
		if (in instanceof ConnectionStream) {
			((ConnectionStream) in).owner = this;
		}
		// The stream is kept under streamLock so that cancelPending and close find it to close.
		synchronized (streamLock) {
			dataStream = in;
		}
		return in;
	}

	/**
	 * Downloads the rest of the track's file into the music store (ResourceStore resumes a partial
	 * file), counting the stored bytes in the cache entry as they arrive. Stops without an error
	 * when the task is cancelled or cancelPending was called.
	 */
	public final void fetch(PriorityTask task) throws IOException {
		// A complete file is never downloaded again.
		if (isCacheComplete()) {
			return;
		}
		// Clears any earlier cancel; a cancel that arrives before this line is lost.
		cancelRequested = false;
		InputStream in = null;
		try {
			in = open(createRequest());
			// Forces a new lookup of the store entry now that the stream is open.
			cacheLoaded = false;
			CacheKey key = getCacheEntry();
			if (in != null) {
				byte[] buffer = new byte[4096];
				// The stream gives the file from its first byte, a resumed part after the stored one.
				int stored = 0;
				int n;
				while ((n = in.read(buffer)) != -1) {
					// Returning here keeps the partial count in the entry, and the finally block
					// still closes the stream.
					if (task.state == 3 || cancelRequested) {
						return;
					}
					// A cancelled worker thread ends the download with an error instead, which the
					// InterruptedIOException clause rethrows unchanged.
					if (Thread.currentThread() instanceof WorkerThread && ((WorkerThread) Thread.currentThread()).cancelled) {
						throw new InterruptedIOException("Download cancelled.");
					}
					stored += n;
					if (key != null) {
						key.version = stored;
					}
				}
				// The total is only raised, so a larger known size survives a stream that ended
				// early.
				if (key != null && key.type < stored) {
					key.type = stored;
				}
			}
			// Both flags are cleared only after a download that ended without an exception.
			networkError = false;
			registrationRequired = false;
		} catch (xuath e) {
			// Either refusal sets registrationRequired and is rethrown.
			registrationRequired = true;
			throw e;
		} catch (xfbdn e) {
			registrationRequired = true;
			throw e;
		} catch (InterruptedIOException e) {
			// Caught before IOException, so a cancelled thread is not recorded as a network error.
			throw e;
		} catch (IOException e) {
			// An I/O error during a cancel counts as the cancel and is not rethrown.
			if (task.state == 3 || cancelRequested) {
				return;
			}
			// An xsvr error is not counted as a network error.
			networkError = !(e instanceof xsvr);
			throw e;
		} finally {
			if (in != null) {
				in.close();
			}
		}
		if (isCacheComplete()) {
			// The store's index is written again with the entry complete.
			ResourceStore.getMusicStore().touch(getStorageName());
			ResourceStore.getMusicStore().cacheRecord(this);
		}
	}

	/** Breaks off a transfer of this entry's file in progress. */
	public final void cancelPending() {
		cancelRequested = true;
		synchronized (streamLock) {
			// A stream the platform player is reading stays open here; close() shuts it.
			if (dataStream != null && delegate == null) {
				try {
					dataStream.close();
				} catch (IOException e) {
				}
				dataStream = null;
			}
		}
	}

	// ---- MediaSource

	/** A platform player over the stored file (createPlayer(InputStream, type)). */
	public final Player createPlayer() throws IOException, MediaException {
		ServiceRequest request = createRequest();
		// Opening for playback shows no progress.
		request.showProgress = false;
		InputStream in = open(request);
		if (in == null) {
			throw new MediaException("Not stored: " + getStorageName());
		}
		// A missing or non-audio type is replaced with DEFAULT_TYPE before the player is made.
		if (contentType == null || !contentType.startsWith("audio/")) {
			contentType = DEFAULT_TYPE;
		}
		return Manager.createPlayer(in, contentType);
	}

	public final void setDelegate(Player player) {
		delegate = player;
		if (player != null) {
			// The entry takes the new player's state; a null player leaves the state as it was.
			state = player.getState();
		}
	}

	public final Player getDelegate() {
		return delegate;
	}

	public final Player getPlayer() {
		return delegate;
	}

	public final void updateState(int newState) {
		state = newState;
	}

	public final boolean isPrefetched() {
		return state >= PREFETCHED;
	}

	// ---- Player

	public final synchronized void realize() throws MediaException {
		if (delegate == null) {
			throw new MediaException("No player");
		}
		// realize and prefetch only move the state forward, so repeated calls do nothing more.
		if (state < REALIZED) {
			delegate.realize();
			state = REALIZED;
		}
	}

	public final synchronized void prefetch() throws MediaException {
		realize();
		if (state < PREFETCHED) {
			delegate.prefetch();
			state = PREFETCHED;
			// A level set before prefetch is applied once the player exists.
			if (volume >= 0) {
				setVolume(volume);
			}
		}
	}

	public final synchronized void start() throws MediaException {
		prefetch();
		// Records where and when playback began, for measuring the position later.
		mediaTime = delegate.getMediaTime();
		playStartMillis = System.currentTimeMillis();
		delegate.start();
		state = STARTED;
	}

	public final synchronized void stop() throws MediaException {
		if (delegate != null && state == STARTED) {
			delegate.stop();
			state = PREFETCHED;
		}
		// Recorded even when nothing was playing.
		lastMediaTime = getMediaTime();
	}

	public final synchronized void deallocate() {
		if (delegate != null && state > REALIZED) {
			delegate.deallocate();
			state = REALIZED;
		}
	}

	/**
	 * The player is taken and cleared under the lock but closed after it, so the other
	 * synchronized methods are not held up by the close.
	 */
	public final void close() {
		Player player;
		synchronized (this) {
			player = delegate;
			delegate = null;
			state = CLOSED;
			mediaTime = 0;
		}
		if (player != null) {
			player.close();
		}
		// Unlike cancelPending, this closes the stream even while a player was using it.
		synchronized (streamLock) {
			if (dataStream != null) {
				try {
					dataStream.close();
				} catch (IOException e) {
				}
				dataStream = null;
			}
		}
	}

	/** Rewinds an entry that played to its end, so it starts again from the beginning. */
	public final synchronized void finishPlayback() {
		mediaTime = 0;
		lastMediaTime = 0;
		if (delegate != null) {
			try {
				delegate.setMediaTime(0);
			} catch (MediaException e) {
			}
		}
	}

	public final synchronized long setMediaTime(long time) throws MediaException {
		if (delegate == null) {
			// Without a player, the time is only recorded and returned as the time reached.
			mediaTime = time;
			return time;
		}
		long reached = delegate.setMediaTime(time);
		mediaTime = reached;
		// The clock restarts so that elapsed time is measured from the new position.
		playStartMillis = System.currentTimeMillis();
		return reached;
	}

	public final long getMediaTime() {
		Player player = delegate;
		return player == null ? mediaTime : player.getMediaTime();
	}

	public final int getState() {
		return state;
	}

	public final long getDuration() {
		Player player = delegate;
		long duration = player == null ? TIME_UNKNOWN : player.getDuration();
		return duration;
	}

	/** The duration in microseconds: the player's, else the length the record gives. */
	public final long computeDuration() {
		long duration = getDuration();
		// pageCount is read as the length in seconds; for example, 215 gives 215000000
		// microseconds.
		if (duration == TIME_UNKNOWN || duration <= 0) {
			duration = pageCount * 1000000L;
		}
		return duration;
	}

	/**
	 * Whole seconds, rounded down.
	 */
	public final long getDurationSeconds() {
		return computeDuration() / 1000000L;
	}

	public final long getPositionSeconds() {
		return getMediaTime() / 1000000L;
	}

	public final String getContentType() {
		return contentType;
	}

	public final void setLoopCount(int count) {
		Player player = delegate;
		if (player != null) {
			player.setLoopCount(count);
		}
	}

	public final void addPlayerListener(PlayerListener listener) {
		Player player = delegate;
		if (player != null) {
			player.addPlayerListener(listener);
		}
	}

	public final void removePlayerListener(PlayerListener listener) {
		Player player = delegate;
		if (player != null) {
			player.removePlayerListener(listener);
		}
	}

	public final Control[] getControls() {
		Player player = delegate;
		return player == null ? null : player.getControls();
	}

	public final Control getControl(String type) {
		Player player = delegate;
		return player == null ? null : player.getControl(type);
	}

	/** Only the system time base is supported. */
	public final void setTimeBase(TimeBase master) throws MediaException {
		// null is accepted and changes nothing.
		if (master != null && master != SYSTEM_TIME) {
			throw new MediaException("Time base not supported");
		}
	}

	public final TimeBase getTimeBase() {
		return SYSTEM_TIME;
	}

	public final int getVolume() {
		VolumeControl control = (VolumeControl) getControl("VolumeControl");
		if (control != null) {
			return control.getLevel();
		}
		// Without a player, the level last set is returned, else the default from Settings.
		return volume >= 0 ? volume : Settings.defaultVolume;
	}

	/** Sets the level (clamped to 0..100) and returns the one the player took. */
	public final int setVolume(int level) {
		// For example, 130 becomes 100. The player may answer with a different level, and that
		// level is kept.
		if (level < 0) {
			level = 0;
		} else if (level > 100) {
			level = 100;
		}
		volume = level;
		VolumeControl control = (VolumeControl) getControl("VolumeControl");
		if (control != null) {
			volume = control.setLevel(level);
		}
		return volume;
	}

	// ---- the track as a menu entry

	/** A track has no entries below it. */
	public final boolean isLeaf() {
		return true;
	}

	/** Whether the user's subscription is active, as the server last said. */
	public final boolean isRegistered() {
		return AppController.subscriptionModel != null && AppController.subscriptionModel.isActive();
	}

	// ---- MediaItem

	public final String getName() {
		return getDisplayName();
	}

	/** The artist. */
	public final String getOwner() {
		// The record's own name field comes first, then the display name of the record it refers
		// to.
		if (name != null) {
			return name;
		}
		return getRecordRef() == null ? null : getRecordRef().getDisplayName();
	}

	public final String getImageUrl() {
		return null;
	}
}
