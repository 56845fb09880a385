public final class ModelRef {
    public RatingBase handle;
    OptionRow holder;

    /**
     * Returns null when no holder is set.
     */
    public final Option getOption() {
       if (holder != null) {
          return holder.getSelected();
       }
       return null;
    }
}
