/** A title (key, may be null) with its value. */
public final class KeyValuePair2 {
    public String title;
    public Object value;

    public KeyValuePair2(String title, Object value) {
        this.title = title;
        this.value = value;
    }
}
