// Stand-in for a sound device (see NullMixerProvider): a Clip that holds the samples and moves its
// position on with the wall clock while it runs, then stops with a STOP event at the end.
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Vector;

import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.Clip;
import javax.sound.sampled.Control;
import javax.sound.sampled.Line;
import javax.sound.sampled.LineEvent;
import javax.sound.sampled.LineListener;
import javax.sound.sampled.LineUnavailableException;

public class NullClip implements Clip {
	private final Line.Info info;
	private final Vector<LineListener> listeners = new Vector<LineListener>();
	private AudioFormat format;
	private int frames;
	private boolean open;
	/** Frame position at the last start or seek, and the time of that start (0 while stopped). */
	private long startFrame;
	private long startTime;
	private Thread ender;

	NullClip(Line.Info info) {
		this.info = info;
	}

	public void open(AudioInputStream stream) throws LineUnavailableException, IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		byte[] buffer = new byte[8192];
		for (int n; (n = stream.read(buffer)) > 0;) {
			bytes.write(buffer, 0, n);
		}
		open(stream.getFormat(), bytes.toByteArray(), 0, bytes.size());
	}

	/**
	 * Keeps only the frame count, bufferSize divided by the frame size (a size below 1, such as
	 * NOT_SPECIFIED, counts as 1). Data and offset are never read, and reopening raises no
	 * IllegalStateException, unlike a real Clip.
	 */
	public void open(AudioFormat format, byte[] data, int offset, int bufferSize) {
		this.format = format;
		this.frames = bufferSize / Math.max(1, format.getFrameSize());
		this.open = true;
		startFrame = 0;
		fire(LineEvent.Type.OPEN);
	}

	private synchronized long position() {
		if (startTime == 0) {
			return startFrame;
		}
		long played = (long) ((System.currentTimeMillis() - startTime) * format.getFrameRate() / 1000);
		return Math.min(frames, startFrame + played);
	}

	public synchronized void start() {
		if (startTime != 0 || !open) {
			return;
		}
		if (startFrame >= frames) {
			startFrame = 0;
		}
		startTime = System.currentTimeMillis();
		final long due = startTime + (long) ((frames - startFrame) * 1000 / format.getFrameRate());
		final long started = startTime;
		ender = new Thread("NullClip") {
			public void run() {
				try {
					for (long wait; (wait = due - System.currentTimeMillis()) > 0;) {
						Thread.sleep(wait);
					}
				} catch (InterruptedException e) {
					return;
				}
				synchronized (NullClip.this) {
					if (startTime != started) {
						return;
					}
					startFrame = frames;
					startTime = 0;
				}
				fire(LineEvent.Type.STOP);
			}
		};
		ender.setDaemon(true);
		ender.start();
		fire(LineEvent.Type.START);
	}

	/**
	 * Holds the clip where it is. No STOP event: MicroEmulator's player reports every STOP as the
	 * end of the media, which a phone reports only when the track has played to its end.
	 */
	public synchronized void stop() {
		if (startTime == 0) {
			return;
		}
		startFrame = position();
		startTime = 0;
		ender.interrupt();
	}

	public synchronized void setFramePosition(int frame) {
		startFrame = Math.max(0, Math.min(frames, frame));
		if (startTime != 0) {
			startTime = System.currentTimeMillis();
		}
	}

	public void setMicrosecondPosition(long microseconds) {
		setFramePosition((int) (microseconds * format.getFrameRate() / 1000000));
	}

	public int getFramePosition() {
		return (int) position();
	}

	public long getLongFramePosition() {
		return position();
	}

	public long getMicrosecondPosition() {
		return (long) (position() * 1000000 / format.getFrameRate());
	}

	public int getFrameLength() {
		return frames;
	}

	public long getMicrosecondLength() {
		return (long) (frames * 1000000L / format.getFrameRate());
	}

	/**
	 * Loop points are ignored here, where a real Clip stores them and rejects an invalid range
	 * with IllegalArgumentException.
	 */
	public void setLoopPoints(int start, int end) {
	}

	/** Plays once more from the start; the stand-in does not repeat. */
	public void loop(int count) {
		start();
	}

	public void drain() {
		while (isRunning()) {
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				return;
			}
		}
	}

	public void flush() {
	}

	public synchronized boolean isRunning() {
		return startTime != 0 && position() < frames;
	}

	public boolean isActive() {
		return isRunning();
	}

	public AudioFormat getFormat() {
		return format;
	}

	public int getBufferSize() {
		return frames * format.getFrameSize();
	}

	public int available() {
		return 0;
	}

	public float getLevel() {
		return 0f;
	}

	public Line.Info getLineInfo() {
		return info;
	}

	public void open() {
		open = true;
	}

	public void close() {
		stop();
		open = false;
		fire(LineEvent.Type.CLOSE);
	}

	public boolean isOpen() {
		return open;
	}

	public Control[] getControls() {
		return new Control[0];
	}

	public boolean isControlSupported(Control.Type control) {
		return false;
	}

	public Control getControl(Control.Type control) {
		throw new IllegalArgumentException("no controls");
	}

	public void addLineListener(LineListener listener) {
		listeners.addElement(listener);
	}

	public void removeLineListener(LineListener listener) {
		listeners.removeElement(listener);
	}

	private void fire(LineEvent.Type type) {
		LineEvent event = new LineEvent(this, type, position());
		for (LineListener l : new Vector<LineListener>(listeners)) {
			l.update(event);
		}
	}
}
