/** Action that works on one record of a list (the record may be null). */
public abstract class BaseListTask extends Action {
    /**
     * Both fields are set only by the constructor; subclasses read them directly.
     */
    protected RecordList list;
    protected Record record;

    public BaseListTask(RecordList list, Record record) {
        this.list = list;
        this.record = record;
    }
}
