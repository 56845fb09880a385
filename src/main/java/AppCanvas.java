import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.media.Player;
import javax.microedition.media.PlayerListener;

/**
 * Canvas that drives the current Screen: a frame loop thread for animation and repaint polling,
 * key routing with remapping, and screen switching.
 */
public final class AppCanvas extends Canvas implements Runnable, PlayerListener {
	
	/** The last screen shown that is not a TimedDialog. */
	public static Screen mainScreen;
	public static ErrorListener errorHandler;

	public static AppController app;
	/** Navigation listener that screens without a listener of their own pass options to. */
	public static NavigationListener itemListener;
	/** Its spacing is the text colour of rows that are not available. */
	public static Metrics metrics = new Metrics(0, 0, 0x999999);
	/** Whether WorkerThread repaints the canvas after each task; set by the "p" preference and by start-up log lines. */
	public boolean panelVisible;

	/** Thread driving the frame loop. */
	public Thread thread;
	private int frameRate = 10;
	/**
	 * frameDelay must follow frameRate: 10 fps gives 100 ms. setScreen recomputes it whenever the
	 * rate changes.
	 */
	private int frameDelay = 1000 / frameRate;

	public static int orientation = 0;
	public static boolean shown = false;
	public boolean visible = false;
	private boolean sizeDirty = false;
	private long lastKeyTime;
	private int lastKey;
	static boolean updatesEnabled = true;

	public static Screen currentScreen;
	/**
	 * Holds the screen under the current dialog, which is hidden once a non-dialog replaces both.
	 */
	private static Screen savedScreen;

	public AppCanvas() {
		// In full-screen mode the Screen draws over the whole display, with no system title or
		// soft-key area.
		setFullScreenMode(true);
	}

	/**
	 * Runs until thread is set to null. A failing frame is reported to errorHandler and the loop
	 * carries on.
	 */
	public final void run() {
		while (thread != null) {
			try {
				long startTime = System.currentTimeMillis();
				if (currentScreen != null) {
					currentScreen.animate();
					
					int cmd = currentScreen.pollRepaint();
					// A result of 0 means nothing needs repainting this frame.
					if (cmd != 0) {
						currentScreen.invalidate(cmd);
						Screen.flushRepaints();
					}
				}
				
				// Sleeps only for what is left of the frame, so at 10 fps (100 ms) a 30 ms frame
				// sleeps 70 ms, and a frame longer than frameDelay does not sleep.
				long elapsed = System.currentTimeMillis() - startTime;
				if (frameDelay > elapsed) {
					Thread.sleep(frameDelay - elapsed);
				}
			} catch (InterruptedException e) {
				// An interrupt ends the loop by clearing the thread reference that the while
				// condition tests.
				thread = null;
			} catch (Throwable e) {
				if (errorHandler != null) {
					// Only the throwable's text is passed on, so its stack trace is lost.
					errorHandler.onError(new xui(e.toString()));
				}
			}
		}
	}

	public final void sizeChanged(int w, int h) {
		sizeDirty = true;
		// Resources is resized first, so the relayout below sees the new size.
		Resources.resize(w, h);
		new StringBuffer().append("size[").append(w).append("][").append(h).append("]").toString();
		// A square display counts as portrait (0); only a strictly wider one is landscape (1).
		if(w > h ) {
			orientation = 1;
		} else {
			orientation = 0;
		}
		
		if(currentScreen != null) {
			currentScreen.orientation = orientation;
			currentScreen.relayout();
			currentScreen.invalidate(-1);
			Screen.flushRepaints();
		}
		if(Screen.alerts != null) {
			AppController.getCanvas();
			
			// In landscape the current screen may be covered by a notice dialog.
			if(orientation == 1 && Settings.getFlag((short)95)){
				
				// The landscape notice is built once and reused on every later rotation.
				if(Settings.landscapeDialog == null) {
					Settings.landscapeDialog = new TimedDialog(null, Settings.getText((short)494));
					Settings.landscapeDialog.setTimeout(-2);
					Settings.landscapeDialog.hideTitle(false);
					Settings.landscapeDialog.setVisible(false);
				}
				AppController.getCanvas();
				// Remembers the covered screen so that turning back to portrait can restore it; a
				// second landscape change while the notice shows keeps the screen it covers.
				if (AppCanvas.currentScreen != Settings.landscapeDialog) {
					Settings.landscapeReturn = AppCanvas.currentScreen;
				}
				AppController.getCanvas();
				AppCanvas.show(Settings.landscapeDialog); 
				// Returns early so the portrait restore below cannot run in the same call.
				return;
			}
			AppController.getCanvas();
			// Only the notice itself gives way to the screen it covers.
			if(orientation == 0 && Settings.landscapeDialog != null && AppCanvas.currentScreen == Settings.landscapeDialog) {
				AppController.getCanvas();
				AppCanvas.show(Settings.landscapeReturn);
			}
		}
	}

