/** A show record (a programme of tracks) that can be recommended in a message. */
public abstract class ShowEntry extends NamedEntry {
}
