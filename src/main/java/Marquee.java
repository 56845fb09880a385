/*
 * Scrolls a line of text that is wider than its box, drawing a second copy one scroll distance
 * behind the first so the text wraps around. Each update first waits out a pause of 21 calls, then
 * advances the offset one step per call. Once the text has moved past the scroll distance, it
 * notifies the listener and restarts the pause. Text that fits is never scrolled.
 */
import javax.microedition.lcdui.Graphics;

public final class Marquee
{
    private char text[];
    short textLength;
    private short offset;
    private short pauseCounter;
    private static final TextMeasurer font = Resources.normalFont;
    private byte scrolling;
    /**
     * Pixels moved per offset step: four times resource int 6, divided by 10 with integer
     * truncation.
     */
    private static final byte scrollSpeed = (byte)((Resources.getInt(6) << 2) / 10);
    public MarqueeListener listener;
    private short scrollDistance;
    private byte paused;
    private boolean stopped;

    private Marquee()
    {
        scrollDistance = 0;
        paused = 0;
    }

    public Marquee(String s, int i)
    {
        this(s.toCharArray(), i);
    }

    public Marquee(char ac[], int i)
    {
        this();
        text = ac;
        textLength = 0;
        if(ac != null && font != null)
            textLength = (short)font.charsWidthAll(ac);
        scrolling = (byte)(textLength <= i ? 0 : 1);
        // The gap between copies is thirty percent of the box width; for example, text 200 wide in
        // a 100-wide box gives 200 + 30 = 230.
        scrollDistance = (short)(textLength + (i * 3) / 10);
    }

    public final void update()
    {
        if(scrolling != 1)
            return;
        if(pauseCounter > 20)
        {
            paused = 1;
            offset++;
            // With scrollSpeed 4 and distance 230, the pass ends when offset reaches 58, since 58
            // * 4 = 232 > 230.
            if(offset * scrollSpeed > scrollDistance)
            {
                if(listener != null)
                    listener.onPassFinished(this);
                offset = pauseCounter = 0;
            }
        } else
        {
            pauseCounter++;
            paused = 0;
        }
    }

    public final void paint(Graphics g, int i, int j, int k)
    {
        int l = i - offset * scrollSpeed;
        if(text != null)
            font.drawChars(g, text, l, j, k);
        if(scrolling == 1)
            font.drawChars(g, text, l + scrollDistance, j, k);
    }

    public final boolean isPaused()
    {
        return paused == 1;
    }

    public final boolean isScrolling()
    {
        return scrolling == 1;
    }

    public final void reset()
    {
        offset = pauseCounter = 0;
    }

    /** Lets step() move the text again, from the start. */
    public final void start()
    {
        reset();
        stopped = false;
    }

    /** Back to the start; step() does nothing until start(). */
    public final void stop()
    {
        reset();
        stopped = true;
    }

    /** One update unless stopped; true when the text moved and needs painting. */
    public final boolean step()
    {
        if(stopped)
            return false;
        update();
        return paused == 1;
    }
}
