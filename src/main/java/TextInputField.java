/*
 * Keypad text entry widget with its own drawing. In text mode digit keys use multi-tap, stepping
 * through a per-key character table when the same key repeats within a second, while numeric mode
 * maps each digit key to its single digit. Each edit changes the StringBuffer text, then relayout
 * rewraps it for multi-line fields, and moveCaret clamps the caret and calls updateScroll.
 * updateScroll derives the horizontal scroll or first visible line and the caret pixel position
 * that paint uses. reset works as a blink ticker, and getPreferredWidth reports a pending blink
 * once as -1. When flag 70 is set, listed keys go to commandListener instead of editing.
 */
import java.util.Vector;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.TextBox;

public final class TextInputField extends Widget {

    /**
     * Field content; caretPos indexes into it, and every change here is followed by relayout so
     * the wrap data matches.
     */
    public StringBuffer text;

    /**
     * Time of the last multi-tap insert, compared with the next press to decide whether to keep
     * cycling.
     */
    private long lastKeyTime;
    /**
     * Key of the last multi-tap insert; 0 means the next press always starts a new character.
     */
    private int lastKey;
    /**
     * Position in the current key's table; it wraps to 0 after the last entry.
     */
    private int cycleIndex;
    /**
     * Pixel width left for text inside the frame, used for single-line clipping and for wrapping.
     */
    private int fieldWidth;

    private int padding;
    /**
     * Insertion point, kept within 0..text.length() by moveCaret.
     */
    private int caretPos;
 
    /**
     * Multi-tap tables for text mode; array order is the cycling order, e.g. key 2 gives a, b, c,
     * 2, A, B, C.
     */
    private char[] symbolChars;
    private char[] abcChars;
    private char[] defChars;
    private char[] ghiChars;
    private char[] jklChars;
    private char[] mnoChars;
    private char[] pqrsChars;
    private char[] tuvChars;
    private char[] wxyzChars;
    private char[] spaceChars;
    private char[] extraChars1;
    private char[] extraChars2;

    /**
     * One-character tables used in numeric mode, so repeated presses never cycle.
     */
    private char[] digit1Chars;
    private char[] digit2Chars;
    private char[] digit3Chars;
    private char[] digit4Chars;
    private char[] digit5Chars;
    private char[] digit6Chars;
    private char[] digit7Chars;
    private char[] digit8Chars;
    private char[] digit9Chars;
    private char[] digit0Chars;

    public String label;

    /**
     * Key input stops inserting once text reaches this length; setText and the constructor's
     * initial text do not check it.
     */
    public int maxLength;
    public int flags;
    private boolean autoCapitalize;
    private boolean numericMode;

    /**
     * Counts reset calls; the caret toggles when it reaches 10.
     */
    private int cursorBlinkTicks;
    private boolean cursorVisible;
    /**
     * Caret position in pixels relative to the widget's paint origin.
     */
    private int cursorX;
    private int cursorY;
    /**
     * Pixels the single-line text is shifted left so the caret stays inside the field.
     */
    private int scrollX;
    /**
     * Rows shown; 1 selects the scrolling single-line mode, more selects wrapping.
     */
    private int visibleLines;
    /**
     * Height reported by getHeight: visible rows times the line height metric.
     */
    int layoutHeight;

    /**
     * Set when the caret blink toggles; getPreferredWidth reports and clears it.
     */
    public boolean cursorBlinkPending;
    /**
     * While false, keys are not edited (except on the flag 70 path), the caret does not blink and
     * isInteractive is false.
     */
    public boolean editing;

    /**
     * Wrapped rows of text and, in lineOffsets at the same index, each row's start offset in text.
     */
    private Vector wrappedLines;
    private Vector lineOffsets;
    /**
     * Index of the top wrapped row shown.
     */
    private int firstVisibleLine;

    /**
     * Receives blockedCommand for every listed key when flag 70 is set; it is called without a
     * null check.
     */
    public CommandListener commandListener;
    public TextBox textBox;
    public Command okCommand;
    public Command blockedCommand;