	/**
	 * Sets the Screen to draw on the Canvas, and switches to the new
	 * Screen's frame rate.
	 */
	public final void setScreen(Screen screen) {
		// getFrameRate must not return 0: it is used as a divisor below. The layout is redone only
		// when the screen's orientation is stale.
		currentScreen = screen;
		if(screen.orientation!=orientation) {
			currentScreen.orientation = orientation;
			currentScreen.relayout();
		}
		currentScreen.invalidate(-1);
		
		this.frameRate = currentScreen.getFrameRate();
		// This is integer division: 30 fps gives 33 ms, and a rate above 1000 gives 0, so the loop
		// never sleeps.
		frameDelay = 1000 / frameRate;

		// At most one frame thread runs at a time. Later calls only change the screen and rate it
		// uses.
		if (thread == null) {
			thread = new Thread(this);
			thread.start();
		}
	}

	/** Do nothing. */
	public final void playerUpdate(Player player, String event, Object eventData) {
	}

	/** Paints the Canvas by drawing the Screen. */
	protected final void paint(Graphics g) {
		// After a resize, fills a white square of the larger side so that any area left over from
		// the old size is cleared.
		if (sizeDirty) {
			g.setColor(0xFFFFFF);
			// super is used here because this class's getWidth and getHeight report Resources'
			// size, not the Canvas's.
			int side = Math.max(super.getWidth(), super.getHeight());
			g.fillRect(0, 0, side, side);
			sizeDirty = false;
		}
		try {
			if (currentScreen != null) {
				currentScreen.paint(g);
				// The menu is painted after the screen so that it lies on top.
				currentScreen.paintMenu(g);
			}
		} catch (Throwable e) {
			if (errorHandler != null) {
				errorHandler.onError(new xui(e.toString()));
			}
		}
		
	}

	/** Pass key-event notifications to the current Screen. */
	protected final void keyPressed(int key) {
		
        // A press of the same key within 20 ms of its last release is dropped. lastKey is only set
        // on release.
        if (key == lastKey && (System.currentTimeMillis() - lastKeyTime) < 20) {
        	return;
        }
        
		if (currentScreen != null) {
			try {
				// Screens always receive the mapped code, never the raw one.
				currentScreen.handleKey(mapKey(key));
			} catch (Throwable e) {
				if (errorHandler != null) {
					errorHandler.onError(new xui(e.toString()));
				}
			}
		}
	}

	protected final void keyReleased(int key) {
        // A repeated release of the same key within 20 ms is dropped and does not restart the
        // timer.
        if (key == lastKey && (System.currentTimeMillis() - lastKeyTime) < 20) {
        	return;
        }

        // Records the release that the press and release filters compare against.
        lastKey = key;
        lastKeyTime = System.currentTimeMillis();	
		
		if (currentScreen != null) {
			try {
				currentScreen.handleKeyRelease(mapKey(key));
			} catch (Throwable e) {
				if (errorHandler != null) {
					errorHandler.onError(new xui(e.toString()));
				}
			}
		}
	}

	/** Pass key-repeat notifications to the current Screen. */
	protected final void keyRepeated(int key) {
		if (currentScreen != null) {
			try {
				// Keeps one screen reference so a dispatch that switches screens does not split
				// this handling across two screens.
				Screen target = currentScreen;
				key = mapKey(key);
				
				if (Screen.longPressEnabled && key == Screen.longPressKey) {
					// The long press ends only after it became active, the release is armed, and
					// more than 1000 ms passed since the press.
					if (Screen.longPressActive && target.releaseArmed && System.currentTimeMillis() - target.pressTime > 1000) {
						Screen.longPressActive = false;
						target.dispatch(Screen.releaseCommand, target);
						target.invalidate(-1);
						return;
					}
					if (target.pressArmed && System.currentTimeMillis() - target.releaseTime > 1000) {
						// The long press starts more than 1000 ms after the last release;
						// disarming stops it from firing again while the key repeats.
						Screen.longPressActive = true;
						target.dispatch(Screen.pressCommand, target);
						target.pressArmed = false;
						target.invalidate(-1);
						return;
					}
				}
				// The secondary command fires once per arming, only after more than 1000 ms since
				// secondaryTime.
				if (key == Screen.secondaryKey && target.secondaryArmed && System.currentTimeMillis() - target.secondaryTime > 1000) {
					target.dispatch(Screen.secondaryCommand, target);
					target.secondaryArmed = false;
				}
			} catch (Throwable e) {
				if (errorHandler != null) {
					errorHandler.onError(new xui(e.toString()));
				}
			}
		}
	}

