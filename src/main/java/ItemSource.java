// Named list record (type 11); DefaultSection holds these.
public class ItemSource extends ItemList2 {
    public byte getType() {
        return 11;
    }
}
