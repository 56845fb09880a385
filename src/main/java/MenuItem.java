/**
 * An action that shows its screen on the canvas when run. It always reports itself disabled and is
 * selectable only when the screen is an ItemContainer. The shorter constructors use image code 1
 * and effect 0.
 */
public final class MenuItem
  extends Action {

  public Screen screen;

  public MenuItem(String title, String subtitle, int imageCode, int effect, Screen screen) {
    super(title, subtitle, imageCode, effect);
    this.screen = screen;
  }

  public MenuItem(String subtitle, Screen screen) {
    this(subtitle, null, 1, 0, screen);
  }

  public MenuItem(Screen screen) {
    this("", screen);
  }

  public final void execute() {
    AppController.getCanvas();
    AppCanvas.show(screen);
  }

  /** Labelled as its command type: Back (2, text 24), OK (4, text 20), as ChildMenuItem and NoticeScreen label them. */
  public static Option createMenuItem(Screen root, int code) {
    return new MenuItem(Settings.getText(code == 4 ? (short) 20 : (short) 24), null, code, 0, root);
  }

  public final boolean isEnabled() {
    return false;
  }

  public final boolean isSelectable() {
    return screen instanceof ItemContainer;
  }
}
