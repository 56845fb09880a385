import java.io.InputStream;
import java.util.Hashtable;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * The skin: fonts, the highlight gradient, images by number (the resource /img/<number>.png, a
 * blank image when it is missing) and the layout metrics, worked out from the canvas size and
 * the font height. Metric 0 and 1 are the screen width and height; they are known before load.
 */
public final class Resources {
	public static FontRenderer normalStyle = new FontRenderer(Font.STYLE_PLAIN);
	public static FontRenderer boldStyle = new FontRenderer(Font.STYLE_BOLD);
	public static FontRenderer italicStyle = new FontRenderer(Font.STYLE_ITALIC);

	public static TextMeasurer normalFont = normalStyle;
	public static TextMeasurer boldFont = boldStyle;
	public static TextMeasurer italicFont = italicStyle;
	public static TextMeasurer titleFont = boldStyle;
	public static TextMeasurer defaultFont = normalStyle;

	/** One colour per line of the highlight bar, light to dark. */
	public static int[] gradientColors;

	private static final Hashtable images = new Hashtable();
	private static int[] metrics;
	private static Metrics[] layouts;

	static {
		// A full-screen canvas that is never shown gives the drawable size before any screen
		// exists.
		Canvas probe = new Canvas() {
			protected void paint(Graphics g) {
			}
		};
		probe.setFullScreenMode(true);
		// The metrics exist from class load on, so getMetric(0) and getMetric(1) work before load.
		resize(probe.getWidth(), probe.getHeight());
	}

	/**
	 * Loads the skin. With bitmapFonts the fonts /normal.fnt and /bold.fnt (BitmapFont format)
	 * replace the system fonts where present; glyphs they lack come from the system font.
	 */
	public static void load(boolean bitmapFonts) {
		if (bitmapFonts) {
			normalFont = loadFont("/normal.fnt", normalStyle);
			boldFont = loadFont("/bold.fnt", boldStyle);
			titleFont = boldFont;
			defaultFont = normalFont;
		}
		// Worked out again because the bitmap font may have changed the font height.
		resize(getMetric(0), getMetric(1));
	}

	private static TextMeasurer loadFont(String name, FontRenderer style) {
		try {
			InputStream in = Resources.class.getResourceAsStream(name);
			if (in != null) {
				BitmapFont font = new BitmapFont(in);
				in.close();
				font.applyStyle(style);
				return font;
			}
		} catch (Exception e) {
		}
		// A missing or unreadable font falls back to the system style it was given.
		return style;
	}

