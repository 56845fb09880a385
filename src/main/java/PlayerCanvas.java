/*
 * Drives a now-playing screen. It registers the screen's commands, turns key presses and menu
 * picks into calls on the shared QueuePlayer controller, and paints the screen region by region.
 * paint reads a bit mask of dirty regions, built from queued pendingFlags and forced masks, and
 * redraws only those regions from a snapshot taken under the controller's lock. animate does the
 * repeated work: it rebinds to the controller's current item, tracks the download percent,
 * performs hold-to-seek and scrolls the three Marquee labels one at a time. handleKey records held
 * flags and press times, and animate and handleKeyRelease read them afterwards.
 */
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.media.Player;
import javax.microedition.media.PlayerListener;

/**
 * Listens to player events, menu selections and marquee pass completions. Every callback ends in a
 * repaint request or a state change that the next paint or animate call picks up.
 */
public final class PlayerCanvas extends Screen implements PlayerListener, NavigationListener, MarqueeListener
{
    /**
     * Receives every menu item that onItemSelected does not handle itself. It stays null until
     * setListener is called, and while it is null those items are dropped.
     */
    private NavigationListener listener;

    /**
     * Registers the fixed commands first, then binds the controller, then adds the
     * option-dependent commands, and lays out the wrapped texts last. keyCommand49 is added only
     * when it exists, but keyCommand50 to keyCommand56 are added unconditionally.
     */
    public PlayerCanvas()
    {
        if (AppController.keyCommand49 != null)
        {
            addItem(AppController.keyCommand49);
        }
        addItem(AppController.keyCommand54);
        addItem(AppController.keyCommand52);
        addItem(AppController.keyCommand53);
        addItem(AppController.keyCommand56);
        addItem(AppController.keyCommand50);

        // Title mode 3 is the value described on the titleMode field.
        titleMode = 3;

        this.progressMeasure = new SizeMeasure();

        // The controller is fetched once and kept for the life of the screen. Nearly every later
        // method synchronizes on it or calls it, so it must be non-null before any key or paint
        // arrives.
        this.controller = AppController.getMediaPlayer(this);

        this.addItem(new ControlsHelpAction(this));
        // Kept in a field because rebindPlayer re-targets it with setSource each time the current
        // track changes.
        this.addToQueueAction = new RequeuePlayingAction(this);
        this.addItem(this.addToQueueAction);

        // Option 26 also changes how paint treats recent user activity, so the launch timer and
        // that overlay behaviour are tied to the same setting.
        if (!Settings.hasOption((short)26))
        {
            this.launchTimer = new LaunchTimeTask();
            this.addItem(this.launchTimer);
        }

        this.addItem(AppController.basicKeyCommand);
        this.addItem(AppController.errorTracker);

        if (Settings.isOptionOn((short)59))
        {
            this.addItem(AppController.commandSet);
        }
        // Must run after the fields it fills have their initial values. relayout calls it again
        // when the geometry changes.
        this.layoutTexts();
    }

    /**
     * Recomputes all geometry that depends on metrics, orientation and fonts, and rewraps the four
     * fixed messages to the current content width. paint uses these values without recomputing
     * them.
     */
    private void layoutTexts()
    {
        // Content width is metric 0 minus the two side metrics 7 and 8. In orientation 1 it also
        // loses metrics 6 and 4, so every wrapped text and marquee gets narrower there.
        contentWidth = Resources.getMetric(0) - Resources.getMetric(7) - Resources.getMetric(8);
        if (AppCanvas.orientation == 1)
        {
            contentWidth -= Resources.getMetric(6) + Resources.getMetric(4);
        }
        // Sets the y at which paint stops tiling image 542 and places the closing image 543. The
        // offset is derived from the width and height of image 543.
        listEnd = Resources.getLayout(1).height + Resources.getImage((short)543).getWidth() - Resources.getImage((short)543).getHeight();
        tileHeight = Resources.getImage((short)542).getHeight();
        nowPlayingLines = TextWrapper.wrap(Settings.getString((short)294) + " " + Settings.getString((short)295), contentWidth, font);
        stopLines = TextWrapper.wrap(Settings.getString((short)491), contentWidth, font);
        menuLines = TextWrapper.wrap(Settings.getString((short)348), contentWidth, font);
        helpLines = TextWrapper.wrap(Settings.getString((short)349), contentWidth, Resources.normalFont);
        // Reserves room for 16 characters as wide as the digit "8". This is the size of
        // titleChars, so the area cleared behind the position text fits the longest title it can
        // hold.
        charWidth = font.stringWidth("8") << 4;
    }

    /**
     * Clears with white and redraws the top and bottom frame. paint calls it for the background
     * bit 0x10000000 in both the normal and the overlay view.
     */
    private void drawBackground(Graphics g)
    {
        g.setColor(0xffffff);
        g.fillRect(0, 0, Resources.getMetric(0), Resources.getMetric(1));
        paintTop(g);
        paintBottom(g);
    }


