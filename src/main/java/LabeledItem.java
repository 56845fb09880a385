/**
 * String item that also has a label and an enabled state.
 */
public interface LabeledItem
    extends ListRow
{
    public abstract String getLabel();

    public abstract boolean isEnabled();
}
