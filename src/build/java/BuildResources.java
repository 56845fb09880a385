// Build step, not part of the app: writes the resources that the app loads from its jar, from
// the plain sources in src/build/resources, with the app's own record classes:
//   properties.txt -> /properties  (PropertyList of Record2: the numbered property table)
//   texts.txt      -> /events      (MessageList of StringPairList: the numbered texts)
//   errors.txt     -> /exceptions  (ExceptionMapper of ErrorInfo, each with its ReadableRecord)
//   images.txt     -> blank placeholder PNGs of the sizes the code draws
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

/** Writes the app's resources from the plain sources named at the head of this file. */
public final class BuildResources {

	public static void main(String[] args) throws Exception {
		File src = new File(args[0]);
		File out = new File(args[1]);
		write(new File(out, "properties"), properties(lines(new File(src, "properties.txt"))));
		write(new File(out, "events"), texts(lines(new File(src, "texts.txt"))));
		write(new File(out, "exceptions"), errors(lines(new File(src, "errors.txt"))));
		// Line "path width height argb": one image of one colour (argb in hex).
		for (String[] line : lines(new File(src, "images.txt"))) {
			String[] f = line[1].split(" ");
			File file = new File(out, line[0]);
			file.getParentFile().mkdirs();
			BufferedImage png = new BufferedImage(Integer.parseInt(f[0]), Integer.parseInt(f[1]),
					BufferedImage.TYPE_INT_ARGB);
			Graphics2D g = png.createGraphics();
			g.setColor(new Color((int) Long.parseLong(f[2], 16), true));
			g.fillRect(0, 0, png.getWidth(), png.getHeight());
			g.dispose();
			ImageIO.write(png, "png", file);
		}
	}

	/** Entry n of the table is the value of line "n value"; numbers without a line are empty. */
	private static Record properties(List<String[]> lines) {
		ItemList2 table = (ItemList2) Record.codec.createObjectByType((byte) 69);
		int size = 0;
		for (String[] line : lines) {
			size = Math.max(size, Integer.parseInt(line[0]) + 1);
		}
		Record2[] entries = new Record2[size];
		for (int i = 0; i < size; i++) {
			entries[i] = (Record2) Record.codec.createObjectByType((byte) 68);
			entries[i].sequence = i;
			entries[i].label = "";
		}
		for (String[] line : lines) {
			entries[Integer.parseInt(line[0])].label = line[1];
		}
		for (int i = 0; i < size; i++) {
			table.addItem(entries[i]);
		}
		return table;
	}

	private static Record texts(List<String[]> lines) {
		ItemList2 list = (ItemList2) Record.codec.createObjectByType((byte) 48);
		for (String[] line : lines) {
			StringPairList text = new StringPairList(line[1]);
			text.id = Integer.parseInt(line[0]);
			list.addItem(text);
		}
		return list;
	}

	/**
	 * Line "class code parent text": an exception class, its error code, the class whose mapping it
	 * refines ("-" for none) and the number of the text that tells the user about it.
	 */
	private static Record errors(List<String[]> lines) throws Exception {
		ItemList2 table = (ItemList2) Record.codec.createObjectByType((byte) 53);
		for (String[] line : lines) {
			String[] f = line[1].split(" ");
			ErrorInfo info = (ErrorInfo) Record.codec.createObjectByType((byte) 51);
			info.name = line[0];
			info.code = Short.parseShort(f[0]);
			info.message = f[1].equals("-") ? null : f[1];
			// The detail's text number is a field that only the record format sets.
			Record detail = Record.codec.createObjectByType((byte) 52);
			Field text = detail.getClass().getDeclaredField("limit");
			text.setAccessible(true);
			text.setShort(detail, Short.parseShort(f[2]));
			// the retries: fast count and delay, slow count and delay (fields of the record format)
			String[] retry = { "priority", "delaySeconds", "mode", "durationSeconds" };
			for (int i = 0; i < retry.length; i++) {
				Field field = detail.getClass().getDeclaredField(retry[i]);
				field.setAccessible(true);
				field.set(detail, i % 2 == 0 ? (Object) Byte.valueOf(f[3 + i]) : (Object) Short.valueOf(f[3 + i]));
			}
			info.addItem(detail);
			table.addItem(info);
		}
		return table;
	}

	private static void write(File file, Record record) throws IOException {
		FileOutputStream out = new FileOutputStream(file);
		out.write(record.serialize((byte) 0));
		out.close();
	}

	/** The lines "key rest" of a source, without blank lines and # comments. */
	private static List<String[]> lines(File file) throws IOException {
		List<String[]> lines = new ArrayList<String[]>();
		BufferedReader in = new BufferedReader(new InputStreamReader(new FileInputStream(file), "UTF-8"));
		for (String line; (line = in.readLine()) != null;) {
			if (line.trim().length() > 0 && !line.startsWith("#")) {
				int space = line.indexOf(' ');
				lines.add(space == -1 ? new String[] { line, "" }
						: new String[] { line.substring(0, space), line.substring(space + 1) });
			}
		}
		in.close();
		return lines;
	}
}
