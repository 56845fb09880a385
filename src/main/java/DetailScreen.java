/*
 * Opens a detail list for the item of a message row: a header block with the title, image and
 * description, then one row per entry of the item, each linked to the row before it, and then the
 * standard commands. Nothing is shown when the row has no item. Showing the list records the item
 * among the recent items.
 */
import java.util.Date;

public class DetailScreen extends Action {
    private MessageRow source;

    public DetailScreen(MessageRow item) {
        this.source = item;
    }

    public void showDetails(Item item) {
        if (item != null) {
            if (item.lastViewed == null) {
                // The first view time is set once and kept on later views, shifted by the same
                // offset that TimestampedRecord uses for its default.
                item.lastViewed = new Date(System.currentTimeMillis() + SerializableRecord.serialVersion);
            }
            RecentItems.add(item, 10);
        }
    }

    public void execute() throws Exception {
        Item item = this.source.item;
        if (item != null) {
            this.showDetails(item);
            ScrollableList list = new ScrollableList(null);
            TextBlock block = new TextBlock(this.source.getTitle(), this.source.getImage());
            block.color = 811689;
            block.extraText = this.source.item.description;
            // The description is assigned after the constructor has already laid out the block, so
            // lines and height must be computed again to include it.
            block.layoutLines();
            block.computeHeight();
            list.addItem(block);
            list.addCommand(this.getView());
            if (item.entries != null) {
                WrappedText previousEntry = null;
                for (int index = 0; index < item.entries.length; index++) {
                    WrappedText newEntry;
                    Item entry = item.entries[index];
                    String label = entry.label;
                    Record target = entry.target;
                    Option targetOption = null;
                    if (target != null) {
                        targetOption = ItemBuilder.createItem(target);
                    }
                    // An entry whose target yields no option becomes plain text; any other entry
                    // becomes a label that carries the option.
                    if (targetOption == null) {
                        newEntry = new WrappedText(label, previousEntry, entry.emphasized);
                    } else {
                        newEntry = new MultiLineLabel(label, previousEntry, targetOption, entry.emphasized);
                    }
                    list.addItem(newEntry);
                    previousEntry = newEntry;
                }
            }
            list.listStyle = 1;
            list.addCommand(AppController.basicKeyCommand);
            list.addCommand(AppController.errorTracker);
            // The command set is attached only when setting 59 is enabled.
            if (Settings.isEnabled((short) 59)) {
                list.addCommand(AppController.commandSet);
            }
            AppController.getCanvas();
            Navigator.show(list);
        }
    }

    public Short getDefaultCode() {
        return this.source.item.getDefaultCode();
    }

    public Object[][] getTable() {
        return this.source.item.getTable();
    }
}
