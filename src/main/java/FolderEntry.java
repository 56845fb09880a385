/** A folder record (a group of tracks) that can be recommended in a message. */
public abstract class FolderEntry extends NamedEntry {
}
