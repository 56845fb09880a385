import java.io.IOException;
import java.io.InputStream;

public class BaseQueue extends ItemList2 implements ItemOptions, FdSource {
    
    protected Guid data;
    public String title;

    private boolean enabled;

    public byte getType() {
        return 14;
    }

    public final Record[] createArray(int count) {
        return Record.codec.createArray((byte) 12, count);
    }

    public final BaseQueue getTree() {
        return this;
    }

    public final RecordEntry[] getItems() {
        return (RecordEntry[]) getItemArray();
    }

    public Guid getFd() {
        return data;
    }

    /**
     * Null when no data is set.
     */
    public String getDescription() {
        return (data == null) ? null : data.toString();
    }

    public final void setData(Guid content) {
        this.data = content;
    }

    /**
     * Fields are read in write order: data, title, then enabled only from version 3.
     */
    public final void readBody(SerializableRecord recordFormat, InputStream in,
            boolean content) throws IOException {
        super.readBody(recordFormat, in, content);

        DataInput dataInput = new DataInput(in);

        // Entries are resolved before the queue's own fields are read. A failed resolve is skipped
        // so the rest still load.
        for (int i = 0; i < size(); i++) {
            RecordEntry trackEntry = (RecordEntry) getItem(i);
            try {
                trackEntry.resolve();
            } catch (IOException ioe) {}
        }

        this.data = dataInput.readGuid();
        this.title = dataInput.readOptionalString();

        // Older records have no flag, so enabled stays false.
        if (recordFormat.version >= 3) {
            this.enabled = dataInput.readBoolean();
        }
    }

    public final void writeBody(SerializableRecord recordFormat,
            ObjectDataWriter objectDataWriter, boolean content)
            throws IOException {
        super.writeBody(recordFormat, objectDataWriter, content);

        objectDataWriter.writeOptionalFd(data);
        objectDataWriter.writeOptionalString(title);

        // This version gate must match the one in readBody, or later fields shift.
        if (recordFormat.version >= 3) {
            objectDataWriter.writeBoolean(enabled);
        }
    }

    public Short getShortCode() {
        return CodeConstants.SHORT_CODE_24;
    }

    /**
     * Builds a new one-entry table on each call, mapping the code to this queue.
     */
    public Object[][] getTable() {
        Object[][] imageTable = new Object[][] {
                {CodeConstants.BYTE_CODE_55, this}
            };
        return imageTable;
    }

    public final boolean isActive() {
        return enabled;
    }

    /** A plain queue gives its entries no options; the player queue does. */
    public Object[][] getOptions() {
        return null;
    }
}