    /**
     * Paints only the regions whose bits are set in repaintFlags. 0x10000000 is the background and
     * list tiles, 0x800000 image 541, 0x1000000 the cover, 0x400000 the text, 0x200000 the
     * progress bar, 0x20000000 the play state icon, and 0x80000000 the side arrows. Any exception
     * ends the frame early without repainting the rest.
     */
    public final void paint(Graphics g)
    {
        // The pending mask is taken and cleared together under paintLock. A repaint requested
        // while this frame draws therefore lands in pendingFlags for the next frame instead of
        // being lost.
        synchronized (paintLock)
        {
        this.repaintFlags = this.pendingFlags;
        this.pendingFlags = 0;
        }

        boolean userActed;
        // Activity counts as recent for 2500 ms after lastActionTime when repeatMode is 1, and for
        // 1250 ms otherwise. For example, a key press 1000 ms ago counts in both modes, and one
        // 2000 ms ago only in mode 1.
        if ((userActed = System.currentTimeMillis() - this.lastActionTime < (this.repeatMode == 1 ? 2500 : 1250)) || this.wasActive)
        {
            // 0x31e00000 is the union of the background, icon, cover, image 541, text and progress
            // bits. It is forced during activity and on the first frame after it ends, which is
            // why wasActive is kept, so the overlay is fully painted over.
            this.repaintFlags |= 0x31e00000;
        }
        this.wasActive = userActed;
        boolean noPlayer = false;
        Image cover = null;
        long timeUs = 0L;
        int playerState = 0;
        int userValue = 0;
        boolean silent = true;
        boolean trackDone = true;
        int statusCode = 0;

        try
        {
            // Everything paint needs from the controller and the player is copied here under the
            // controller's lock. The drawing below then works from one consistent snapshot without
            // holding the lock.
            synchronized (this.controller)
            {
                this.idle = this.controller.isIdle();
                statusCode = this.controller.getStatusCode();
                silent = this.controller.isSilent();
                CachedPlayer activeEntry = this.controller.currentItem();
                this.loading = activeEntry != null && activeEntry.loading;

                // The position text is rebuilt only when the 1-based index or the playlist length
                // changes, not on every frame. An empty playlist forces the index to 0 so the text
                // does not show a position of 1 of 0.
                if (this.trackIndex != this.controller.currentIndex + 1 || this.trackCount != this.controller.getPlaylistLength())
                {
                    this.trackIndex = this.controller.currentIndex + 1;
                    this.trackCount = this.controller.getPlaylistLength();
                    if (this.trackCount == 0)
                    {
                        this.trackIndex = 0;
                    }
                    // The index and length are stored under these keys before string 309 is read.
                    // At most 16 characters are then copied into titleChars, its fixed capacity.
                    Settings.put("track.index", String.valueOf(this.trackIndex));
                    Settings.put("playlist.length", String.valueOf(this.trackCount));
                    String positionText = Settings.getString((short)309);
                    int q = this.titleLength = Math.min(positionText.length(), (short)16);
                    positionText.getChars(0, q, this.titleChars, 0);
                }
                // The branch below reads the player only when one exists.
                noPlayer = this.player == null;
                if (!noPlayer)
                {
                    cover = this.player.coverImage;
                    timeUs = this.player.getMediaTime();
                    playerState = this.player.getState();
                    if (this.lastPlayerState != playerState)
                    {
                        this.lastPlayerState = playerState;
                        this.repaintFlags |= 0x20000000;
                    }
                    // Player states at or above PREFETCHED (prefetched or started) have a known
                    // duration. Lower states leave timeUs at 0 and report cache and closed status
                    // instead.
                    if (playerState >= Player.PREFETCHED)
                    {
                        // trackDuration is fetched once per track: rebindPlayer resets it to 0 and
                        // this branch fills it on the first prefetched frame. It is held in
                        // seconds, since paint divides whole seconds by it and formatTime formats
                        // it directly.
                        if (this.trackDuration == 0L)
                        {
                            this.trackDuration = this.controller.getTrackOffset();
                            this.elapsedLength = this.formatTime((int)this.trackDuration, this.elapsedChars);
                        }
                    }
                    else
                    {
                        // For states below PREFETCHED, userValue becomes 1 unless the player is
                        // CLOSED. trackDone keeps its default of true in every other path, so the
                        // "not done" message can only appear for a player below PREFETCHED.
                        trackDone = this.player.isCacheComplete();
                        userValue = playerState != Player.CLOSED ? 1 : 0;
                    }
                }
            }

            // The first frame that finds a cover image after a rebind forces the cover and text
            // regions once. imageShown then stops the mask being forced again until the next track
            // resets it.
            if (!this.imageShown && cover != null)
            {
                this.repaintFlags |= 0x1400000;
                this.imageShown = true;
            }

            // Nothing is drawn when there is no player and the controller is neither idle nor
            // loading. The menu overlay below can still be painted.
            if (!noPlayer || this.idle || this.loading)
            {
                boolean recentActivity = userActed && Settings.hasOption((short)26);
                // The normal view is drawn unless there was recent activity and either option 26
                // is set or repeatMode is 1. In that case the else branch draws the full-screen
                // overlay instead.
                if (!(recentActivity || userActed
                        && this.repeatMode == 1
                        && !Settings.hasOption((short)26)))
                {
                    // While the soft-key menu is shown wholly or in part, every region is
                    // repainted so that paintArea can draw the menu over a complete frame.
                    if (this.fullRepaint || this.partialRepaint)
                    {
                        this.repaintFlags = -1;
                    }
                    if ((this.repaintFlags & 0x10000000) != 0)
                    {
                        this.drawBackground(g);
                    }

                    // The area of image 541 is always cleared, and the image is drawn back only
                    // while the controller reports silent.
                    if ((this.repaintFlags & 0x800000) != 0)
                    {
                        boolean silent2 = silent;
                        Graphics g3 = g;
                        g.setColor(0xffffff);
                        g3.fillRect(Resources.getMetric(7), Resources.getMetric(13), Resources.getImage((short)541).getWidth(), Resources.getImage((short)541).getHeight());
                        if (silent2)
                        {
                            g3.drawImage(Resources.getImage((short)541), Resources.getMetric(7), Resources.getMetric(13), 20);
                        }
                    }

                    // Draws the list background from layout 1: a top cap (524), then tiles of 542
                    // while scrollY is below listEnd, then the closing image 543 at the first y at
                    // or past listEnd.
                    if ((this.repaintFlags & 0x10000000) != 0)
                    {
                        Graphics g3 = g;
                        this.scrollY = Resources.getLayout(1).height;
                        g3.drawImage(Resources.getImage((short)524), Resources.getLayout(1).width, this.scrollY, Resources.getLayout(1).spacing);
                        this.scrollY += Resources.getImage((short)524).getHeight();
                        while (this.scrollY < this.listEnd)
                        {
                            g3.drawImage(Resources.getImage((short)542), Resources.getLayout(1).width, this.scrollY, Resources.getLayout(1).spacing);
                            this.scrollY += this.tileHeight;
                        }
                        g3.drawImage(Resources.getImage((short)543), Resources.getLayout(1).width, this.scrollY, Resources.getLayout(1).spacing);
                    }

                    // Idle and loading states show image 544 in the cover slot. Otherwise the
                    // track's cover appears, or image 532 when the track has none.
                    if ((this.repaintFlags & 0x1000000) != 0)
                    {
                        Image cover2 = cover;
                        Graphics g3 = g;
                        if (!this.idle && !this.loading)
                        {
                            if (cover2 != null)
                            {
                                g3.drawImage(cover2, Resources.getLayout(0).width, Resources.getLayout(0).height, Resources.getLayout(0).spacing);
                            }
                            else
                            {
                                g3.drawImage(Resources.getImage((short)532), Resources.getLayout(0).width, Resources.getLayout(0).height, Resources.getLayout(0).spacing);
                            }
                        }
                        else
                        {
                            g3.drawImage(Resources.getImage((short)544), Resources.getLayout(0).width, Resources.getLayout(0).height, Resources.getLayout(0).spacing);
                        }
                    }

                    // The position text is centred on the x of layout 5, so the clear rectangle
                    // starts half of charWidth to its left.
                    if ((this.repaintFlags & 0x400000) != 0)
                    {
                        Graphics g3 = g;
                        g3.setClip(Resources.getLayout(5).width - this.charWidth / 2, Resources.getLayout(5).height, this.charWidth, this.font.getHeight());
                        g3.setColor(0xffffff);
                        g3.fillRect(Resources.getLayout(5).width - this.charWidth / 2, Resources.getLayout(5).height, this.charWidth, this.font.getHeight());
                        g3.setColor(0);
                        this.font.drawCharsAt(g3, 0, this.titleLength, this.titleChars, Resources.getLayout(5).width, Resources.getLayout(5).height, Resources.getLayout(5).spacing);
                        int ly2;
                        int currentLine;
                        // While a track is active, three marquee labels are drawn inside a clip
                        // that spans layouts 3 and 4. Each label's x is moved by its offset from
                        // updateLabels, and the clip is reset to the full screen at the end.
                        if (!this.idle && !this.loading)
                        {
                            ly2 = Resources.getLayout(3).width;
                            if ((Resources.getLayout(3).spacing & 2) != 0)
                            {
                                ly2 -= this.contentWidth / 2;
                            }
                            g3.setClip(ly2, Resources.getLayout(3).height - Resources.getMetric(42) / 2, this.contentWidth, Resources.getLayout(4).height + Resources.getMetric(42) - Resources.getMetric(42) / 2);
                            g3.setColor(0xffffff);
                            g3.fillRect(ly2, Resources.getLayout(3).height - Resources.getMetric(42) / 2, this.contentWidth, Resources.getLayout(4).height + Resources.getMetric(42) - (Resources.getLayout(3).height - Resources.getMetric(42) + Resources.getMetric(42) / 2));
                            g3.setColor(0);
                            if (this.topLabel != null)
                            {
                                this.topLabel.paint(g3, Resources.getLayout(3).width - this.topOffset, Resources.getLayout(3).height, Resources.getLayout(3).spacing);
                            }
                            if (this.middleLabel != null)
                            {
                                this.middleLabel.paint(g3, Resources.getLayout(2).width - this.middleOffset, Resources.getLayout(2).height, Resources.getLayout(2).spacing);
                            }
                            if (this.bottomLabel != null)
                            {
                                this.bottomLabel.paint(g3, Resources.getLayout(4).width - this.bottomOffset, Resources.getLayout(4).height, Resources.getLayout(4).spacing);
                            }
                            g3.setClip(0, 0, Resources.getMetric(0), Resources.getMetric(1));
                        }
                        else
                        {
                            g3.setClip(0, 0, Resources.getMetric(0), Resources.getMetric(1));
                            g3.setColor(0);
                            // Idle shows nowPlayingLines and loading shows stopLines. The lines
                            // are drawn from the last to the first, each one line step of metric
                            // 42 below the one before it.
                            Vector linesToShow = this.idle ? this.nowPlayingLines : this.stopLines;
                            currentLine = linesToShow.size() - 1;
                            while (currentLine >= 0)
                            {
                                this.font.drawString(g3, (String)linesToShow.elementAt(currentLine), Resources.getLayout(3).width, (currentLine * Resources.getMetric(42)) + Resources.getLayout(3).height, Resources.getLayout(3).spacing);
                                currentLine--;
                            }
                        }
                    }

                    // The progress bar and times are drawn only for an active track. Below
                    // PREFETCHED the bar shows the download percent that animate computes;
                    // otherwise it shows playback progress.
                    if ((this.repaintFlags & 0x200000) != 0)
                    {
                        boolean trackDone2 = trackDone;
                        boolean trackLoaded = userValue != 0;
                        long timeUs2 = timeUs;
                        int playerState2 = playerState;
                        Graphics g3 = g;
                        if (!this.idle && !this.loading)
                        {
                            int timeSec = 0;
                            int progress = 0;
                            if (playerState2 < Player.PREFETCHED)
                            {
                                progress = this.progressPercent;
                            }
                            else
                            {
                                timeSec = (int)(timeUs2 / 1000000L);
                                if (this.trackDuration != 0L)
                                {
                                    // Whole-second progress against the duration. For example, 90
                                    // seconds into a 180-second track gives 90 * 100 / 180 = 50. A
                                    // zero duration leaves the bar at 0.
                                    progress = (int)(timeSec * 100 / this.trackDuration);
                                }
                            }
                            g3.setColor(0xffffff);
                            g3.fillRect(Resources.getMetric(26), Resources.getMetric(28), Resources.getImageWidth((short)562) + Resources.getMetric(27) - Resources.getMetric(29), Resources.getMetric(15) + this.font.getHeight() - Resources.getMetric(28));
                            g3.setColor(0);
                            g3.drawImage(Resources.getImage((short)557), Resources.getMetric(26), Resources.getMetric(28), 20);
                            // The frame is drawn as a left cap 557, middle tiles 558 up to
                            // endLimitX, and a right cap 559. The fill is then drawn the same way
                            // with images 560, 561 and 562, clipped to the progress width.
                            int endLimitX = Resources.getMetric(27) - (Resources.getImageWidth((short)562) << 2) / 7;
                            for (int middleX = Resources.getMetric(26) + Resources.getImageWidth((short)557); middleX < endLimitX; middleX += Resources.getImageWidth((short)558))
                            {
                                g3.drawImage(Resources.getImage((short)558), middleX, Resources.getMetric(28), 20);
                            }
                            g3.drawImage(Resources.getImage((short)559), endLimitX, Resources.getMetric(28), 20);
                            // The fill width scales sizeDelta by the percent. For example, a
                            // sizeDelta of 120 at 50 percent reveals 60 pixels. At exactly 100 the
                            // clip widens by the width of end cap 562 so that the cap shows in
                            // full.
                            int p = this.progressMeasure.sizeDelta * progress / 100;
                            g3.setClip(Resources.getMetric(26), Resources.getMetric(28), progress == 100 ? p + Resources.getImageWidth((short)562) : p, Resources.getImageHeight((short)561));
                            g3.drawImage(Resources.getImage((short)560), Resources.getMetric(26), Resources.getMetric(28), 20);
                            for (int fillX = Resources.getMetric(26) + Resources.getImageWidth((short)560); fillX < endLimitX; fillX += Resources.getImageWidth((short)561))
                            {
                                g3.drawImage(Resources.getImage((short)561), fillX, Resources.getMetric(28), 20);
                            }
                            g3.drawImage(Resources.getImage((short)562), endLimitX, Resources.getMetric(28), 20);
                            g3.setClip(0, 0, Resources.getMetric(0), Resources.getMetric(1));
                            // When prefetched, the current time goes into remainingChars and is
                            // drawn left-anchored at metric 29 (TOP|LEFT, 20). The duration in
                            // elapsedChars is drawn right-anchored at metric 30 (TOP|RIGHT, 24).
                            // Both start at index 8 minus their length because formatTime
                            // right-aligns them.
                            if (playerState2 >= Player.PREFETCHED)
                            {
                                this.remainingLength = this.formatTime(timeSec, this.remainingChars);
                                this.font.drawCharsAt(g3, 8 - this.remainingLength, this.remainingLength, this.remainingChars, Resources.getMetric(29), Resources.getMetric(15), 20);
                                this.font.drawCharsAt(g3, 8 - this.elapsedLength, this.elapsedLength, this.elapsedChars, Resources.getMetric(30), Resources.getMetric(15), 24);
                            }
                            else if (trackLoaded)
                            {
                                // Reached when the player is below PREFETCHED and not closed,
                                // shown with string 44.
                                this.font.drawString(g3, Settings.getString((short)44), Resources.getMetric(29), Resources.getMetric(15), 20);
                            }
                            else if (!trackDone2)
                            {
                                // Reached only for a CLOSED player whose cache is not yet
                                // complete, shown with string 45.
                                this.font.drawString(g3, Settings.getString((short)45), Resources.getMetric(29), Resources.getMetric(15), 20);
                            }
                        }
                    }

                    // A wide strip, twice the width of image 264, is cleared behind the icon
                    // first. Small screens always get image 540. Elsewhere, image 516 is shown
                    // when the player is PREFETCHED or CLOSED, and image 517 in every other state.
                    if ((this.repaintFlags & 0x20000000) != 0)
                    {
                        int stateForIcon = playerState;
                        Graphics g3 = g;
                        g.setColor(0xffffff);
                        g3.fillRect(Resources.getMetric(22) - Resources.getImage((short)264).getWidth(), Resources.getMetric(23), Resources.getImage((short)264).getWidth() << 1, Resources.getImage((short)264).getHeight());
                        if (Screen.smallScreen)
                        {
                            g3.drawImage(Resources.getImage((short)540), Resources.getMetric(22), Resources.getMetric(23), 17);
                        }
                        else if (stateForIcon == Player.PREFETCHED || stateForIcon == Player.CLOSED)
                        {
                            g3.drawImage(Resources.getImage((short)516), Resources.getMetric(22), Resources.getMetric(23), 17);
                        }
                        else
                        {
                            g3.drawImage(Resources.getImage((short)517), Resources.getMetric(22), Resources.getMetric(23), 17);
                        }
                    }

                    // 0x80000000 is the sign bit, so the mask -1 set for the menu overlay also
                    // redraws the side arrows. The arrows appear only while the controller is not
                    // idle.
                    if ((this.repaintFlags & 0x10000000) != 0 || (this.repaintFlags & 0x80000000) != 0)
                    {
                        Graphics g3 = g;
                        // This reads the controller again, without its lock, rather than using the
                        // idle snapshot taken above.
                        if (!this.controller.isIdle())
                        {
                            g3.drawImage(Resources.getImage((short)533), Resources.getMetric(7) + Resources.getImageWidth((short)533) + 1, Resources.getLayout(0).height, 10);
                            g3.drawImage(Resources.getImage((short)521), Resources.getMetric(0) - Resources.getMetric(8) - Resources.getImageWidth((short)521) - 1, Resources.getLayout(0).height, 6);
                        }
                    }
                }
                else
                {
                    // The overlay replaces the normal view: background, a row of 539 tiles across
                    // the top, and then either the menu and help text (repeatMode 1) or the level
                    // gauge.
                    if ((this.repaintFlags & 0x10000000) != 0)
                    {
                        this.drawBackground(g);
                        Graphics g2 = g;
                        int ma = statusCode;
                        Graphics g3 = g2;
                        int width = Resources.getImage((short)539).getWidth();
                        int ly = 0;
                        while (ly < Resources.getMetric(0))
                        {
                            g3.drawImage(Resources.getImage((short)539), ly, 0, 20);
                            ly += width;
                        }
                        if (this.repeatMode == 1)
                        {
                            g3.setColor(0xffffff);
                            int headerLines = this.menuLines.size();
                            int infoLines = this.helpLines.size();
                            // The help lines, one blank line and the menu lines are centred as a
                            // block. For example, 2 help lines and 1 menu line with a 20-pixel
                            // line step in a height of 300 start at (300 - 4 * 20) / 2 = 110.
                            int menuY = (Resources.getMetric(1) - (headerLines + 1 + infoLines) * Resources.getMetric(42)) / 2;
                            for (int i = 0; i < infoLines; i++)
                            {
                                Resources.normalFont.drawString(g3, (String)this.helpLines.elementAt(i), Resources.getMetric(0) / 2, menuY, 17);
                                menuY += Resources.getMetric(42);
                            }
                            menuY += Resources.getMetric(42);
                            for (int i = 0; i < headerLines; i++)
                            {
                                this.font.drawString(g3, (String)this.menuLines.elementAt(i), Resources.getMetric(0) / 2, menuY, 17);
                                menuY += Resources.getMetric(42);
                            }
                        }
                        else
                        {
                            // The gauge is a vertical stack: cap 530, a gap of metric 6, bar 528
                            // (half height in orientation 1), another gap, and cap 531.
                            // progScreenX is a y coordinate, the top of the bar, with the whole
                            // stack centred in metric 1.
                            int progPartW = Resources.getImageHeight((short)528);
                            if (AppCanvas.orientation == 1)
                            {
                                progPartW /= 2;
                            }
                            int progTotalW = Resources.getImageHeight((short)530) + Resources.getMetric(6) + progPartW + Resources.getMetric(6) + Resources.getImageHeight((short)531);
                            int progScreenX = Resources.getImageHeight((short)530) + Resources.getMetric(6) + (Resources.getMetric(1) - progTotalW) / 2;
                            // The status code is read as a percent and split into 10 steps. shift
                            // is the number of hidden steps: a code of 70 gives 10 - 7 = 3.
                            int shift = 10 - ma * 10 / 100;
                            // Step height is the image height divided by 10, rounded half up. A
                            // height of 57 gives 5, and since 57 % 10 = 7 is 5 or more, the step
                            // becomes 6.
                            int pxPerStep = Resources.getImage((short)528).getHeight() / 10;
                            if (Resources.getImage((short)528).getHeight() % 10 >= 5)
                            {
                                pxPerStep++;
                            }
                            // The clip hides the top shift steps of bar 528 so that image 529,
                            // drawn first, shows there. Continuing the example, 3 steps of 6
                            // pixels hide 18 pixels.
                            int clipX = progScreenX + shift * pxPerStep;
                            int clipW = progPartW - shift * pxPerStep;
                            // In orientation 1 the bar is half height, so the hidden part halves
                            // as well. Image 529 is also clipped to a band five steps tall.
                            if (AppCanvas.orientation == 1)
                            {
                                g3.setClip(0, progScreenX, Resources.getMetric(0), pxPerStep * 5);
                                clipX = progScreenX + shift * pxPerStep / 2;
                                clipW = progPartW - shift * pxPerStep / 2;
                            }
                            g3.drawImage(Resources.getImage((short)529), Resources.getMetric(0) / 2, progScreenX, 17);
                            g3.setClip(0, clipX, Resources.getMetric(0), clipW);
                            g3.drawImage(Resources.getImage((short)528), Resources.getMetric(0) / 2, progScreenX, 17);
                            g3.setClip(0, 0, Resources.getMetric(0), Resources.getMetric(1));
                            g3.drawImage(Resources.getImage((short)530), Resources.getMetric(0) / 2, progScreenX - Resources.getMetric(6), 33);
                            g3.drawImage(Resources.getImage((short)531), Resources.getMetric(0) / 2, progScreenX + progPartW + Resources.getMetric(6), 17);
                        }
                    }
                }
            }

            // The menu overlay is drawn after the regions it covers, which were all repainted
            // because repaintFlags was set to -1.
            if (this.fullRepaint)
            {
                this.paintArea(g, true);
            }
            if (this.partialRepaint)
            {
                this.paintArea(g, false);
            }
        }
        catch (Exception ex)
        {
        }
    }

