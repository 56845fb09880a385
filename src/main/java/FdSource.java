/**
 * Supplies a Guid through its single method, getFd.
 */
public interface FdSource {
    Guid getFd();
}
