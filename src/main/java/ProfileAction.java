/*
 * An action that opens a profile dialog for the member state, with a login command as its default.
 * The dialog's image is taken from the icon store or else loaded by a scheduled background task.
 * The pending load is kept on the action, so once a load has been scheduled, later runs that find
 * no stored image set an empty image instead of scheduling another.
 */
import java.io.IOException;

import javax.microedition.lcdui.Image;

public final class ProfileAction extends Action
        implements LabeledItem {
  MemberEntry mainScreen;

  ProfileDialog profileDialog;
  private ImageLoadTask pendingLoad;

  Action parentAction;

  /** The account that signs in, and the action run once it has. */
  Account account = AppController.purchaseModel.account;
  Action nextAction;

  public ProfileAction(Action parent) {
    super(Settings.getText((short) 216), Settings
            .getText((short) 216), 8, 0);
    // Holds the purchase model's state object as it was when this action was built.
    this.mainScreen = AppController.purchaseModel.state;

    this.parentAction = parent;
    this.nextAction = parent;
  }

  public final Short getDefaultCode() {
    Short code = null;
    // Only a member state that is not expanded supplies the image code; an expanded one gives
    // null.
    if (!this.mainScreen.isExpanded()) {
      code = CodeConstants.IMAGE_CODE;
    }
    return code;
  }

  public final String getLabel() {
    return this.mainScreen.isExpanded() ?
           Settings.getText((short) 216) :
           Settings.getText((short) 216);
  }

  public final void execute() {
    if (this.mainScreen.isExpanded()) {
      this.profileDialog = new ProfileDialog(Settings.getText((short) 212),
                                        this.mainScreen, this);
    } else {
      this.profileDialog = new ProfileDialog(Settings.getText((short) 212),
                                        this.mainScreen, this);
    }
    // The login command is built around this action and also becomes the dialog's default command.
    LoginCommand returnAction = new LoginCommand(this);
    this.profileDialog.addCommand(returnAction);
    this.profileDialog.defaultCommand = returnAction;
    if (this.profileDialog.imageItem != null) {
      Image coverArt;
      try {
        // The icon store is tried first; an IOException leaves the image null, which leads to the
        // background load below.
        coverArt = ResourceStore.loadImage(ResourceStore
                .getIconStore(), this.mainScreen.getUriString(), null);

        this.profileDialog.image = coverArt;
      } catch (IOException e) {
        this.profileDialog.image = null;
      }
      if ((this.profileDialog.image != null)
              || (this.pendingLoad != null)) {
        this.profileDialog.imageItem.setImage(this.profileDialog.image);
      } else {
        this.pendingLoad = new ImageLoadTask(this.mainScreen.getUriString());
        this.pendingLoad.imageView = this.profileDialog.imageItem;
        AppController.getTaskScheduler().schedule(this.pendingLoad);
      }
    }
    this.profileDialog.focusIndex = -1;
    AppController.getAlerts();
    AppCanvas.show(this.profileDialog);
  }

  public final boolean isEnabled() {
    return true;
  }

  public final boolean isVisible() {
    return true;
  }

  public final boolean isSelectable() {
    return true;
  }

  public final int getPriority() {
    return 10;
  }
}
