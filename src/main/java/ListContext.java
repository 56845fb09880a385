/** Controller of a list whose layout a LayoutRequest sets. */
public interface ListContext {
}
