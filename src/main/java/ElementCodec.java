/*
 * Turns a serialized stream into a Record object. readObject has createReader attach an
 * IdentityFilter to a SerializableRecord, so wrapInput returns the stream as it is.
 * readObjectWithHeader then reads a type byte and a Guid. It builds the matching Record subclass
 * through createObject and createObjectByType, writes the header back in front of the remaining
 * bytes, and lets the record's readBody consume the whole thing. createArray maps the same type
 * codes to typed arrays, and createWriter builds the objects used on the output side.
 */
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class ElementCodec
{
    public ElementCodec()
    {
    }

    /**
     * Reads one record from the start of the array; any bytes after that record are left unread.
     */
    public final Record readFromBytes(byte[] bytes) throws IOException
    {
        return readObject(new ByteArrayInputStream(bytes));
    }

    /**
     * The returned record is marked allocated only after readBody returns normally, so a read that
     * throws leaves no allocated record behind.
     */
    public Record readObject(InputStream stream) throws IOException
    {
        // The SerializableRecord is built on the raw stream, while the body is read from the
        // filter-wrapped stream; with IdentityFilter both are the same object.
        SerializableRecord reader = createReader(stream);
        StreamFilter player = reader.player;        
        // Wrapping happens before the header is read, so the type byte and the Guid also pass
        // through the filter.
        InputStream in = player.wrapInput(stream);
        
        Record obj = readObjectWithHeader(reader, in);
        
        obj.setAllocated(true);
        
        return obj;
    }

    /**
     * Each call builds a new SerializableRecord with its own IdentityFilter; the same
     * SerializableRecord is later handed to readBody as its format.
     */
    public SerializableRecord createReader(InputStream stream) throws IOException
    {
        SerializableRecord reader = new SerializableRecord(stream);
        StreamFilter player = new IdentityFilter();
        
        reader.player = player;
        return reader;
    }

    /**
     * Builds a SerializableRecord with no stream and a pass-through filter, for use on the output
     * side.
     */
    public SerializableRecord createWriter(byte mode) throws IOException
    {
        SerializableRecord reader = new SerializableRecord();
        StreamFilter player = new IdentityFilter();
        
        reader.player = player;
        return reader;
    }

    /**
     * Gives callers an ObjectDataWriter over their stream, the same writer type this codec uses to
     * rebuild headers.
     */
    public static ObjectDataWriter createWriter(OutputStream out)
    {
        return new ObjectDataWriter(out);
    }

    /**
     * The stream must begin with one type byte followed by a Guid. A NullPointerException raised
     * while building or stamping the record is rethrown as xusdo, carrying -1 and the type byte.
     */
    public final Record readObjectWithHeader(SerializableRecord reader, InputStream stream) throws IOException
    {
        DataInput in = new DataInput(stream);
        
        byte type = in.readByte();
        Guid defaults = in.readGuid();

        Record obj;
        
        try
        {
            obj = createObject(type, defaults);
        }
        catch (NullPointerException e)
        {
            throw new xusdo(-1, type);
        }

        // re-prepend the consumed header so the element can read it again
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // The header is encoded again by ObjectDataWriter rather than copied as raw bytes, so
        // readBody sees the writer's own encoding of the type byte and the Guid. For type 15, that
        // is byte 15 followed by the Guid as writeOptionalFd writes it.
        ObjectDataWriter objectOut = new ObjectDataWriter(out);
        
        objectOut.writeByte(type);
        objectOut.writeOptionalFd(defaults);

        InputStream in2 = new ByteArrayInputStream(out.toByteArray());
        // The rebuilt header bytes are read first and the rest of the original stream after them,
        // so readBody starts again at the type byte.
        InputStream in1 = new ConcatenatedInputStream(in2, stream);
        
        obj.readBody(reader, in1);
        
        return obj;
    }

    /**
     * Returns an array of the given length whose element class matches what createObjectByType
     * builds for the same code. Codes with no case (0, 20, 21, 36 to 44, above 70, and negative
     * bytes) give null, not an exception.
     */
    public Record[] createArray(byte type, int size)
    {
        Record[] array = null;

        switch (type)
        {
        case 1:
            array = new ProfileRecord[size];

            break;

        case 2:
            array = new ModelSource[size];

            break;

        case 3:
            array = new SavedMenuState[size];

            break;

        case 4:
            array = new IntegerItem[size];

            break;

        case 5:

            // IntegerRecord.getType() returns 5, the code this case maps to.
            array = new IntegerRecord[size];

            break;

        case 6:
            array = new ShortCodeSixRecord[size];

            break;

        case 7:
            array = new ShortCodeSevenRecord[size];

            break;

        case 8:
            array = new FixedTypeItem[size];

            break;

        case 9:
            array = new PairRecord[size];

            break;

        case 10:
            array = new CatalogItem[size];

            break;

        case 11:
            array = new ItemSource[size];

            break;

        case 12:
            array = new RecordEntry[size];

            break;

        case 13:
            array = new DefaultSection[size];

            break;

        case 14:
            array = new BaseQueue[size];

            break;

        case 15:
            // StringRecord.getType() returns 15, matching this case.
            array = new StringRecord[size];

            break;

        case 16:
            array = new ProtocolDefaults[size];

            break;

        case 17:
            array = new MemberEntry[size];

            break;

        case 18:
            array = new MemberList[size];

            break;

        case 19:
            array = new ShortCodeNineteenRecord[size];

            break;

        case 22:
            array = new CustomerAccount[size];

            break;

        case 23:
            array = new SerializedState[size];

            break;

        case 24:
            array = new ShortCodeTwentyFourRecord[size];

            break;

        case 25:
            array = new SingleModeFilter[size];

            break;

        case 26:
            array = new EmptyType[size];
            break;

        case 27:
            array = new QueueList[size];

            break;

        case 28:
            array = new SerializedItem[size];

            break;

        case 29:
            array = new LoadRecordOrder[size];

            break;

        case 30:
            array = new ShortCodeThirtyRecord[size];

            break;

        case 31:
            array = new FileRecord[size];

            break;

        case 32:
            array = new ShortCodeThirtyTwoRecord[size];

            break;

        case 33:
            array = new SearchItem[size];

            break;

        case 34:
            array = new PutRequest[size];

            break;

        case 35:
            array = new TimestampedRecord[size];

            break;

        case 45:
            array = new TimedRecord[size];

            break;

        case 46:
            array = new NamedRoot[size];

            break;

        case 47:
            array = new StringPairList[size];

            break;

        case 48:
            array = new MessageList[size];

            break;

        case 49:
            array = new TitledTextRecord[size];

            break;

        case 50:
            array = new ArchiveRecord[size];

            break;

        case 51:
            array = new ErrorInfo[size];

            break;

        case 52:
            array = new ErrorDetailRecord[size];

            break;

        case 53:
            array = new ExceptionMapper[size];

            break;

        case 54:
            array = new MemberMessage[size];

            break;

        case 55:
            array = new MemberMessageList[size];

            break;

        case 56:
            array = new AttachmentRecord[size];

            break;

        case 57:
            array = new AttachmentPayload[size];

            break;

        case 58:
            array = new ShortCodeFiftyEightRecord[size];

            break;

        case 59:
            array = new MessageFolder[size];

            break;

        case 60:
            array = new NamedValueRecord[size];

            break;

        case 61:
            array = new PutRequestData[size];

            break;

        case 62:
            array = new Purchase[size];

            break;

        case 63:
            array = new UrlRecord[size];

            break;

        case 64:
            array = new UrlTable[size];

            break;

        case 65:
            array = new DataFile[size];

            break;

        case 66:
            array = new SortedItemList[size];

            break;

        case 67:
            array = new ImageTaskEntry[size];

            break;

        case 68:
            array = new PropertyRecord[size];

            break;

        case 69:
            array = new PropertyList[size];

            break;

        case 70:
            array = new ConstantMetrics[size];

            break;
        }

        return array;
    }

    /**
     * Builds a fresh record for the type code and stamps it with the Guid read from the header.
     */
    public Record createObject(byte type, Guid defaults)
    {
        Record obj;

        obj = createObjectByType(type);
        obj.setFileId(defaults);

        return obj;
    }

    /**
     * Returns a new instance on every call; the cases must match createArray code for code, or
     * arrays and elements of one type code would not agree.
     */
    public Record createObjectByType(byte type)
    {
        Record obj = null;

        switch (type)
        {
        case 1:
            obj = new ProfileRecord();

            break;

        case 2:
            obj = new ModelSource();

            break;

        case 3:
            obj = new SavedMenuState();

            break;

        case 4:
            obj = new IntegerItem();

            break;

        case 5:

            // Code 5 is the value IntegerRecord.getType() returns.
            obj = new IntegerRecord();

            break;

        case 6:
            obj = new ShortCodeSixRecord();

            break;

        case 7:
            obj = new ShortCodeSevenRecord();

            break;

        case 8:
            obj = new FixedTypeItem();

            break;

        case 9:
            obj = new PairRecord();

            break;

        case 10:
            obj = new CatalogItem();

            break;

        case 11:
            obj = new ItemSource();

            break;

        case 12:
            obj = new RecordEntry();

            break;

        case 13:
            obj = new DefaultSection();

            break;

        case 14:
            obj = new BaseQueue();

            break;

        case 15:
            // Code 15 is the value StringRecord.getType() returns.
            obj = new StringRecord();

            break;

        case 16:
            obj = new ProtocolDefaults();

            break;

        case 17:
            obj = new MemberEntry();

            break;

        case 18:
            obj = new MemberList();

            break;

        case 19:
            obj = new ShortCodeNineteenRecord();

            break;

        case 22:
            obj = new CustomerAccount();

            break;

        case 23:
            obj = new SerializedState();

            break;

        case 24:
            obj = new ShortCodeTwentyFourRecord();

            break;

        case 25:
            obj = new SingleModeFilter();

            break;

        case 26:
            obj = new EmptyType();
            break;

        case 27:
            obj = new QueueList();

            break;

        case 28:
            obj = new SerializedItem();

            break;

        case 29:
            obj = new LoadRecordOrder();

            break;

        case 30:
            obj = new ShortCodeThirtyRecord();

            break;

        case 31:
            obj = new FileRecord();

            break;

        case 32:
            obj = new ShortCodeThirtyTwoRecord();

            break;

        case 33:
            obj = new SearchItem();

            break;

        case 34:
            obj = new PutRequest();

            break;

        case 35:
            obj = new TimestampedRecord();

            break;

        case 45:
            obj = new TimedRecord();

            break;

        case 46:
            obj = new NamedRoot();

            break;

        case 47:
            obj = new StringPairList();

            break;

        case 48:
            obj = new MessageList();

            break;

        case 49:
            obj = new TitledTextRecord();

            break;

        case 50:
            obj = new ArchiveRecord();

            break;

        case 51:
            obj = new ErrorInfo();

            break;

        case 52:
            obj = new ErrorDetailRecord();

            break;

        case 53:
            obj = new ExceptionMapper();

            break;

        case 54:
            obj = new MemberMessage();

            break;

        case 55:
            obj = new MemberMessageList();

            break;

        case 56:
            obj = new AttachmentRecord();

            break;

        case 57:
            obj = new AttachmentPayload();

            break;

        case 58:
            obj = new ShortCodeFiftyEightRecord();

            break;

        case 59:
            obj = new MessageFolder();

            break;

        case 60:
            obj = new NamedValueRecord();

            break;

        case 61:
            obj = new PutRequestData();

            break;

        case 62:
            obj = new Purchase();

            break;

        case 63:
            obj = new UrlRecord();

            break;

        case 64:
            obj = new UrlTable();

            break;

        case 65:
            obj = new DataFile();

            break;

        case 66:
            obj = new SortedItemList();

            break;

        case 67:
            obj = new ImageTaskEntry();

            break;

        case 68:
            obj = new PropertyRecord();

            break;

        case 69:
            obj = new PropertyList();

            break;

        case 70:
            obj = new ConstantMetrics();

            break;
        }

        // A code that no case matched leaves obj null, and it is reported as ErrorCodeException
        // carrying that code.
        if (obj == null)
        {
            throw new ErrorCodeException(type);
        }

        // Each record keeps a reference to the codec that built it.
        obj.codecCache = this;

        return obj;
    }

    /**
     * This codec supplies no default Guid.
     */
    public Guid getDefaults()
    {
        return null;
    }

    /**
     * The version reported is ArchiveRecord.defaultType.
     */
    public int getVersion()
    {
        return ArchiveRecord.defaultType;
    }
}
