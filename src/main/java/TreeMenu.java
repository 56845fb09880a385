/** Row of a content window that opens a menu screen with the options of the window's node. */
public final class TreeMenu extends Action {
    private TreeNode node;

    public TreeMenu(TreeNode node) {
        super(Settings.getText((short) 357), 8, 0);
        this.node = node;
    }

    /** The node's options; Actions among them become the rows of a new menu screen. */
    public void execute() {
        // The menu is titled with the node's label, which is its title and may be null.
        ItemContainer menu = new ItemContainer(this.node.getLabel(), 3, MenuItem.createMenuItem(this.host, 2));
        Option[] options = this.node.getItems();
        // A null options array gives an empty menu; options that are not Actions are left out.
        for (int i = 0; options != null && i < options.length; i++) {
            if (options[i] instanceof Action) {
                menu.addItem((Action) options[i]);
            }
        }
        AppController.getCanvas();
        AppCanvas.show(menu);
    }
}
