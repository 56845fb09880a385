/**
 * Named queue of tracks (type 11): the entries of the report menu (DefaultSection), each shown as
 * a queue (Menu).
 */
public class ItemSource extends BaseQueue {
    public byte getType() {
        return 11;
    }
}