    private TextInputField() {
        this.padding = Resources.getMetric(6);
        this.symbolChars = new char[]{'.', ',', '!', '1', '@', '\'', '-', '?', '_', '(', ')', ':', ';', '&', '/', '%', '*', '#', '+', '<', '=', '>', '\"', '$', '£'};
        this.abcChars = new char[]{'a', 'b', 'c', '2', 'A', 'B', 'C'};
        this.defChars = new char[]{'d', 'e', 'f', '3', 'D', 'E', 'F'};
        this.ghiChars = new char[]{'g', 'h', 'i', '4', 'G', 'H', 'I'};
        this.jklChars = new char[]{'j', 'k', 'l', '5', 'J', 'K', 'L'};
        this.mnoChars = new char[]{'m', 'n', 'o', '6', 'M', 'N', 'O'};
        this.pqrsChars = new char[]{'p', 'q', 'r', 's', '7', 'P', 'Q', 'R', 'S'};
        this.tuvChars = new char[]{'t', 'u', 'v', '8', 'T', 'U', 'V'};
        this.wxyzChars = new char[]{'w', 'x', 'y', 'z', '9', 'W', 'X', 'Y', 'Z'};
        this.spaceChars = new char[]{' ', '0'};
        this.extraChars1 = null;
        this.extraChars2 = null;
        this.digit1Chars = new char[]{'1'};
        this.digit2Chars = new char[]{'2'};
        this.digit3Chars = new char[]{'3'};
        this.digit4Chars = new char[]{'4'};
        this.digit5Chars = new char[]{'5'};
        this.digit6Chars = new char[]{'6'};
        this.digit7Chars = new char[]{'7'};
        this.digit8Chars = new char[]{'8'};
        this.digit9Chars = new char[]{'9'};
        this.digit0Chars = new char[]{'0'};
        this.flags = 0;
        this.autoCapitalize = false;
        this.numericMode = false;
        this.cursorX = this.padding;
        this.cursorY = 0;
        this.scrollX = 0;
        this.visibleLines = 1;
        this.cursorBlinkPending = false;
        this.editing = true;
        this.firstVisibleLine = 0;
        this.commandListener = null;
        this.textBox = null;
        this.okCommand = null;
        this.blockedCommand = new Command("", 4, 999);
        this.text = new StringBuffer();
        this.caretPos = 0;
        // Screen metric minus side insets and padding on both sides; paint clips text to this
        // width starting padding pixels in.
        this.fieldWidth = Resources.getMetric(0) - Resources.getMetric(7) - Resources.getMetric(6) - Resources.getMetric(8) - Resources.getMetric(6);
        this.lastKey = 0;
        this.lastKeyTime = 0;
        this.autoCapitalize = false;
        // Sets layoutHeight for one row before anything else reads it.
        this.setVisibleLines(1);
        // Localized key maps replace the built-in multi-tap tables.
        if (Screen.activeLocale != null) {
            this.symbolChars = Settings.symbolChars;
            this.abcChars = Settings.abcChars;
            this.defChars = Settings.defChars;
            this.ghiChars = Settings.ghiChars;
            this.jklChars = Settings.jklChars;
            this.mnoChars = Settings.mnoChars;
            this.pqrsChars = Settings.pqrsChars;
            this.tuvChars = Settings.tuvChars;
            this.wxyzChars = Settings.wxyzChars;
            String spaceText;
            // When the optional string is absent, key 0 has no table in text mode and types
            // nothing.
            this.spaceChars = (spaceText = Settings.getOptionalString((short) 38)) == null ? null : spaceText.toCharArray();
            String extraText;
            this.extraChars1 = (extraText = Settings.getOptionalString((short) 39)) == null ? null : extraText.toCharArray();
            this.extraChars2 = null;
        }
    }

    public TextInputField(String label, String text, int maxLength, int flags) {
        this();
        this.label = label;
        if (text == null) {
            text = "";
        }
        this.text.append(text);
        // Runs before flags are stored, but it only consults visibleLines, which is still 1 here.
        this.relayout();
        this.caretPos = text.length();
        // Bit 0x100000 in flags turns on capitalising at the start of text and after a space.
        if ((0x100000 & flags) != 0) {
            this.autoCapitalize = true;
        }
        // Either of the two low bits in flags switches the digit keys to the single-digit tables.
        if ((0x3 & flags) != 0) {
            this.numericMode = true;
        }
        this.maxLength = maxLength;
        this.flags = flags;
    }

    private void relayout() {
        // Only multi-line fields wrap; single-line fields rely on scrollX instead.
        if (this.visibleLines > 1) {
            this.wrappedLines = TextWrapper.wrap(this.text.toString(), this.fieldWidth, this.style);
            if (this.wrappedLines.size() > this.visibleLines) {
                // When the wrapped text is longer than the field, the view jumps to the last rows.
                this.firstVisibleLine = this.wrappedLines.size() - this.visibleLines;
            }
            int searchFrom = 0;
            if (this.wrappedLines != null) {
                String s = this.text.toString();
                this.lineOffsets = new Vector(this.wrappedLines.size());
                for (int line = 0; line < this.wrappedLines.size(); ++line) {
                    // Each row is searched for from the end of the previous one, so repeated words
                    // map to the right place; e.g. rows "ab" and "ab" of "ab ab" get offsets 0 and
                    // 3.
                    int offset = s.indexOf((String) this.wrappedLines.elementAt(line), searchFrom);
                    this.lineOffsets.addElement(new Integer(offset));
                    searchFrom = offset + ((String) this.wrappedLines.elementAt(line)).length();
                }
            }
        }
    }

