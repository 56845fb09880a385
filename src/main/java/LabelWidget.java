import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Represents widget with image and description (title).
 */
public final class LabelWidget extends ButtonPainter {

  /**
   * Passed to drawRating as the badge value.
   */
  private int count;
  private String label;
  private boolean showBadge;

  /**
   * Constructs the widget.
   *
   * @param name title of widget.
   * @param image icon of widget.
   * @param number value drawn as the badge.
   * @param partialLabel text drawn below the title.
   * @param showBadge indicates if the badge is drawn.
   */
  public LabelWidget(final String name, final Image image,
                    final int number, final String partialLabel,
                    final boolean showBadge) {
    super(name, image);
    this.count = number;
    this.label = partialLabel;
    this.showBadge = showBadge;
  }

  /** The row's height: the title's, and a line more for the text below it. */
  public final int getItemCount() {
    return super.getItemCount() + (label != null ? Resources.getDimension(42) : 0);
  }

  /**
   * {@inheritDoc}
   */
  public final void paint(final Graphics g, final int x, final int y,
                          final boolean focused, final int state) {
    super.paint(g, x, y, focused, state);
    // The label is drawn one dimension-42 step below y, and the badge two steps below.
    int deltaY = Resources.getDimension(42);
    skin.drawString(g, label, x + getOffset(), y + deltaY,
		  20);

    // The badge is drawn only when the flag was set at construction; count alone does not decide.
    if (showBadge) {
      RowPainter.drawRating(g, count, x + getOffset(),
                            y + 2 * Resources.getDimension(42));
    }
  }
}
