import java.io.IOException;
import java.io.InputStream;

/**
 * A record list that accepts every record and reports tag 55.
 */
public class DefaultRecord extends ItemList2 implements Renderable
{
    public final boolean accepts( SerializableRecord record )
    {
        return true;
    }

    public byte getTag()
    {
       return 55;
    }

    public Record[] newArray( int numElems )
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


    public final void readFromSource( SerializableRecord src, final ObjectDataWriter writer, final boolean flag ) throws IOException
    {
        super.readFromSource( src, writer, flag );
    }

    public final void readFrom( SerializableRecord src,final InputStream is, final boolean flag ) throws IOException
    {
        super.readFrom( src, is, flag );
    }
}