    /**
     * Writes the time as minutes, the separator and two-digit seconds, right-aligned in the
     * 8-character array. It returns the length. For example, 125 seconds gives "2.05": 4
     * characters copied to index 4. Negative input shows as 0.00. The text fits while minutes have
     * at most five digits.
     */
    private int formatTime(int seconds, char[] out)
    {
        // The buffer is shared by both time fields and cleared on each call, so this method must
        // not be interleaved between threads.
        this.timeBuffer.delete(0, this.timeBuffer.length());
        if (seconds < 0)
        {
            seconds = 0;
        }

        int minutes = seconds / 60;
        this.timeBuffer.append(minutes);
        this.timeBuffer.append(this.timeSeparator);
        if ((seconds %= 60) < 10)
        {
            this.timeBuffer.append(this.zeroPad);
        }
        this.timeBuffer.append(seconds);
        this.timeBuffer.getChars(0, this.timeBuffer.length(), out, 8 - this.timeBuffer.length());
        return this.timeBuffer.length();
    }


    // A short press skips the track; releasing after a hold ends the seek.
    public final void handleKeyRelease(int keyCode)
    {
        // The base handler runs first. The switch below then only finishes the hold or tap that
        // handleKey began for the same key.
        super.handleKeyRelease(keyCode);
        {
            switch (keyCode)
            {
                default:
                    break;

                // Keys 52 and 54 are the MIDP codes for the number keys 4 and 6. This pair taps
                // back to the previous track, and its hold seeks backward in animate.
                case -10101:
                case 52:
                    this.forwardHeld = false;
                    // A tap is a release within holdDelayMs, 400 ms, that never started seeking.
                    // If more than 4 seconds, 4,000,000 microseconds, have played and no restart
                    // is already pending, the track restarts instead of going back.
                    if (System.currentTimeMillis() - this.downPressTime < this.holdDelayMs && !this.forwardStarted)
                    {
                        try
                        {
                            if (this.controller.getMediaTime() > 4000000L && !this.controller.restartRequested)
                            {
                                this.controller.restartCurrent();
                                return;
                            }
                            this.controller.playPrevious();
                            this.rebindPlayer();
                            return;
                        }
                        catch (Exception ex)
                        {
                            return;
                        }
                    }
                    // A release after a hold has started seeking resumes playback, which animate
                    // stopped when the seek began.
                    if (this.forwardStarted)
                    {
                        try
                        {
                            this.controller.resume();
                        }
                        catch (Exception ex)
                        {
                            return;
                        }
                    }
                    break;
                case -10102:
                case 54:
                    // The same tap-or-hold logic for the other pair: a tap moves to the next track
                    // and rebinds at once so the labels follow.
                    this.rewindHeld = false;
                    if (System.currentTimeMillis() - this.upPressTime < this.holdDelayMs && !this.rewindStarted)
                    {
                        try
                        {
                            this.controller.playNext();
                            this.rebindPlayer();
                        }
                        catch (Exception ex)
                        {
                        }
                        return;
                    }
                    if (this.rewindStarted)
                    {
                        try
                        {
                            this.controller.resume();
                        }
                        catch (Exception ex)
                        {
                        }
                    }
                    break;
            }
        }
    }