    /**
     * Does not rewrap; relayout or update must run afterwards for wrapping to follow the new row
     * count.
     */
    public final void setVisibleLines(int visibleLines) {
        this.visibleLines = visibleLines;
        this.layoutHeight = visibleLines * Resources.getMetric(42);
    }

    public final int getHeight() {
        return this.layoutHeight;
    }

    /**
     * Nothing is drawn when visible is 0; otherwise the frame is drawn, then the text, then the
     * caret.
     */
    public final void paint(Graphics graphics, int x, int y, int visible, int extra) {
        if (visible != 0) {
            int clipX = graphics.getClipX();
            int clipY = graphics.getClipY();
            int clipWidth = graphics.getClipWidth();
            int clipHeight = graphics.getClipHeight();
            // Corner and edge image sizes give the insets of the white interior inside the frame.
            int leftInset = Resources.getImageWidth((short) 556);
            int rightInset = Resources.getImageWidth((short) 569);
            int innerWidth = Resources.getMetric(0) - Resources.getMetric(7) - Resources.getMetric(8);
            int topInset = Resources.getImageHeight((short) 556);
            int bottomInset = Resources.getImageHeight((short) 548);
            graphics.setColor(16777215);
            graphics.fillRect(x + leftInset, y + topInset, innerWidth - leftInset - rightInset, this.layoutHeight - topInset - bottomInset);
            graphics.drawImage(Resources.getImage((short) 556), x, y, 20);
            // Edge tiles are stepped by their own size until the far corner is reached; the last
            // tile may run under the corner image drawn next.
            for (int pos = x + leftInset; pos < x + innerWidth - rightInset; pos += Resources.getImageWidth((short) 555)) {
                graphics.drawImage(Resources.getImage((short) 555), pos, y, 20);
            }
            graphics.drawImage(Resources.getImage((short) 569), x + innerWidth - rightInset, y, 20);
            for (int pos = y + topInset; pos < y + this.layoutHeight - bottomInset; pos += Resources.getImageHeight((short) 546)) {
                graphics.drawImage(Resources.getImage((short) 546), x, pos, 20);
            }
            for (int pos = y + topInset; pos < y + this.layoutHeight - bottomInset; pos += Resources.getImageHeight((short) 547)) {
                graphics.drawImage(Resources.getImage((short) 547), x + innerWidth - Resources.getImageWidth((short) 547), pos, 20);
            }
            graphics.drawImage(Resources.getImage((short) 548), x, y + this.layoutHeight - bottomInset, 20);
            for (int pos = x + leftInset; pos < x + innerWidth - rightInset; pos += Resources.getImageWidth((short) 549)) {
                graphics.drawImage(Resources.getImage((short) 549), pos, y + this.layoutHeight - Resources.getImageHeight((short) 549), 20);
            }
            graphics.drawImage(Resources.getImage((short) 550), x + innerWidth - rightInset, y + this.layoutHeight - bottomInset, 20);
            int textY;
            // Centres text vertically in one row; e.g. row height 20 and font height 14 give 3,
            // and a font taller than the row clamps to 0.
            if ((textY = (Resources.getMetric(42) - this.style.getHeight()) / 2) < 0) {
                textY = 0;
            }
            graphics.setColor(0);
            if (this.visibleLines == 1) {
                // Clipping hides text scrolled past either side of the field; the saved clip is
                // restored afterwards.
                graphics.clipRect(x + this.padding, y, this.fieldWidth, Resources.getMetric(42));
                this.style.drawString(graphics, this.text.toString(), x + this.padding - this.scrollX, y + textY, 20);
            }
            else if (this.wrappedLines != null) {
                int lineIndex = 0;
                int first = this.firstVisibleLine;
                // Draws at most visibleLines rows starting at firstVisibleLine, each one row
                // height lower.
                while (first < this.wrappedLines.size() && first < this.firstVisibleLine + this.visibleLines) {
                    this.style.drawString(graphics, (String) this.wrappedLines.elementAt(first), x + this.padding, y + textY + lineIndex * Resources.getMetric(42), 20);
                    ++first;
                    ++lineIndex;
                }
            }
            graphics.setClip(clipX, clipY, clipWidth, clipHeight);
            // The caret is drawn after the clip is restored, so it is not cut off at the field
            // edge.
            if (this.cursorVisible) {
                graphics.drawImage(Resources.getImage((short) 523), this.cursorX + x, this.cursorY + y + textY, 20);
            }
        }
    }

