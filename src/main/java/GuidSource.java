/** Record that refers to a parent record by id. */
public interface GuidSource {
    /**
     * Id of the record this one belongs to.
     */
    Guid getParentGuid();
}
