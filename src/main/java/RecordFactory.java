/*
 * Record factory that builds records by type code, reads them from streams and creates the headers
 * used for writing. Known codes are built here and others go to ElementCodec. When useCache is on
 * and Record.cacheManager exists, new records are wrapped by it, and each record gets this factory
 * as its codecCache. Reading first parses a header through createReader, which rejects data tied
 * to another customer or build, then reads the body through the header's player wrapping.
 */
import java.io.IOException;
import java.io.InputStream;

public final class RecordFactory extends ElementCodec {
  private boolean useCache = true;
  /**
   * When true, readObject stores the gap between a header's timestamp and the local clock in
   * SerializableRecord.serialVersion, which new StoredRecord objects add to their modified time.
   */
  public boolean checkTime=false; 

  public RecordFactory(final boolean useCache) {
    this.useCache = useCache;
  }



  public final Record readObject(final InputStream in) throws IOException {
    SerializableRecord reader = createReader(in);
    if (checkTime) {
      // offset between the record's timestamp and the local clock
      if (reader.timestamp!=null)
        SerializableRecord.serialVersion=reader.timestamp.getTime()-System.currentTimeMillis();
    }
     Record obj = readObjectWithHeader(reader, reader.player.wrapInput(in));
     obj.setAllocated(true);

    return obj;
  }


  public final Record createObjectByType(final byte type) {
    Record res=null;
    switch (type) {

      case 12 :
              res = new CachedPlayer();
          break;
      case 22:
              res = new CustomerAccount();
       break;
     case 34:
        res = new LogBuffer();
        break;
    case 35:
      res = new DateItem();
      break;
     case 61:
      res = new Subscription();
      break;
    case 62:
      res = new LicenseInfo();
      break;
    case 36:
      res = new Profile();
      break;
    default :
              res=super.createObjectByType(type);
    }

     if (useCache && Record.cacheManager != null) {

      // Records whose file name contains the text null are left unwrapped.
      if (res.getFileName().indexOf("null") == -1) {

        res = Record.cacheManager.wrapRecord(res);
      }
    }

    res.codecCache = this;

    return res;
  }


  public final Record createObject(final byte type, final Guid fd) {
    Record res = createObjectByType(type);
    res.setFileId(fd);

    // The id is set on the record that createObjectByType returned, which may already be wrapped,
    // and the result is wrapped by the cache manager under the same condition.
    if (useCache
        && Record.cacheManager != null) {
      res = Record.cacheManager.wrapRecord(res);
    }
    return res;
  }

  public final Record[] createArray(final byte type, final int size) {

    Record[] result=null;
    switch (type) {
    case 12:result = new CachedPlayer[size];break;
    case 34:    result = new LogBuffer[size];break;
    case 35:result = new DateItem[size];break;
    case 61:result = new Subscription[size];break;
    case 62:result = new LicenseInfo[size];break;
    case 36:result = new Profile[size];break;

    default:
      result=super.createArray(type, size);
    }

    return result;
  }

  public final Guid getDefaults() {
    return AppController.purchaseModel.guid;
  }

  public final int getVersion() {
    int type = -1;
    // Without the cache this reports -1; with it, ArchiveRecord.defaultType.
    if (useCache) {
      type = ArchiveRecord.defaultType;
    }
    return type;
  }



  public final SerializableRecord createReader(final InputStream in)
      throws IOException {
    SerializableRecord reader = new SerializableRecord(in);
    Context dr;
    reader.player= (dr=new Context(reader,  false ));
     reader.flagA=(byte) 1;
    // Format 2 headers must carry the current customer Guid, checked only when one is set. Format
    // 1 headers must carry the build Guid from RegistrationLoader. A mismatch throws xda holding
    // the expected and actual values.
    if (reader.format == 2) {
      
      if (AppController.purchaseModel.guid != null) {
        if (reader.fieldA == null ||
            !reader.fieldA.isEqualTo(AppController.purchaseModel.guid)) {
          xda ex = new xda();
          ex.expectedCustomerGuid = AppController.purchaseModel.guid;
          ex.actualCustomerGuid = reader.fieldA;
          throw ex;
        }
      }
    } 
    if (reader.format == 1) {
     if (reader.fieldB == null ||
           !reader.fieldB.isEqualTo(RegistrationLoader.load())) {
         xda ex = new xda();
         ex.expectedBuildGuid = RegistrationLoader.load();
         ex.actualBuildGuid = reader.fieldB;
         throw ex;
       }
    }
    
    return reader;
  }


  public final SerializableRecord createWriter(final byte format)
      throws IOException {
    SerializableRecord writ;
    SerializableRecord writer = writ=new SerializableRecord();
    writ.format = format;
   
    Context dr;
    writer.player = (dr=new Context(writer,  true ));
    writer.flagA= 1;
    // Every writer carries both Guids and the Registration-1 application property, whatever its
    // format.
    writer.fieldA =  AppController.purchaseModel.guid;
    
    writer.fieldB = RegistrationLoader.load();
    writer.nameA = AppController.midlet.getAppProperty(
         "Registration-1");
     return writer;
  }

}
