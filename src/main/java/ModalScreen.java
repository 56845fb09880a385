/**
 * Common base of the full-screen notices that must not be covered by another notice.
 */
public abstract class ModalScreen extends Screen {
}