    public final boolean isKeyHandled(int key) {
        // In this mode the digit, star, pound and three editing keys are reported as handled and
        // sent to commandListener, and nothing is edited.
        if (Settings.getFlag((short) 70)) {
            if (key == 48 || key == 49 || key == 50 || key == 51 || key == 52 || key == 53 || key == 54 || key == 55 || key == 56 || key == 57 || key == 35 || key == 42 || key == -10008 || key == -10003 || key == -10004) {
                this.commandListener.commandAction(this.blockedCommand, null);
                return true;
            }
            return false;
        }
        boolean handled = false;
        if (this.editing) {
            long currentTimeMillis = System.currentTimeMillis();
            char[] chars = null;
            switch (key) {
                case 42: {
                    // The star key has no table in either mode, so it types nothing.
                    chars = this.numericMode ? null : null;
                    break;
                }
                case 49: {
                    chars = this.numericMode ? this.digit1Chars : this.symbolChars;
                    break;
                }
                case 50: {
                    chars = this.numericMode ? this.digit2Chars : this.abcChars;
                    break;
                }
                case 51: {
                    chars = this.numericMode ? this.digit3Chars : this.defChars;
                    break;
                }
                case 52: {
                    chars = this.numericMode ? this.digit4Chars : this.ghiChars;
                    break;
                }
                case 53: {
                    chars = this.numericMode ? this.digit5Chars : this.jklChars;
                    break;
                }
                case 54: {
                    chars = this.numericMode ? this.digit6Chars : this.mnoChars;
                    break;
                }
                case 55: {
                    chars = this.numericMode ? this.digit7Chars : this.pqrsChars;
                    break;
                }
                case 56: {
                    chars = this.numericMode ? this.digit8Chars : this.tuvChars;
                    break;
                }
                case 57: {
                    chars = this.numericMode ? this.digit9Chars : this.wxyzChars;
                    break;
                }
                case 48: {
                    chars = this.numericMode ? this.digit0Chars : this.spaceChars;
                    break;
                }
                case 35: {
                    chars = this.numericMode ? null : this.extraChars1;
                    break;
                }
            }
            if (chars != null && chars.length > 0) {
                // Pressing the same key again within a second cycles through its characters.
                if (chars.length > 1 && key == this.lastKey && currentTimeMillis - this.lastKeyTime < 1000L) {
                    // Example: pressing key 2 twice within 1000 ms first inserts 'a', then deletes
                    // it and inserts 'b'; a press after a pause starts again at 'a'.
                    ++this.cycleIndex;
                    if (this.cycleIndex >= chars.length) {
                        this.cycleIndex = 0;
                    }
                    // Removes the character this key typed last so the next table entry replaces
                    // it.
                    this.deleteChar();
                }
                else {
                    this.cycleIndex = 0;
                }
                char ch = chars[this.cycleIndex];
                if (this.autoCapitalize) {
                    int caret = this.caretPos;
                    // Example: text "hi " with caret 3 turns the typed 'a' into 'A'; at caret 0
                    // the first letter is capitalised too.
                    boolean state = (caret == 0 || this.text.charAt(caret - 1) == ' ');
                    if (state) {
                        ch = Character.toUpperCase(ch);
                    }
                }
                // A full field still reports the key as handled, and lastKey stays unchanged, so
                // the next press cannot continue a cycle.
                if (this.text.length() < this.maxLength) {
                    this.text.insert(this.caretPos, ch);
                    this.relayout();
                    this.moveCaret(1);
                    this.lastKey = key;
                    this.lastKeyTime = currentTimeMillis;
                }
                handled = true;
            }
            else if (key == -10008) {
                // Deletes the character before the caret; at caret 0 nothing changes.
                this.deleteChar();
                // A delete or a caret move ends the cycling: the same key pressed next types a
                // new character.
                this.lastKey = 0;
                handled = true;
            }
            else if (key == -10003) {
                // Moves the caret one place left, clamped at 0.
                this.moveCaret(-1);
                this.lastKey = 0;
                handled = true;
            }
            else if (key == -10004) {
                this.moveCaret(1);
                this.lastKey = 0;
                handled = true;
            }
        }
        return handled;
    }

