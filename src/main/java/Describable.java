/** Record that has a description text. */
public interface Describable {
    String getDescription();
}
