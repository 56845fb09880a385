/*
 * Handles commands for a TextInputField, and only while setting 70 is on. The field's blocked
 * command opens a native TextBox holding the field's text. OK copies the TextBox text back into
 * the field and returns the display to the app canvas.
 */
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.TextBox;

public final class MenuCommandListener implements CommandListener {

    private TextInputField inputField;

    public MenuCommandListener(TextInputField inputField) {
        this.inputField = inputField;
    }

    public final void commandAction(Command c, Displayable d) {
        if (Settings.getBoolean((short) 70)) {
            if (c.equals(inputField.blockedCommand)) {
                Display display = AppController.getDisplay();
                // The TextBox and its OK command are created once, on first use, from the field's
                // label, text, maximum length and flags. Later openings only refresh the text.
                if (inputField.textBox == null) {
                    inputField.textBox = new TextBox(inputField.label,
                            inputField.text.toString(),
                            inputField.maxLength,
                            inputField.flags);
                    inputField.okCommand = new Command("OK", Command.OK, 0);
                    inputField.textBox.addCommand(inputField.okCommand);
                    // OK presses go to whatever listener the field holds, not necessarily this
                    // one.
                    inputField.textBox.setCommandListener(inputField.commandListener);
                } else {
                    inputField.textBox.setString(inputField.text.toString());
                }

                display.setCurrent(inputField.textBox);
            } else if (c.equals(inputField.okCommand)) {
                // Without a TextBox there is nothing to copy, but the display still returns to the
                // canvas.
                if (inputField.textBox != null) {
                    inputField.setText(inputField.textBox.getString());
                    inputField.cursorBlinkPending = true;
                }
                AppController.getDisplay().setCurrent(AppController.getCanvas());
            }
        }
    }
}
