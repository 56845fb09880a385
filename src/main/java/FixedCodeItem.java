/**
 * Fixed item with level 1 and a constant label.
 */
public final class FixedCodeItem extends LogBuffer {

    public FixedCodeItem() {
        super(1);
    }

    public final String getLabel() {
        return "110";
    }

    public final int getLevel() {
        return 1;
    }

}
