/** Action that works on one record of a list (the record may be null). */
public abstract class BaseListTask extends Action {
    protected ItemList2 list;
    protected Record record;

    public BaseListTask(ItemList2 list, Record record) {
        this.list = list;
        this.record = record;
    }
}
