import java.util.Hashtable;

public final class SymbolType implements ListRow {
    private String typeName;
    private boolean nullable = true;
    private static Hashtable cache = new Hashtable();

    /**
     * One instance per code is cached; the name comes from the setting string for that code.
     */
    public static SymbolType forCode(short code) {
        SymbolType type;
        if ((type = (SymbolType) cache.get(new Short(code))) == null) {
            type = new SymbolType(Settings.getString(code));
            cache.put(new Short(code), type);
        }
        return type;
    }

    private SymbolType(String typeName) {
        this(typeName, true);
    }

    public SymbolType(String typeName, boolean nullable) {
        this.typeName = typeName;
        this.nullable = nullable;
    }

    @Override
    public final String getText() {
        return this.typeName;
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
        return false;
    }

    @Override
    public final int getPriority() {
        // Nullable types report size 3, others 4.
        return this.nullable ? 3 : 4;
    }

    public final Option[] getBounds() {
        return null;
    }
}
