/**
 * A list-row action that observes the media-player record from the moment it is constructed. It is
 * visible when there is no player, or when the player list is not dirty and its current item is a
 * leaf. execute does nothing.
 */
public final class PlayerAction
  extends Action
  implements ListRow {

  public PlayerAction(String title){
    super(title, null, 1, 79);
    Record player = (Record)AppController.getMediaPlayer(null);
    player.addObserver(this);
  }

  public final boolean isPlayable(){
    return true;
  }

  public final boolean isSelectable(){
    return true;
  }

  public final int getWidth() {
    return 0xa;
  }

  public final boolean isVisible(){
    boolean visible = false;
    QueuePlayer player = AppController.getMediaPlayer(null);
    if (player != null){
      visible = !((RecordList)player).isDirty() && player.currentItem() != null && player.currentItem().isLeaf();
    } else {
      visible = true;
    }
    return visible;
  }
  
  public final void execute(){

  }
}