    /**
     * Toggles playback of the controller's current item, or shows the string 449 message once the
     * end of the queue has been flagged. It ends by asking the screen on top to repaint its play
     * icon region.
     */
    private void togglePlayback()
    {
        // With option 100, a wrapped player that is PREFETCHED while its media time differs from
        // lastMediaTime is taken as having reached the end, and endReached is set before the check
        // below.
        if (Settings.hasOption((short)100))
        {
            boolean endDetected = false;
            CachedPlayer current;
            if ((current = this.controller.currentItem()) != null)
            {
                endDetected = current.getPlayer().getState() == Player.PREFETCHED && current.lastMediaTime != current.getMediaTime();
            }
            if (endDetected)
            {
                this.controller.endReached = true;
            }
        }

        // The message is shown over whatever screen is current, not necessarily this one.
        if (this.controller.endReached)
        {
            String msg = Settings.getString((short)449);
            AppController.getCanvas();
            ErrorReport errorMsg = new ErrorReport(msg, AppCanvas.currentScreen);
            AppController.getCanvas();
            AppCanvas.show(errorMsg);
        }
        else
        {
            CachedPlayer mediaPlayer;
            if ((mediaPlayer = this.controller.currentItem()) != null)
            {
                synchronized (mediaPlayer)
                {
                    try
                    {
                        if (mediaPlayer.getState() == Player.STARTED)
                        {
                            // A started player whose position equals the track offset is at the
                            // end, so it is rewound to 0 and restarted. A started player anywhere
                            // else is paused with stop.
                            if (this.controller.getTrackOffset() == this.controller.getTrackPosition())
                            {
                                mediaPlayer.setMediaTime(0L);
                                mediaPlayer.start();
                            }
                            else
                            {
                                mediaPlayer.stop();
                            }
                        }
                        else if (mediaPlayer.getState() == Player.PREFETCHED)
                        {
                            // A PREFETCHED player is paused, so start resumes it.
                            mediaPlayer.start();
                        }
                        else if (mediaPlayer.getState() == Player.CLOSED)
                        {
                            // A CLOSED item cannot be restarted directly, so it is handed back to
                            // the controller's scheduler at position 0.
                            this.controller.scheduleItem(mediaPlayer, 0L);
                        }
                    }
                    catch (Exception ex)
                    {
                        // Failures are passed to the controller's error reporting, not thrown to
                        // the key handler.
                        this.controller.reportError(ex);
                    }
                }
            }

            AppController.getCanvas();
            Screen currentScreen;
            if ((currentScreen = AppCanvas.currentScreen) != null)
            {
                if (currentScreen instanceof CellListScreen)
                {
                    ((CellListScreen)currentScreen).updateIconId();
                }
                // 536870912 is 0x20000000, the play state icon bit. A CellListScreen also
                // refreshes its icon first so that list rows reflect the new state.
                currentScreen.repaint(536870912);
            }
        }
    }


