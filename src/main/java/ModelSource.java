/** List record (type 2) that backs a tree of records (the children of a ShortCodeSevenRecord). */
public class ModelSource extends RecordList {
    public byte getType() {
        // Only the type byte is set here. The rest of the list behaviour comes from RecordList.
        return 2;
    }
}
