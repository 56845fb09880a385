/** A title (key, may be null) with its value. */
public final class TitledValue {
    /**
     * May be null; both fields can be reassigned after construction.
     */
    public String title;
    public Object value;

    public TitledValue(String title, Object value) {
        this.title = title;
        this.value = value;
    }
}