    /**
     * A press arms the key and clears both held flags. Softkeys, navigation and other keys are
     * offered in that order, and only if none consumes the key does the player switch below see
     * it.
     */
    public final void handleKey(int keyCode)
    {
        armKey(keyCode);
        rewindHeld = false;
        this.forwardHeld = false;
        if (!handleSoftKey(keyCode) && !handleNavKey(keyCode) && !handleOtherKey(keyCode))
        {
            boolean handled = false;
            // The held flags and press times are written under the controller's lock because
            // animate reads them under the same lock.
            synchronized (this.controller)
            {
                switch (keyCode)
                {
                    case -10002:
                        this.seekBackward();
                        handled = true;
                        break;

                    case -10001:
                        this.seekForward();
                        handled = true;
                        break;

                    // Only the state is recorded on press. Whether this becomes a tap (next track)
                    // or a hold (seek) is decided later by animate and handleKeyRelease.
                    case -10102:
                    case 54:
                        this.rewindHeld = true;
                        this.rewindStarted = false;
                        this.upPressTime = System.currentTimeMillis();
                        handled = true;
                        break;

                    // Records the press time that both the hold check in animate and the tap check
                    // on release measure from.
                    case -10101:
                    case 52:
                        this.forwardHeld = true;
                        this.forwardStarted = false;
                        this.downPressTime = System.currentTimeMillis();
                        handled = true;
                        break;

                    case -10100:
                    case -10005:
                        this.togglePlayback();
                        handled = true;
                        break;

                    default:
                        break;
                }
            }

            // Any key the switch did not take goes to the base dispatcher.
            if (!handled)
            {
                dispatchKey(keyCode);
            }
        }
    }