	/** Works the metrics and the player layout out again for a canvas of w by h pixels. */
	public static void resize(int w, int h) {
		int fh = normalFont.getHeight();
		int line = fh + 2;
		int gap = 4;
		int bar = line + 8;
		int barTop = h - bar;
		int rowHeight = line + 4;
		// 257 slots so that index 256 fits. Entries that are not set stay 0.
		int[] m = new int[257];
		m[0] = w;
		m[1] = h;
		m[2] = 16;
		m[3] = Math.max(16, line) + 2;
		m[4] = 12;
		m[6] = gap;
		m[7] = 4;
		m[8] = 10;
		m[12] = gap;
		m[34] = barTop - gap;
		m[17] = m[34];
		m[13] = gap + line + gap;
		m[22] = w / 2;
		m[23] = barTop + (bar - 16) / 2;
		m[31] = Math.max(16, line) + 4;
		m[32] = m[2] + gap;
		m[35] = line;
		m[36] = 2 * line + gap;
		m[37] = normalFont.stringWidth("88") + gap;
		m[42] = line;
		m[50] = rowHeight;
		m[51] = fh;
		m[256] = rowHeight;

		// player screen: track counter, cover, three text lines, progress bar and times
		int coverTop = m[13] + line;
		// The cover is at most 100 pixels and at least one line high, leaving six lines above the
		// bar.
		int coverHeight = Math.max(line, Math.min(100, barTop - coverTop - 6 * line));
		int textTop = coverTop + coverHeight + gap;
		m[28] = textTop + 3 * line + gap;
		m[15] = m[28] + 10;
		m[26] = m[7];
		m[27] = w - m[8];
		m[29] = m[7];
		m[30] = w - m[8];
		Metrics[] l = new Metrics[6];
		l[0] = new Metrics(w / 2, coverTop + coverHeight / 2, Graphics.HCENTER | Graphics.VCENTER);
		l[1] = new Metrics(w - m[8], coverTop, Graphics.TOP | Graphics.RIGHT);
		l[2] = new Metrics(m[7], textTop + line, Graphics.TOP | Graphics.LEFT);
		l[3] = new Metrics(m[7], textTop, Graphics.TOP | Graphics.LEFT);
		l[4] = new Metrics(m[7], textTop + 2 * line, Graphics.TOP | Graphics.LEFT);
		l[5] = new Metrics(w / 2, m[13] - line, Graphics.TOP | Graphics.HCENTER);

		// One colour per pixel row of the highlight bar. Because i stays below rowHeight, the last
		// row is just short of the dark end colour.
		int[] colors = new int[rowHeight];
		for (int i = 0; i < rowHeight; i++) {
			// from 0x6da2e0 at the top to 0x0860a8 at the bottom
			int r = 0x6d - (0x6d - 0x08) * i / rowHeight;
			int g = 0xa2 - (0xa2 - 0x60) * i / rowHeight;
			int b = 0xe0 - (0xe0 - 0xa8) * i / rowHeight;
			colors[i] = (r << 16) | (g << 8) | b;
		}
		// Built whole in locals before the fields are set.
		metrics = m;
		layouts = l;
		gradientColors = colors;
		// A screen under 240 pixels high counts as small.
		Screen.smallScreen = h < 240;
	}

	public static int getMetric(int index) {
		return metrics[index];
	}

	public static int getDimension(int index) {
		return metrics[index];
	}

	public static int getInt(int index) {
		return metrics[index];
	}

	public static int getSize(int index) {
		return metrics[index];
	}

	/** Position (width = x, height = y) and anchor (spacing) of a player screen part. */
	public static Metrics getLayout(int index) {
		return layouts[index];
	}

	/** The image /img/<id>.png, loaded once; a blank 16 by 16 image when it cannot be read. */
	public static Image getImage(short id) {
		Short key = new Short(id);
		Image image = (Image) images.get(key);
		if (image == null) {
			try {
				image = Image.createImage("/img/" + id + ".png");
			} catch (Exception e) {
				// A transparent 16 by 16 image is cached like a real one, so a failed load is not
				// tried again.
				image = Image.createRGBImage(new int[16 * 16], 16, 16, true);
			}
			images.put(key, image);
		}
		return image;
	}

	public static int getImageWidth(short id) {
		return getImage(id).getWidth();
	}

	public static int getImageHeight(short id) {
		return getImage(id).getHeight();
	}

	/** The text of that number (Settings.getString), for the many screens that ask the skin. */
	public static String getString(short id) {
		return Settings.getString(id);
	}

	/** The country (e.g. "GB" of "en-GB") of the phone's locale; null when absent. */
	public static String getCountry() {
		return localePart(1);
	}

	public static String getLanguage() {
		return localePart(0);
	}

	/** Part 0 (language) or 1 (country) of the phone's locale. */
	private static String localePart(int part) {
		String locale = System.getProperty("microedition.locale");
		if (locale == null) {
			return null;
		}
		// The dash is tried first, then the underscore, so "en-GB" and "en_GB" both split into
		// "en" and "GB". Plain "en" has no country.
		int dash = locale.indexOf('-') >= 0 ? locale.indexOf('-') : locale.indexOf('_');
		if (dash < 0) {
			return part == 0 ? locale : null;
		}
		return part == 0 ? locale.substring(0, dash) : locale.substring(dash + 1);
	}

	/** The text of that number with its variables filled in (Settings.getText). */
	public static String getText(short id) {
		return Settings.getText(id);
	}
}
