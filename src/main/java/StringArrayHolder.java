/**
 * A selector row showing a fixed name and holding a public string array; it reports id 264 and
 * priority 8, is always available and selectable, and has no element type, fields or bounds.
 */
public final class StringArrayHolder implements SelectorRow {
    private String name;
    public String[] values;
    public StateListener parent;
    public int count;

    public StringArrayHolder(String name, String[] values) {
        this.count = 0;
        this.name = name;
        this.values = values;
    }

    @Override
    public final String getText() {
        return this.name;
    }

    public final boolean isArray() {
        return false;
    }

    public final Option getElementType() {
        return null;
    }

    @Override
    public final boolean isAvailable() {
        return true;
    }

    public final Option[] getFields() {
        return null;
    }

    @Override
    public final short getId() {
        return 264;
    }

    @Override
    public final boolean isSelectable() {
        return true;
    }

    @Override
    public final int getPriority() {
        return 8;
    }

    public final Option[] getBounds() {
        return null;
    }
}