    // Rebuilds the per-track menu items and labels when the current item changes.
    private void rebindPlayer()
    {
        // Does nothing while the controller's current item is still the cached player. A change
        // resets all per-track state, re-targets the queue action and rebuilds the per-track menu
        // items and labels. It then repaints everything (0xFFFFFFFF).
        synchronized (this.controller)
        {
            if (this.player != this.controller.currentItem())
            {
                this.player = this.controller.currentItem();
                this.progressPercent = 0;
                this.statusChanged = true;
                this.imageShown = false;
                this.trackDuration = 0L;
                this.rewindStarted = false;
                this.forwardStarted = false;
                this.forwardHeld = false;
                this.rewindHeld = false;

                CachedPlayer currentPlayer = this.player;
                // setSource is called even with a null player, so the action always follows the
                // current track.
                this.addToQueueAction.setSource(currentPlayer);

                // Each per-track item is removed before its replacement is added, so a track
                // change never leaves two copies of an item in the menu.
                if (this.trackInfoAction != null)
                {
                    this.removeItem(this.trackInfoAction);
                }
                if (currentPlayer != null)
                {
                    this.trackInfoAction = new InfoAction(currentPlayer, 8);
                    this.addItem(this.trackInfoAction);
                }

                if (this.sendToFriendAction != null)
                {
                    this.removeItem(this.sendToFriendAction);
                }
                if (currentPlayer != null)
                {
                    this.sendToFriendAction = new SendToFriendAction(currentPlayer, 6);
                    // The sendToFriendAction item is created for every track but is added only for
                    // archived tracks when the purchase flag is off.
                    if (!AppController.purchaseModel.state.hidden && currentPlayer.archived)
                    {
                        this.addItem(this.sendToFriendAction);
                    }
                }

                if (this.goToArtistItem != null)
                {
                    this.removeItem(this.goToArtistItem);
                }
                // The artist and album items exist only when the track has a cached view or a
                // record reference. Each opens its own screen built from that value.
                if (currentPlayer != null && currentPlayer.getCachedView() != null)
                {
                    this.goToArtistItem = new ChildMenuItem(Settings.getString((short)15), 8, 7, new TrackSearchScreen(currentPlayer.getCachedView()));
                    this.addItem(this.goToArtistItem);
                }

                if (this.goToAlbumItem != null)
                {
                    this.removeItem(this.goToAlbumItem);
                }
                if (currentPlayer != null && currentPlayer.getRecordRef() != null)
                {
                    this.goToAlbumItem = new ChildMenuItem(Settings.getString((short)442), 8, 7, new ItemWindow(currentPlayer.getRecordRef()));
                    this.addItem(this.goToAlbumItem);
                }

                this.updateLabels(this.player);
                this.repaint(0xFFFFFFFF);
            }
        }
    }

    /**
     * Builds one marquee per available text: the display name on top, the title in the middle, and
     * the name at the bottom, falling back to the record's display name. A missing text leaves
     * that label null and its offset 0. A null player leaves the labels untouched.
     */
    private void updateLabels(CachedPlayer lgr)
    {
        if (lgr != null)
        {
            // Orientation 1 uses mode 4, which keeps every offset 0. Mode 1 shifts only labels
            // wider than maxLabelWidth.
            if (AppCanvas.orientation == 1)
            {
                this.layoutMode = 4;
            }
            else
            {
                this.layoutMode = 1;
            }

            // Resetting the scroll state restarts the label rotation at the top label.
            this.animState = 0;

            if (lgr.getDisplayName() != null)
            {
                this.topLabel = new Marquee(lgr.getDisplayName(), this.maxLabelWidth);
                this.topLabel.listener = this;
                // The offset is half the overflow and is negative: a 160-pixel text in 100 pixels
                // gives (100 - 160) / 2 = -30. paint subtracts it from the layout x, so the label
                // moves 30 pixels right.
                this.topOffset = this.layoutMode == 1 && this.topLabel.textLength > this.maxLabelWidth ? (this.maxLabelWidth - this.topLabel.textLength) / 2 : 0;
            }
            else
            {
                this.topLabel = null;
                this.topOffset = 0;
            }

            if (lgr.title != null)
            {
                this.middleLabel = new Marquee(lgr.title, this.maxLabelWidth);
                this.middleLabel.listener = this;
                this.middleOffset = this.layoutMode == 1 && this.middleLabel.textLength > this.maxLabelWidth ? (this.maxLabelWidth - this.middleLabel.textLength) / 2 : 0;
            }
            else
            {
                this.middleLabel = null;
                this.middleOffset = 0;
            }

            if (lgr.name != null)
            {
                this.bottomLabel = new Marquee(lgr.name, this.maxLabelWidth);
            }
            else if (lgr.getRecordRef() != null && lgr.getRecordRef().getDisplayName() != null)
            {
                this.bottomLabel = new Marquee(lgr.getRecordRef().getDisplayName(), this.maxLabelWidth);
            }
            else
            {
                this.bottomLabel = null;
                this.bottomOffset = 0;
            }

            // The listener and offset are set after the bottom label is chosen so that both
            // sources of the text share one path.
            if (this.bottomLabel != null)
            {
                this.bottomLabel.listener = this;
                this.bottomOffset = this.layoutMode == 1 && this.bottomLabel.textLength > this.maxLabelWidth ? (this.maxLabelWidth - this.bottomLabel.textLength) / 2 : 0;
            }

        }
    }


