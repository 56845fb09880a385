import java.io.IOException;
import java.io.InputStream;

/**
 * A record list that accepts every record and reports tag 55.
 */
public class DefaultRecord extends ItemList2 implements Syncable
{
    public final boolean hasTimestamps( SerializableRecord record )
    {
        return true;
    }

    public byte getType()
    {
       return 55;
    }

    public Record[] createArray( int numElems )
    {
        // Arrays are created as ItemImpl, so storing other Record types throws
        // ArrayStoreException.
        return new ItemImpl[numElems];
    }

    public final boolean isAvailable()
    {
        // Always available.
        return true;
    }


    public final void writeBody( SerializableRecord src, final ObjectDataWriter writer, final boolean flag ) throws IOException
    {
        super.writeBody( src, writer, flag );
    }

    public final void readBody( SerializableRecord src,final InputStream is, final boolean flag ) throws IOException
    {
        super.readBody( src, is, flag );
    }
}
