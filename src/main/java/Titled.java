/** Record that has a title. */
public interface Titled {
    /**
     * The title shown for this record.
     */
    String getTitle();
}
