/** Marks records that are kept in the phone's storage (catalogue entries such as tracks). */
public interface Storable {
}
