/*
 * Record of type 68 holding a label and, from stream version 7, an int sequence. readBody and
 * writeBody handle the fields in the same order under the same version check. Below version 7 the
 * sequence is neither read nor written and keeps its current value, 0 on a new record.
 */
import java.io.IOException;
import java.io.InputStream;

public final class PropertyRecord extends Record
{
    public int sequence;
    public String label;

    public PropertyRecord()
    {
    }

    public final byte getType()
    {
        return (byte)68;
    }

    public final void readBody(SerializableRecord serializablerecord, InputStream istream)
        throws IOException
    {
        super.readBody(serializablerecord, istream);
        DataInput datainput = new DataInput(istream);
        label = datainput.readString();
        if(serializablerecord.version >= 7)
            sequence = datainput.readInt();
    }

    public final void writeBody(SerializableRecord serializablerecord, ObjectDataWriter objectdatawriter)
        throws IOException
    {
        super.writeBody(serializablerecord, objectdatawriter);
        objectdatawriter.writeOptionalString(label);
        if(serializablerecord.version >= 7)
            objectdatawriter.writeInt(sequence);
    }
}
