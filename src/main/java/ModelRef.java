/**
 * Links a painter to an option row; getOption returns the row's selected option.
 */
public final class ModelRef {
    public RowPainter handle;
    OptionRow holder;

    public final Option getOption() {
       if (holder != null) {
          return holder.getSelected();
       }
       return null;
    }
}
