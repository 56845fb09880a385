public class ChPair extends EmptyListener {
  public Handle first, second;

  public ChPair(Handle five, Handle parent) {
    first = five;
    second = parent;
  }
}
