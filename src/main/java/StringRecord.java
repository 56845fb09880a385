import java.io.IOException;
import java.io.InputStream;

/**
 * List record with type id 15 that also carries an optional string after the list body.
 */
public final class StringRecord extends RecordList
{
    private String value;

    public StringRecord()
    {
    }

    public final Short getShortCode()
    {
        return Keys.STRING_RECORD;
    }

    public final Object[][] getTable()
    {
        Object[][] data = new Object[][]
        {
            {Keys.STRING_PARAM, this}
        };

        return data;
    }

    public final byte getType()
    {
        return 15;
    }

    public final Record[] createArray(int size)
    {
        return new SavedMenuState[size];
    }

    /**
     * The string is read after the inherited body; writeBody keeps the same order, so both must
     * change together.
     */
    public final void readBody(SerializableRecord in, InputStream stream) throws IOException
    {
        super.readBody(in, stream);
        
        DataInput in2 = new DataInput(stream);
        this.value = in2.readOptionalString();
    }
    
    public final void writeBody(SerializableRecord out, ObjectDataWriter objectOut) throws IOException
    {
        super.writeBody(out, objectOut);
        
        objectOut.writeOptionalString(this.value);   
    }    
}