    /**
     * Each call first follows the controller to its current item, then does either the
     * download-progress update or the hold-seek and marquee work. Exceptions end the call without
     * changes being reported.
     */
    public final void animate()
    {
        try
        {
            this.rebindPlayer();
            synchronized (this.controller)
            {
                if (this.player != null)
                {
                    // While not prefetched, the percent is recomputed and statusChanged is raised,
                    // which makes computeRepaintFlags request the progress region.
                    if (!this.player.isPrefetched())
                    {
                        int buffered = 0;
                        int total = 0;

                        CachedPlayer active = this.controller.currentItem();
                        if (active != null)
                        {
                            buffered = active.getBufferedBytes();
                            total = (int)active.contentOffset;
                        }

                        // The long cast keeps the multiplication from overflowing an int. For
                        // example, 30,000,000 buffered bytes times 100 exceeds the int range, but
                        // the result against a 60,000,000-byte total is 50. A zero total gives 0.
                        progressPercent = total != 0 ? (int) ((long) buffered * 100 / total) : 0;
                        this.statusChanged = true;
                    }
                    else
                    {
                        long currentTimeMs = System.currentTimeMillis();
                        // Hold-seek needs option 60, a held flag and more than holdDelayMs since
                        // the press. This hold steps backward: the step is negated before
                        // seekRelative.
                        if (Settings.isOptionOn((short)60) && this.forwardHeld && currentTimeMs - this.downPressTime > this.holdDelayMs)
                        {
                            // Playback is stopped once at the start of the hold. Release then
                            // resumes it.
                            if (!this.forwardStarted)
                            {
                                this.controller.stop();
                                this.forwardStarted = true;
                            }

                            // The seek step grows with each second the key is held.
                            int idx = (int)((currentTimeMs - this.downPressTime) / 1000L);
                            // Holding 0 to 1.999 s uses step 1, 2 to 3.999 s step 2, and 4 s or
                            // more the last step, 3.
                            if (idx >= seekSteps.length)
                            {
                                idx = seekSteps.length - 1;
                            }

                            // When a backward seek cannot move, the hold ends here even though the
                            // key is still down.
                            if (!this.controller.seekRelative(0L - seekSteps[idx]))
                            {
                                this.forwardHeld = false;
                            }
                        }
                        else if (Settings.isOptionOn((short)60) && this.rewindHeld && currentTimeMs - this.upPressTime > this.holdDelayMs)
                        {
                            if (!this.rewindStarted)
                            {
                                // This direction stops playback only when stopOnSeek is set. The
                                // other direction always stops.
                                if (Settings.stopOnSeek)
                                {
                                    this.controller.stop();
                                }
                                this.rewindStarted = true;
                            }

                            int idx = (int)((currentTimeMs - this.upPressTime) / 1000L);
                            if (idx >= seekSteps.length)
                            {
                                idx = seekSteps.length - 1;
                            }

                            // A forward seek that cannot move skips to the next track and rebinds.
                            if (!this.controller.seekRelative(seekSteps[idx]))
                            {
                                try
                                {
                                    this.controller.playNext();
                                    this.rebindPlayer();
                                }
                                catch (Exception ex)
                                {
                                }
                            }
                        }

                        // Only one label scrolls at a time. The even states pick the next
                        // scrolling label in a rotating order (top, then middle, then bottom), and
                        // the odd states advance the current one. onPassFinished moves to the
                        // following even state when a label finishes.
                        switch (this.animState)
                        {
                            // States 0, 2 and 4 choose the next label that needs scrolling, each
                            // starting after the last label finished. States 1, 3 and 5 advance
                            // it. When no label scrolls, the state stays put.
                            case 0:
                                if (this.topLabel != null && this.topLabel.isScrolling())
                                {
                                    this.animState = 1;
                                }
                                else if (this.middleLabel != null && this.middleLabel.isScrolling())
                                {
                                    this.animState = 3;
                                }
                                else if (this.bottomLabel != null && this.bottomLabel.isScrolling())
                                {
                                    this.animState = 5;
                                }
                                break;

                            case 1:
                                this.topLabel.update();
                                break;

                            case 2:
                                if (this.middleLabel != null && this.middleLabel.isScrolling())
                                {
                                    this.animState = 3;
                                }
                                else if (this.bottomLabel != null && this.bottomLabel.isScrolling())
                                {
                                    this.animState = 5;
                                }
                                else if (this.topLabel != null && this.topLabel.isScrolling())
                                {
                                    this.animState = 1;
                                }
                                break;

                            case 3:
                                this.middleLabel.update();
                                break;

                            case 4:
                                if (this.bottomLabel != null && this.bottomLabel.isScrolling())
                                {
                                    this.animState = 5;
                                }
                                else if (this.topLabel != null && this.topLabel.isScrolling())
                                {
                                    this.animState = 1;
                                }
                                else if (this.middleLabel != null && this.middleLabel.isScrolling())
                                {
                                    this.animState = 3;
                                }
                                break;

                            // Only state 5 checks for a null label before updating.
                            case 5:
                                if (this.bottomLabel != null)
                                {
                                    this.bottomLabel.update();
                                }
                        }
                    }
                }
            }
        }
        catch (Exception ex)
        {
        }
    }

    /**
     * Returns the regions the screen wants repainted on its own. While prefetched it returns 7 <<
     * 21 = 0xE00000, the image 541, text and progress bits. Otherwise it returns the progress bit
     * 0x200000 once per statusChanged, then 0.
     */
    public final int computeRepaintFlags()
    {
        if (this.player != null)
        {
            if (this.player.isPrefetched())
            {
                return 7 << 21;
            }

            // The flag is consumed here, so each download update from animate produces exactly one
            // progress repaint.
            if (this.statusChanged)
            {
                this.statusChanged = false;
                return 1 << 21;
            }
        }

        return 0;
    }

    /**
     * With option 94, when not connected and the controller is not idle, a 2000 ms message is
     * shown over this screen. dialogShown is never cleared in the code shown, so it appears at
     * most once per instance.
     */
    public final void onShown(boolean visible)
    {
        super.onShown(visible);
        if (Settings.hasOption((short)94)
                && !Settings.connected
                && !this.dialogShown
                && !this.controller.isIdle())
        {
            this.dialogShown = true;
            ErrorReport msg = new ErrorReport(Settings.getString((short)440), this);
            msg.setTimeout(2000);
            AppController.getCanvas();
            AppCanvas.show(msg);
        }
    }

    /**
     * A status code of 100 switches to repeatMode 1 without calling getLevel. Otherwise it calls
     * getLevel(10) and clears the mode. Both stamp lastActionTime, which makes paint show the
     * overlay for the activity window.
     */
    private void seekForward()
    {
        if (this.controller.getStatusCode() == 100)
        {
            this.repeatMode = 1;
        }
        else
        {
            this.controller.getLevel(10);
            this.repeatMode = 0;
        }
        this.lastActionTime = System.currentTimeMillis();
    }

    /**
     * Always calls getLevel(-10) and uses repeatMode 0, so paint shows the gauge overlay, not the
     * menu text.
     */
    private void seekBackward()
    {
        this.controller.getLevel(-10);
        this.repeatMode = 0;
        this.lastActionTime = System.currentTimeMillis();
    }


