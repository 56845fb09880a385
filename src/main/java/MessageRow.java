import javax.microedition.lcdui.Image;

/**
 * List entry whose icon, title, name and key text all depend on the node state.
 */
public class MessageRow extends BaseItem implements NamedSource {
  public ItemImpl node;
  /** Details of the message shown by its detail screen. */
  public Item item;
  private Option defaultItem;
  private Option[] children;
  private Option[] contextItems;

  public MessageRow() { 
  }

  public MessageRow(ItemImpl node) {
    super(node);
    this.node = node;
    this.item = node.getDetails();
  }

  /**
   * The detail screen is created lazily and then reused.
   */
  public Option getMainItem() {
	  if (defaultItem == null) {
		  defaultItem = new DetailScreen(this);
	  }
	  return defaultItem;
  }
  
  /** Run when the row is chosen: the detail screen. */
  public Option getSelected() {
    return getMainItem();
  }

  /** The value line stays under the name line. */
  public final boolean getReversed() {
    return false;
  }

  public final boolean isSelectable() {
    return true;
  }

  public final boolean isEnabled() {
    return true;
  }

  /**
   * Both menus are built once and cached, so later changes to strings or node are not picked up.
   */
  public Option[] getItems() {
    if (children == null) {

      children = new Option[2];
      children[0] = new ChildMenuItem(
          Settings.getString((short) 25), 8, 0, getMainItem());
      children[1] = new RemoveFromListAction(
          Settings.getString((short) 18), AppController.purchaseModel.state.root, node, 2);
    }
    return children;
  }

  public Option[] getSubItems() {
    if (contextItems == null) {

      contextItems = new Option[1];

      String name = Settings.getString((short) 18);

      LabelItem subItem = new LabelItem(
          name, AppController.purchaseModel.state.root, node);
      // Negative level tags this as a context entry.
      subItem.level = -10008;

      contextItems[0] = subItem;
    }
    return contextItems;
  }

  public final int getPriority() {
    return 15;
  }

  public Image getImage() {
    int imageCode = -1;

    if (node != null) {
      // States 0 to 4 have icons; any other state, or a null node, yields null.
      switch (node.state) {
      case 0: {
        imageCode = 2056;
        break;
      }
      case 1: {
        imageCode = 2048;
        break;
      }
      case 2: {
        imageCode = 2049;
        break;
      }
      case 3: {
        imageCode = 2050;
        break;
      }
      case 4: {
        imageCode = 2051;
        break;
      }
      default: {
        break;
      }
      }
    }

    if (imageCode != -1) {
      return Resources.getImage((short) imageCode);
    }
    return null;
  }

  public final void setImage(Image image) {
  }

  public final String getTitle() {
    String text = null;

    if (node != null) {
      // States 5 and 6 share one title; unknown states fall back to a fixed placeholder.
      switch (node.state) {
      case 0: {
        text = Settings.getString((short) 253);
        break;
      }
      case 1: {
        text = Settings.getString((short) 256);
        break;
      }
      case 2: {
        text = Settings.getString((short) 255);
        break;
      }
      case 3: {
        text = Settings.getString((short) 254);
        break;
      }
      case 4: {
        text = Settings.getString((short) 257);
        break;
      }
      case 5:
      case 6: {
        text = Settings.getString((short) 258);
        break;
      }
      default: {
        break;
      }
      }
    }

    if (text == null) {
      text = "Label1";
    }

    return text;
  }

  public final String getName() {
    String text = null;

    if (this.node != null) {
      ItemImpl task = this.node;

      // States 0 to 5 show the other member's name; state 6 depends on kind 8 to 11. Any unmatched
      // case gets "Label2".
      switch (task.state) {
      case 0:
      case 1:
      case 2:
      case 3:
      case 4:
      case 5: {
        NamedEntry name;
        if ((name = this.node.nameEntry) != null) {
          text = Settings.getFormatted((short) 259,
              new String[][] { { "otherMemberName", name.getDisplayName() } });
        }

        break;
      }

      case 6: {
    	  switch(task.kind){
    	  case 8:
    		  text = Settings.getString((short) 260);
    		  break;
    	  case 9:
    		  text = Settings.getString((short) 261);
    		  break;	  
    	  case 10:
    	  case 11:	  
    		  text = Settings.getString((short) 262);
    		  break;
    	  }
    	  break;
      }
      default: {
        break;
      }
      }

    }

    if (text == null) {
      text = "Label2";
    }

    return text;
  }

  public final String getValue() {
    String text = null;

    // Each of states 1 to 4 reads its own entry code. A missing entry or an unknown state gives an
    // empty string, never null.
    if (node != null) {
      switch (node.state) {
      case 0: {
        text = node.caption;
        break;
      }
      case 1: {
        if (node.getEntry(CodeConstants.BYTE_CODE_5) != null)
          text = node.getEntry(CodeConstants.BYTE_CODE_5).getDisplayName();
        break;
      }
      case 2: {
        if (node.getEntry(CodeConstants.BYTE_CODE_36) != null)
          text = node.getEntry(CodeConstants.BYTE_CODE_36).getDisplayName();
        break;
      }
      case 3: {
        if (node.getEntry(CodeConstants.BYTE_CODE_41) != null)
          text = node.getEntry(CodeConstants.BYTE_CODE_41).getDisplayName();
        break;
      }
      case 4: {
        if (node.getEntry(CodeConstants.BYTE_CODE_54) != null)
          text = node.getEntry(CodeConstants.BYTE_CODE_54).getDisplayName();
        break;
      }
      case 5: {
        text = "";
        break;
      }
      case 6: {
        NamedEntry name;
        if ((name = node.nameEntry) != null)
        {
          text = Settings.getFormatted((short) 259,
              new String[][] { { "otherMemberName", name.getDisplayName() } });
        }
      		
        break;
      }

      default: {
        break;
      }
      }
    }

    if (text == null) {
      text = "";
    }
    return text;
  }
}
