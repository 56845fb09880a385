/** Source of the option rows (key, value) of the entries of a queue. */
public interface ItemOptions {
    /**
     * In each row, index 0 is the key and index 1 the value.
     */
    Object[][] getOptions();
}
