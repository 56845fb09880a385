/**
 * Tree node that also heads the list screen it is added to: the screen shows its title, image and
 * count as its header.
 */
public abstract class ContentNode extends TreeNode implements HeaderSource {
    public ContentNode(Record source) {
        // Subclasses provide the header data. The record goes to TreeNode.
        super(source);
    }
}
