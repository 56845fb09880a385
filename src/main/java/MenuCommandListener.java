import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.TextBox;

/**
 * Nothing happens unless setting 70 is on.
 */
public final class MenuCommandListener implements CommandListener {

    private TextInputField keyAware;

    public MenuCommandListener(TextInputField keyAware) {
        this.keyAware = keyAware;
    }

    /**
     * Edit opens a native text box; OK writes its text back and returns to the main canvas.
     */
    public final void commandAction(Command c, Displayable d) {
        if (Settings.getBoolean((short) 70)) {
            if (c.equals(keyAware.blockedCommand)) {
                Display display = AppController.getDisplay();
                TextInputField kaware;
                // The text box is built once and reused; later edits only reload the current value
                // into it.
                if ((kaware = keyAware).textBox == null) {
                    kaware.textBox = new TextBox(kaware.label,
                            kaware.text.toString(),
                            kaware.maxLength,
                            kaware.flags);
                    kaware.okCommand = new Command("OK", Command.OK, 0);
                    kaware.textBox.addCommand(kaware.okCommand);
                    kaware.textBox.setCommandListener(kaware.commandListener);
                } else {
                    kaware.textBox.setString(kaware.text.toString());
                }

                display.setCurrent(kaware.textBox);
            } else if (c.equals(keyAware.okCommand)) {
                // Without a text box nothing is applied, but the canvas is still restored.
                if (keyAware.textBox != null) {
                    keyAware.setText(keyAware.textBox.getString());
                    keyAware.cursorBlinkPending = true;
                }
                AppController.getDisplay().setCurrent(AppController.getCanvas());
            }
        }
    }
}