    /**
     * Menu commands mirror the keys: keyCommand50 and keyCommand56 run seekForward and
     * seekBackward, keyCommand52 goes to the previous track, keyCommand54 to the next, and
     * keyCommand53 toggles playback. A null item closes the current screen, and anything else goes
     * to the listener.
     */
    public final void onItemSelected(Option item, Screen caller)
    {
        if (item == null)
        {
            AppController.getCanvas();
            AppCanvas.show(null);
        }
        else
        {
            if (this.controller != null)
            {
                if (item == AppController.keyCommand50)
                {
                    this.seekForward();
                    return;
                }

                if (item == AppController.keyCommand56)
                {
                    this.seekBackward();
                    return;
                }

                if (item == AppController.keyCommand52)
                {
                    try
                    {
                        // Unlike the key release path, this restart check after 4 seconds ignores
                        // restartRequested.
                        if (this.controller.getMediaTime() > 4000000L)
                        {
                            this.controller.restartCurrent();
                            return;
                        }

                        this.controller.playPrevious();
                        this.rebindPlayer();
                        return;
                    }
                    catch (Exception ex)
                    {
                        return;
                    }
                }

                if (item == AppController.keyCommand54)
                {
                    try
                    {
                        this.controller.playNext();
                        this.rebindPlayer();
                    }
                    catch (Exception ex)
                    {
                    }
                    return;
                }

                if (item == AppController.keyCommand53)
                {
                    this.togglePlayback();
                    return;
                }
            }

            if (this.listener != null)
            {
                this.listener.onItemSelected(item, caller);
            }
        }
    }

    /**
     * Every player event, of any kind, repaints only the play state icon region (0x20000000).
     */
    public final void playerUpdate(Player player, String event, Object data)
    {
        this.repaint(536870912);
    }


    /**
     * The listener is kept here for forwarding unhandled items and is also passed to the base
     * screen.
     */
    public final void setListener(NavigationListener listener)
    {
        this.listener = listener;
        super.setListener(listener);
    }

    /**
     * Returns 4 while the bound player is prefetched and 1 otherwise, including when no player is
     * bound.
     */
    public final int getPlaybackState()
    {
        int state;
        if (this.player != null && this.player.isPrefetched())
        {
            state = 4;
        }
        else
        {
            state = 1;
        }

        return state;
    }


    /**
     * Labels are matched with equals against the current ones. A pass reported by a label that has
     * since been replaced leaves the state unchanged.
     */
    public final void onPassFinished(Marquee src)
    {
        if (src.equals(this.topLabel))
        {
            this.animState = 2;
        }
        else if (src.equals(this.middleLabel))
        {
            this.animState = 4;
        }
        else if (src.equals(this.bottomLabel))
        {
            this.animState = 0;
        }

    }

    /**
     * The order matters: layoutTexts recomputes contentWidth, maxLabelWidth copies it, and
     * updateLabels rebuilds the marquees and offsets at the new width before the progress bar is
     * measured again.
     */
    public final void relayout()
    {
        super.relayout();
        layoutTexts();
        this.maxLabelWidth = this.contentWidth;
        this.updateLabels(this.player);
        this.progressMeasure.measure();
    }

    /**
     * Field initializers run in declaration order before the constructor body, so maxLabelWidth
     * below starts from this value until relayout sets it.
     */
    private int contentWidth = Resources.getMetric(0) - Resources.getMetric(7) - Resources.getMetric(8);
    private int charWidth;

    private boolean wasActive = false;
    /**
     * Set by seekForward and seekBackward. paint compares it against the clock to decide whether
     * the overlay is showing.
     */
    long lastActionTime;
    private boolean dialogShown = false;
    private boolean imageShown = false;
    private InfoAction trackInfoAction;
    private SendToFriendAction sendToFriendAction;
    private Option goToArtistItem;
    private Option goToAlbumItem;

    private LaunchTimeTask launchTimer;
    private CachedPlayer player = null;
    QueuePlayer controller = null;
    /**
     * Hold-seek steps, indexed by whole seconds held and capped at the last entry.
     */
    private static final long[] seekSteps = new long[]
    {
        1L, 1L, 2L, 2L, 3L
    };
    private SizeMeasure progressMeasure;
    /**
     * Duration in seconds of the bound track. 0 means not fetched yet, and it also disables the
     * progress division.
     */
    private long trackDuration;
    /**
     * Holds the formatted track duration, right-aligned in 8 characters.
     */
    private char[] elapsedChars = new char[8];
    /**
     * Holds the formatted current playback time, right-aligned in 8 characters.
     */
    private char[] remainingChars = new char[8];
    private int elapsedLength = 0;
    private int remainingLength = 0;
    private boolean rewindStarted = false;
    private boolean forwardStarted = false;
    /**
     * Marquee rotation state: 0, 2 and 4 choose a label, 1, 3 and 5 scroll the top, middle and
     * bottom label.
     */
    private int animState = 0;
    private Marquee topLabel;
    private Marquee bottomLabel;
    private Marquee middleLabel;
    /**
     * Pixel shifts subtracted from each label's layout x. They are 0 unless updateLabels finds an
     * overflowing label in layout mode 1.
     */
    private int topOffset;
    private int middleOffset;
    private int bottomOffset;
    private int maxLabelWidth = contentWidth;
    private int layoutMode = 1;
    private int progressPercent = 0;
    private boolean statusChanged = false;
    private int lastPlayerState = 0;
    private StringBuffer timeBuffer = new StringBuffer();
    private String timeSeparator = ".";
    private String zeroPad = "0";
    /**
     * Presses shorter than this count as taps on release. Longer holds start seeking in animate.
     */
    private long holdDelayMs = 400L;
    private long upPressTime = 0L;
    private long downPressTime = 0L;
    private boolean forwardHeld = false;
    private boolean rewindHeld = false;
    private int tileHeight;
    private AddToQueueAction addToQueueAction;
    /**
     * Position text buffer, capped at 16 characters. titleLength holds the used length.
     */
    private char[] titleChars = new char[16];
    private int titleLength;
    private int trackIndex = 0;
    private int trackCount = 0;
    /**
     * Running y of the tile loop in paint. It ends at the y where the closing image is drawn.
     */
    private int scrollY;
    private int listEnd;
    private boolean loading = false;
    /**
     * Wrapped message lines from layoutTexts. Idle uses nowPlayingLines, loading uses stopLines,
     * and the menu overlay uses menuLines and helpLines.
     */
    private Vector nowPlayingLines;
    private Vector stopLines;
    private Vector helpLines;
    private Vector menuLines;
    /**
     * Snapshot of the controller's idle state from the last paint. It starts true, so the idle
     * texts show before the first paint reads the controller.
     */
    private boolean idle = true;
    /**
     * 1 after seekForward sees status 100. It selects the longer activity window and the menu text
     * overlay in paint, while 0 selects the gauge.
     */
    byte repeatMode;

    /** How the frame shows the title: 3, none (the player draws its own). */
    private int titleMode;
    /** The flags of the paint in progress. */
    private int repaintFlags;
    /** An overlay (the open soft-key menu) to be drawn over all regions, wholly or in part. */
    private boolean fullRepaint;
    private boolean partialRepaint;

    /**
     * Draws the soft-key menu over the regions already painted this frame. Both overlay cases use
     * the same call.
     */
    private void paintArea(Graphics g, boolean full)
    {
        paintMenu(g);
    }

    /**
     * Thin wrappers so the per-track menu code in rebindPlayer adds and removes screen commands
     * through one pair of methods.
     */
    private void addItem(Option option)
    {
        addCommand(option);
    }

    private void removeItem(Option option)
    {
        removeCommand(option);
    }
}
