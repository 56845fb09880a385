/**
 * List model over an ItemSource that creates a blank ServerItem per record, reports kind 1 and
 * takes its label from the source's display name, or null when there is no source.
 */
public final class SourceListModel extends ListModelBase {

  private ItemSource source;


    public SourceListModel(final ItemSource source) {
      setSource(source);
      this.source=source;

  }

 

public final BaseItem createItem(final Record record) {
    return new ServerItem();
  }

  public final BaseItem[] createItemArray(final int size) {
    return new ServerItem[size];
  }

 public final int getKind() {
    return 1;
  }

  public final String getLabel() {
    String label = null;
    if (source != null) {
      label = source.getDisplayName();
    }
    return label;
  }

}
