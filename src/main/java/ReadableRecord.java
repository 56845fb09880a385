import java.io.IOException;
import java.io.InputStream;

/**
 * Record type 52. The field order here is the stored format and must match writeBody exactly.
 */
public final class ReadableRecord extends Record
    implements ErrorPresentation
{
    Short optionalValue;
    String text;
    private short delaySeconds;
    private byte priority;
    private short durationSeconds;
    private byte mode;
    private boolean flagA;
    private boolean flagB;
    private boolean flagC;
    private boolean flagD;
    private boolean flagE;
    private boolean flagF;
    private boolean flagG;
    private boolean flagH;
    private short limit;
    private boolean flagI;
    private StringPairList first;
    private StringPairList second;
    private String note;

    public ReadableRecord()
    {
    }

    public final byte getType()
    {
        return (byte)52;
    }

    public final void readBody(SerializableRecord serializablerecord, InputStream istream)
        throws IOException
    {
        super.readBody(serializablerecord, istream);
        DataInput datainput = new DataInput(istream);
        // A presence flag comes before the optional short.
        if(datainput.readBoolean())
            optionalValue = new Short(datainput.readShort());
        text = datainput.readString();
        delaySeconds = datainput.readShort();
        priority = datainput.readByte();
        durationSeconds = datainput.readShort();
        mode = datainput.readByte();
        flagA = datainput.readBoolean();
        flagB = datainput.readBoolean();
        flagC = datainput.readBoolean();
        flagD = datainput.readBoolean();
        flagE = datainput.readBoolean();
        flagF = datainput.readBoolean();
        flagG = datainput.readBoolean();
        flagH = datainput.readBoolean();
        limit = datainput.readShort();
        flagI = datainput.readBoolean();
        // The two lists exist only from format version 5, and the note only from version 8.
        if(serializablerecord.version >= 5)
        {
            first = (StringPairList)datainput.readRecord(serializablerecord, getCodec());
            second = (StringPairList)datainput.readRecord(serializablerecord, getCodec());
        }
        if(serializablerecord.version >= 8)
            note = datainput.readString();
    }

    public final long fastDelay()
    {
        // Stored in seconds and returned in milliseconds; for example 3 gives 3000.
        return delaySeconds * 1000;
    }

    public final byte fastRetries()
    {
        return priority;
    }

    public final long slowDelay()
    {
        return durationSeconds * 1000;
    }

    public final byte slowRetries()
    {
        return mode;
    }

    public final boolean isHidden()
    {
        return flagB;
    }

    public final boolean isLocked()
    {
        return flagC;
    }

    public final boolean isShuffled()
    {
        return flagF;
    }

    public final boolean isRepeat()
    {
        return flagG;
    }

    public final boolean isMuted()
    {
        return flagH;
    }

    public final short getVolume()
    {
        return limit;
    }

    /**
     * Weighs the set optional fields: 2 for the short and 1 for the text, so having both gives 3.
     */
    final int countOptional()
    {
        int i = 0;
        if(optionalValue != null)
            i += 2;
        if(text != null)
            i++;
        return i;
    }

    public final StringPairList getRootNode()
    {
        return first;
    }

    public final StringPairList getNextNode()
    {
        return second;
    }

    public final String getName()
    {
        return note;
    }

    public final void writeBody(SerializableRecord serializablerecord, ObjectDataWriter objectdatawriter)
        throws IOException
    {
        super.writeBody(serializablerecord, objectdatawriter);
        // The presence flag keeps the layout in step with readBody.
        objectdatawriter.writeBoolean(optionalValue != null);
        if(optionalValue != null)
            objectdatawriter.writeShort(optionalValue.shortValue());
        objectdatawriter.writeOptionalString(text);
        objectdatawriter.writeShort(delaySeconds);
        objectdatawriter.writeByte(priority);
        objectdatawriter.writeShort(durationSeconds);
        objectdatawriter.writeByte(mode);
        objectdatawriter.writeBoolean(flagA);
        objectdatawriter.writeBoolean(flagB);
        objectdatawriter.writeBoolean(flagC);
        objectdatawriter.writeBoolean(flagD);
        objectdatawriter.writeBoolean(flagE);
        objectdatawriter.writeBoolean(flagF);
        objectdatawriter.writeBoolean(flagG);
        objectdatawriter.writeBoolean(flagH);
        objectdatawriter.writeShort(limit);
        objectdatawriter.writeBoolean(flagI);
        if(serializablerecord.version >= 5)
        {
            objectdatawriter.writeOptionalRecord(serializablerecord, first);
            objectdatawriter.writeOptionalRecord(serializablerecord, second);
        }
        if(serializablerecord.version >= 8)
            objectdatawriter.writeOptionalString(note);
    }

    public final boolean cancelsBatch()
    {
        return flagA;
    }

    /** A hidden mapping is not shown to the user. */
    public final boolean shouldPresent()
    {
        return !flagB;
    }
}
