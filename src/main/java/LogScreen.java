/**
 * A scrolling list that shows log text and forwards each selection to the application's state
 * listener. The constructor makes the screen its own navigation listener and adds whichever
 * AppController key commands are set, then every tab command. setLog appends one text block per
 * log entry without clearing the items already shown.
 */
public class LogScreen extends ScrollableList implements NavigationListener {
    public LogScreen(String widgetId) {
        super(widgetId);
        setListener(this);
        if (AppController.keyCommand49 != null) {
            addCommand(AppController.keyCommand49);
        }
        if (AppController.keyCommand54 != null) {
            addCommand(AppController.keyCommand54);
        }
        if (AppController.keyCommand52 != null) {
            addCommand(AppController.keyCommand52);
        }
        if (AppController.keyCommand53 != null) {
            addCommand(AppController.keyCommand53);
        }
        if (AppController.keyCommand56 != null) {
            addCommand(AppController.keyCommand56);
        }
        if (AppController.keyCommand50 != null) {
            addCommand(AppController.keyCommand50);
        }
        // tabCommands must be non-null; its entries are added without a null check.
        for (int i = 0; i < AppController.tabCommands.length; i++) {
            addCommand(AppController.tabCommands[i]);
        }
    }

    public final int addTextItem(String text) {
        TextBlock t = new TextBlock(text, null);
        return addItem(t);
    }

    /**
     * Lists the log's entries, oldest first, one text block each: the time, the code and the
     * detail rows (key = value) of the entry.
     */
    public final void setLog(LogBuffer log) {
        Record[] entries = log.getItemArray();
        // A null item array lists nothing.
        for (int i = 0; entries != null && i < entries.length; i++) {
            DateItem entry = (DateItem) entries[i];
            StringBuffer text = new StringBuffer();
            // Example: an entry with one row gives the time, a space and the code, then a new line
            // holding key = value.
            text.append(entry.timestamp).append(' ').append(entry.code);
            Object[][] rows = entry.getTable();
            for (int j = 0; rows != null && j < rows.length; j++) {
                text.append('\n').append(rows[j][0]).append(" = ").append(rows[j][1]);
            }
            addTextItem(text.toString());
        }
    }

    @Override
    public final void onItemSelected(Option item, Screen source) {
        AppController.stateListener.onItemSelected(item, source);
    }
}
