/*
 * List node for a CatalogItem source. getItems and getMainItem build their menu entries lazily and
 * cache them. Inside a ContextList whose parentScreen is set, the menu holds a single entry
 * leading to a PathEntry; elsewhere it is a full menu whose optional entries depend on the item
 * type, the source type and the permanent setting. The row image is loaded once from the item's
 * image URL. buildParams assembles the parameter table for path entries.
 */
import java.util.Vector;

import javax.microedition.lcdui.Image;

public class MenuScreen extends TrackListNode implements BadgeRowSource
{
	private Option mainItem;

	private Option[] items;

	private UrlImageItem image;

	/** The list the catalogue item is shown in (the parent node's list); set when the entries are built. */
	private RecordList owner;

	/** Header the content window built for this item. */
	private ImageItem imageItem;

	/**
	 * Constructor for MenuScreen.
	 */
	public MenuScreen()
	{
		// Starts with no source; setSource supplies it later.
		super(null, new SortOrderComparator());
	}

	public void setSource(Record obj)
	{
		super.setSource(obj);
		// After the source changes, a new SortOrderComparator replaces whatever comparator was in
		// place.
		setComparator(new SortOrderComparator());
	}

	public boolean isSupported()
	{
		return true;
	}

	public final String getHeading()
	{
		return null;
	}

	/**
	 * Ready exactly when isCompact holds, that is, when itemType is 1.
	 */
	public final boolean isReady()
	{
		return isCompact();
	}

	public boolean isVisible()
	{
		return true;
	}

	/**
	 * Every child wraps this node's own source rather than obj, so the source must be a RecordList
	 * here or the cast throws.
	 */
	public BaseItem createItem(Record obj)
	{
		return new QueueItemNode((RecordList) source);
	}

	public BaseItem[] createItemArray(int size)
	{
		return new QueueItemNode[size];
	}

	/**
	 * Built on first call and cached; later changes to status do not rebuild the array. This call
	 * also sets owner as a side effect.
	 */
	public final Option[] getItems()
	{
		if (items == null)
		{
			CatalogItem item = (CatalogItem) source;
			// owner comes from the status node's parent when a status is set, and from this node's
			// own parent otherwise.
			owner = status != null ? status.parentNode : parentNode;

			// inside a context list only the main entry is shown
			ContextList controller = null;

			if (status instanceof ContextList)
			{
				controller = ((ContextList) status).parentScreen;
			}

			if (controller != null)
			{
				items = new Option[1];
				items[0] = new ChildMenuItem(Resources.getText((short) 2), 8, 0, getMainItem());
			}
			else
			{
				// Insertion order is menu order: main, play, details, then optional queue, send
				// and link entries.
				Vector newItems = new Vector();

				// add main item
				newItems.addElement(new ChildMenuItem(Resources.getText((short) 25), 8, 0, getMainItem()));

				newItems.addElement(new PlayTheseCommand(this, false, 1));

				newItems.addElement(new DetailsEntry(this));

				// add queue menu item
				if (hasExtraFeature())
				{
					newItems.addElement(new AddToQueueEntry(source, 4));
				}

				// add option menu item
				if (supportsOption() && !AppController.settingsModel.permanent)
				{
					newItems.addElement(new SendToFriendAction((NamedEntry) source, 5));
				}

				// add link menu items
				byte sourceType = item.getSourceType();

				// Only source type 1 adds the remove and link entries; any other value adds
				// nothing here.
				switch (sourceType)
				{
					case 1:
					{
						RemoveCatalogItemAction menu = new RemoveCatalogItemAction(Resources.getText((short) 18), owner, item, 6);

						menu.setServiceRequest(Keys.BROWSE_REQUEST);
						menu.params = item.getParams(owner);
						newItems.addElement(menu);

						if (!AppController.settingsModel.permanent)
						{
							// link commands
							LinkAction cmds = new LinkAction(owner, item);

							cmds.primaryKey = Keys.LINK_PRIMARY;
							cmds.secondaryKey = Keys.LINK_SECONDARY;

							cmds.params = item.getParams(owner);
							newItems.addElement(cmds);
						}
						break;
					}
				}

				items = new Option[newItems.size()];
				newItems.copyInto(items);
			}
		}

		return items;
	}