	/**
	 * Maps the key codes configured in Settings to fixed internal codes. The first match wins, so
	 * two settings with the same code resolve to the earlier one. Unmatched keys pass through
	 * unchanged.
	 */
	private static int mapKey(int key) {
		// An unset key setting defaults to 0, so it can only ever match key code 0.
		if (key == Settings.getInt((short)6, 0)) {
			key = -10005;
		} else if (key == Settings.getInt((short)7, 0)) {
			key = -10002;
		} else if (key == Settings.getInt((short)8, 0)) {
			key = -10001;
		} else if (key == Settings.getInt((short)9, 0)) {
			key = -10003;
		} else if (key == Settings.getInt((short)10, 0)) {
			key = -10004;
		} else if (key == Settings.getInt((short)11, 0)) {
			key = -10006;
		} else if (key == Settings.getInt((short)12, 0)) {
			key = -10007;
		} else if (key == Settings.getInt((short)13, 0)) {
			key = -10008;
		} else if (key == Settings.getInt((short)14, 0)) {
			key = -10011;
		} else if (key == Settings.getInt((short)86, 0)) {
			key = -10100;
		} else if (key == Settings.getInt((short)87, 0)) {
			key = -10101;
		} else if (key == Settings.getInt((short)88, 0)) {
			key = -10102;
		}
		return key;
	}

	public static void show(Screen newScreen) {
		// False only for null, which is reported to errorHandler instead of being shown.
		if (newScreen instanceof Screen) {
			if (currentScreen != null) {
				if (newScreen instanceof TimedDialog) {
					// A dialog keeps the screen beneath it in savedScreen and does not hide it.
					savedScreen = currentScreen;
				} else {
					currentScreen.onHidden(true);
					// Showing a non-dialog also hides a screen saved under an earlier dialog,
					// unless that screen is the one being shown.
					if (savedScreen != null && savedScreen != newScreen) {
						savedScreen.onHidden(true);
						savedScreen = null;
					}
				}
			}
			currentScreen = newScreen;
			// setScreen relays out the screen if its orientation is stale and sets the frame rate,
			// so onShown below sees a laid-out screen.
			AppController.getCanvas().setScreen(currentScreen);
			currentScreen.onShown(true);
			// mainScreen only ever holds non-dialog screens.
			if (!(newScreen instanceof TimedDialog)) {
				mainScreen = newScreen;
			}
		} else {
			if (errorHandler != null) {
				errorHandler.onError(new xui(new StringBuffer().append("Can't display this on a canvas:").append(newScreen).toString()));
			}
		}
	}

	/** Display screen when Canvas is displayed. */
	public final void showNotify() {
		shown = false;
		if (currentScreen != null) {
			// false marks a return from the background, as opposed to show(), which passes true.
			currentScreen.onShown(false);
		}
	}

	/** Clean up screen when Canvas is hidden. */
	public final void hideNotify() {
		if (app != null && AppController.getMediaPlayer((Screen) null).isActive()) {
			System.currentTimeMillis();
		}
		if (currentScreen != null) {
			// false marks a move to the background, as opposed to show(), which passes true.
			currentScreen.onHidden(false);
		}
	}

	/** Override Canvas dimensions to agree with Screen dimensions. */
	public final int getWidth() {
		// Reports 0 until a screen is set; after that the size comes from Resources rather than
		// the Canvas.
		if (currentScreen != null) {
			// Metric 0 is the width and metric 1 the height.
			return Resources.getMetric(0);
		}
		else {
			return 0;
		}
	}

	/** Override Canvas dimensions to agree with Screen dimensions. */
	public final int getHeight() {
		if (currentScreen != null) {
			return Resources.getMetric(1);
		}
		else {
			return 0;
		}
	}

	/**
	 * Disables or enables UI updates.
	 * 
	 * @param enable
	 *            if true, updates are enabled.
	 */
	public static void setUpdatesEnabled(boolean enable) {
		// A repaint is forced only when the setting actually changes.
		if (updatesEnabled != enable) {
			updatesEnabled = enable;
			if (currentScreen != null) {
				currentScreen.invalidate(-1);
				Screen.flushRepaints();
			}
		}
	}
}
