/*
 * Record list with type code 15 that carries one optional string after the list body. readBody and
 * writeBody handle the string after the superclass data, in the same order.
 */
import java.io.IOException;
import java.io.InputStream;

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
        return new Object[][]
        {
            {Keys.STRING_PARAM, this}
        };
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
     * The superclass body must be consumed first, because the string follows it in the stream.
     */
    public final void readBody(SerializableRecord format, InputStream stream) throws IOException
    {
        super.readBody(format, stream);
        
        DataInput reader = new DataInput(stream);
        this.value = reader.readOptionalString();
    }
    
    public final void writeBody(SerializableRecord format, ObjectDataWriter objectOut) throws IOException
    {
        super.writeBody(format, objectOut);
        
        objectOut.writeOptionalString(this.value);   
    }    
}