    /**
     * Counts ticks only while editing; every tenth call flips cursorVisible and sets
     * cursorBlinkPending.
     */
    public final void reset() {
        if (this.editing) {
            ++this.cursorBlinkTicks;
            if (this.cursorBlinkTicks == 10) {
                boolean visible = !this.cursorVisible;
                this.cursorVisible = visible;
                this.cursorBlinkPending = true;
                this.cursorBlinkTicks = 0;
            }
        }
    }

    public final boolean isSelectable() {
        return true;
    }

    public final boolean isInteractive() {
        return this.editing;
    }

    /**
     * Returns -1 once after each blink toggle and 0 otherwise, clearing the pending flag as it
     * reports it.
     */
    public final int getPreferredWidth() {
        if (this.cursorBlinkPending) {
            this.cursorBlinkPending = false;
            return -1;
        }
        return 0;
    }

    private void deleteChar() {
        // Deletes only when a character exists before the caret; the caret then moves back one.
        if (this.caretPos >= 1) {
            this.text.deleteCharAt(this.caretPos - 1);
            this.relayout();
            this.moveCaret(-1);
        }
    }

    private void moveCaret(int delta) {
        // Example: caret 2 in "abc" with delta -5 clamps to 0, and delta +5 clamps to 3.
        this.caretPos += delta;
        if (this.caretPos < 0) {
            this.caretPos = 0;
        }
        else if (this.caretPos > this.text.length()) {
            this.caretPos = this.text.length();
        }
        this.updateScroll();
    }

    /**
     * Recomputes the caret position and scroll after every caret move or layout change.
     */
    private void updateScroll() {
        if (this.visibleLines == 1) {
            char[] chars = new char[this.caretPos];
            this.text.getChars(0, this.caretPos, chars, 0);
            int i;
            // Example: padding 4, fieldWidth 100, text before the caret 120 px wide and scrollX 0
            // give i = 124 ≥ 104, so scrollX becomes 20 and cursorX 104; moving back to a 10 px
            // prefix gives i = 14, and 14 − 20 ≤ 4, so scrollX becomes 10 and cursorX 4.
            if ((i = this.padding + this.style.stringWidth(new String(chars))) - this.scrollX >= this.padding + this.fieldWidth) {
                this.scrollX = i - (this.padding + this.fieldWidth);
            }
            else if (i - this.scrollX <= this.padding) {
                this.scrollX = i - this.padding;
            }
            this.cursorX = i - this.scrollX;
            return;
        }
        if (this.visibleLines > 1 && this.wrappedLines != null) {
            for (int i = 0; i < this.wrappedLines.size(); ++i) {
                int length = ((String) this.wrappedLines.elementAt(i)).length();
                int start = (Integer) this.lineOffsets.elementAt(i);
                // A caret at the end of one row that is also the start of the next matches the
                // earlier row first, so the caret shows at that row's end.
                if (start <= this.caretPos && this.caretPos <= start + length) {
                    // Scrolls just far enough to bring the caret's row into view, above or below.
                    if (i < this.firstVisibleLine) {
                        this.firstVisibleLine = i;
                    }
                    else if (i >= this.firstVisibleLine + this.visibleLines) {
                        this.firstVisibleLine = i - this.visibleLines + 1;
                    }
                    this.cursorY = (i - this.firstVisibleLine) * Resources.getMetric(42);
                    this.cursorX = this.padding + this.style.stringWidth(this.text.toString().substring(start, this.caretPos));
                    return;
                }
            }
        }
    }

    public final boolean isVisible() {
        return false;
    }

    /**
     * Moves the caret to 0 first so single-line scrolling resets, then replaces the content and
     * places the caret at its end.
     */
    public final void setText(String s) {
        if (s == null) {
            s = "";
        }
        this.moveCaret(0 - this.text.length());
        this.text.delete(0, this.text.length());
        this.text.append(s);
        this.relayout();
        this.moveCaret(s.length());
    }

    /**
     * Focusing shows the caret at once instead of waiting for the next blink.
     */
    public final void setFocused(boolean focused) {
        super.setFocused(focused);
        this.cursorVisible = focused;
    }

    /**
     * Recomputes fieldWidth from the current metrics, then rewraps and repositions the caret to
     * match.
     */
    public final void update() {
        this.fieldWidth = Resources.getMetric(0) - Resources.getMetric(7) - Resources.getMetric(6) - Resources.getMetric(8) - Resources.getMetric(6);
        this.relayout();
        this.updateScroll();
    }
}
