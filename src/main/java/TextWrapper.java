/*
 * Splits text into lines that fit pixel widths, measuring one character at a time through
 * TextMeasurer. Width i applies to line i, and the last width is used again for every later line.
 * A line ends at a newline or, when it overflows, at the last space or character above U+00FF;
 * with neither, it breaks before the character that does not fit. Null text returns no lines, or
 * just the leading empty line; empty text returns one "".
 */
import java.util.Vector;

public final class TextWrapper {
    public static Vector wrap(String text, int width, TextMeasurer mgr) {
        // A single width applies to every line.
        return wrapWidths(text, new int[] {width}, mgr);
    }

    public static Vector wrapWidths(String string, int [] widths, TextMeasurer mgr) {
        Vector row = new Vector();
        int cursor = 0;


        // A first width of zero or less, followed by more widths, leaves the first line empty; for
        // example, {0, 100} wraps the text from the second line at 100.
        if (widths[0] <= 0 && widths.length > 1) {
            row.addElement("");
            cursor = 1;
        }

        // Every width still in use must be positive; this is checked even when the text is null.
        for (int i=cursor; i<widths.length; i++) {
            if (widths[i] <= 0) {
                throw new IllegalArgumentException(new StringBuffer().append("Width must be greater than 0: [").append(widths[i]).append("]").toString());
            }
        }

        if (string != null) {
            if (string.length() == 0) {
                row.addElement("");
            } else {
                char[] source = new char[string.length()];
                string.getChars(0, string.length(), source, 0);

                StringBuffer buffer = new StringBuffer();
                int index = 0;
                // fragmentBreak is the last separator's index in source, start is the source index
                // of the buffer's first character, and width is the buffer's pixel width.
                int fragmentBreak = 0;
                int start = 0;
                int width = 0;

                do {
                    char value = source[index];

                    // Spaces at the start of any line after the first are skipped and not added to
                    // it.
                    if (cursor > 0 && width == 0 && value == ' ') {
                        index++;
                        start = index;
                    } else {
                        // Word separators are spaces and characters above U+00FF.
                        if ((value == ' ') || (value > 0xff)) {
                            fragmentBreak = index;
                        }

                        final int charWidth = mgr.charsWidth(source, index, 1);

                        // A newline ends the line and is not added to it; its measured width is
                        // not used.
                        if (value == '\n') {
                            row.addElement(buffer.toString());
                            cursor++;
                            width = 0;

                            buffer.delete(0, buffer.length());
                            index++;
                            start = index;
                        } else if (width + charWidth < widths[cursor < widths.length ? cursor : widths.length - 1]) {
                            buffer.append(value);
                            width += charWidth;
                            index++;

                            if (index == source.length) {
                                row.addElement(buffer.toString());
                                cursor++;
                                width = 0;

                                buffer.delete(0, buffer.length());
                                start = index;
                            }
                        } else if (fragmentBreak > start && fragmentBreak < index) {
                            buffer.delete(fragmentBreak - start, index - start);
                            index -= index - fragmentBreak;

                            row.addElement(buffer.toString());
                            cursor++;
                            width = 0;

                            buffer.delete(0, buffer.length());
                            start = index;
                        } else if (cursor == 0 && widths.length > 1 && widths[0] < widths[1] && width + charWidth >= widths[0]) {
                            /* On the first line, when the first width is the
                             * narrower one, move the whole fragment to the
                             * next line. */

                            int length = buffer.length();
                            buffer.delete(0, length);
                            index -= length;
                            row.addElement(buffer.toString());

                            cursor++;
                            width = 0;
                            buffer.delete(0, buffer.length());
                            start = index;
                        } else {
                            // Hard break: the buffer becomes a line and the current character
                            // starts the next one.
                            row.addElement(buffer.toString());
                            cursor++;
                            width = 0;

                            buffer.delete(0, buffer.length());
                            start = index;
                        }
                    }
                } while(index < source.length);
            }
        }
        return row;
    }
};
