import java.io.IOException;
import java.io.InputStream;

/**
 * A list of member messages (MemberMessage records) that reports tag 55.
 */
public class MemberMessageList extends RecordList implements Syncable
{
    public final boolean hasTimestamps( SerializableRecord record )
    {
        // Timestamps are claimed for every format passed in.
        return true;
    }

    public byte getType()
    {
       return 55;
    }

    /**
     * Every element must be a MemberMessage.
     */
    public Record[] createArray( int numElems )
    {
        // Arrays are created as MemberMessage, so storing other Record types throws
        // ArrayStoreException.
        return new MemberMessage[numElems];
    }

    public final boolean isAvailable()
    {
        // Always available.
        return true;
    }


    /**
     * Adds nothing to the list format; reading and writing stay those of RecordList.
     */
    public final void writeBody( SerializableRecord src, final ObjectDataWriter writer, final boolean flag ) throws IOException
    {
        super.writeBody( src, writer, flag );
    }

    public final void readBody( SerializableRecord src,final InputStream is, final boolean flag ) throws IOException
    {
        super.readBody( src, is, flag );
    }
}
