/**
 * Holds two handles, first and second, set together by the constructor.
 */
public class HandlePair extends EmptyListener {
  public Handle first, second;

  public HandlePair(Handle first, Handle second) {
    this.first = first;
    this.second = second;
  }
}