	public boolean hasExtraFeature()
	{
		return ((CatalogItem) source).itemType == 1;
	}

	/**
	 * Cached once set. In the context branch, when getPath returns null, mainItem stays null and
	 * the next call tries again.
	 */
	public final Option getMainItem()
	{
		if (mainItem == null)
		{
			ContextList controller = null;

			if (status instanceof ContextList)
			{
				ContextList model = (ContextList) status;
				controller = model.parentScreen;
			}

			CatalogItem item = (CatalogItem) source;

			if (controller != null)
			{
				// The context record is set before the result screen and the parameters are built
				// from the controller.
				ContextList.setContext(controller.getContextRecord());
				
				ResultScreen screen = null;
				
				if (controller.view != null)
				{
					screen = new ResultScreen(controller.getScreenTitle(), controller.view);
					screen.setMode(1333);
				}

				Record[] path = controller.getPath();

				if (path != null)
				{
					Object[][] subParams = buildParams(item, path, ((BaseItem) controller).source);

					mainItem = new PathEntry(item, path, screen, Keys.CONTEXT_ENTRY, subParams);
				}
			}
			else
			{
				// Outside a context list, the entry shows the item's name and description and
				// carries command id 159.
				ItemEntry menu = new ItemEntry(item.getName(), getDescription(), flags, this);

				menu.commandId = 159;

				mainItem = menu;
			}
		}

		return mainItem;
	}

	/**
	 * The UrlImageItem is created once, on the first call that finds an image URL; with no URL
	 * this returns null and checks again on the next call.
	 */
	public final Image getImage()
	{
		if (image == null)
		{
			String image = null;

			if ((image = ((CatalogItem) source).getImageUrl()) != null)
			{
				this.image = new UrlImageItem(image, ResourceStore.getImageStore());
				this.image.status = status;
			}
		}

		Image icon = null;

		if (image != null)
		{
			icon = image.getImage();
		}

		return icon;
	}

	/** Run when the row is chosen: the main entry. */
	public final Option getSelected()
	{
		return getMainItem();
	}

	public final String getDescription()
	{
		return ((CatalogItem) source).getDescription();
	}

	/** Row text under the name: the item's description. */
	public final String getTextBelow()
	{
		return getDescription();
	}

	/** Rating drawn for ready items; catalogue items carry none. */
	public final int getBadgeCount()
	{
		return 0;
	}

	/** Row name: the heading if one is set, else the item's name. */
	public final String getLabel()
	{
		return getTitle();
	}

	public final void setImageItem(ImageItem imageItem)
	{
		this.imageItem = imageItem;
	}

	public boolean supportsOption()
	{
		return true;
	}

	/**
	 * Method setImage.
	 * @param image Image
	 */
	public final void setImage(Image image)
	{
		// Needs the UrlImageItem that getImage creates; before that, the field is null.
		this.image.setImage(image);
	}

	public int getPriority()
	{
		return 2;
	}

	/**
	 * Method isCompact.
	 * @return boolean
	 */
	public boolean isCompact()
	{
		return ((CatalogItem) source).itemType == 1;
	}

	/**
	 * For a path of two records, pathParams holds two rows {PATH_PARAM, path[i]}. concatArrays
	 * joins them with the item's table, and the single source row is then joined in front of that
	 * result.
	 */
	public static Object[][] buildParams(CatalogItem item, Object[] path, Record source)
	{
		Object[][] itemParams = item.getTable();

		Object[][] pathParams = new Object[path.length][];

		for (int i = 0; i < path.length; i++)
		{
			pathParams[i] = new Object[] {Keys.PATH_PARAM, path[i]};
		}

		Object[][] allParams = PriorityTask.concatArrays(pathParams, itemParams);

		Object[][] params = new Object[][] {{Keys.SOURCE_PARAM, source}};

		allParams = PriorityTask.concatArrays(params, allParams);

		return allParams;
	}
}
