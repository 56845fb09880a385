/** Plain row of a node: shows the name of its record. */
public final class ChildNode extends BaseItem {
}
