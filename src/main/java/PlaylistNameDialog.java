/**
 * Builds a label field preloaded with the catalog item's description. Construction marks the
 * provider active, adds the option wrapped in a menu and a CheckNameTask as children, and
 * registers the app's state listener; when flag 70 is set, it also attaches a menu command
 * listener to the label.
 */
public final class PlaylistNameDialog extends LabelField
{
	TrackListNode listener;
	CatalogItem provider;
	ItemContainer container;

	Option rootNode;

	public static String[] defaultNames = ImageTaskEntry.keysA;

	public PlaylistNameDialog(CatalogItem p, Option n, TrackListNode l) {

		super(Settings.getString((short) 82), 1048576);
		
		if (Settings.getFlag((short) 70)) {
			MenuCommandListener cell = new MenuCommandListener(super.label);
			super.label.commandListener = cell;
		}

		listener = l;
		provider = p;
		provider.setActive(true);

		rootNode = ChildMenuItem.wrapWithMenu(n, 3);

        String setLabel = p.getDescription();

		super.label.setText(setLabel);

		addChild(rootNode);

		CheckNameTask checkNameTask = new CheckNameTask(this);
		addChild(checkNameTask);

		addListener(AppController.stateListener);
	}
}
