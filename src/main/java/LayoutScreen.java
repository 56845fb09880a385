/**
 * Cached list screen (a ContentItem over one node) that lays out parts of its own around the node,
 * in the order of its priority among commands; base of the play-queue screen.
 */
public abstract class LayoutScreen extends ContentItem {
	public LayoutScreen(TreeNode node, int priority) {
		super(node);
		// priority is an inherited field, set after the base constructor has run.
		this.priority = priority;
	}
}
