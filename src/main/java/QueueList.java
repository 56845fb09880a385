/**
 * Record list of type 27 that makes BaseQueue arrays and exposes a one-row table pairing
 * BYTE_CODE_64 with itself.
 */
public class QueueList extends RecordList {

  public byte getType() {
        return (byte) 27;
  }
  public Record[] createArray(int i) {
    return new BaseQueue[i];
  }

    public java.lang.Short getShortCode() {
	return CodeConstants.SHORT_CODE_23;
    }

    public Object[][] getTable() {
	return new Object[][] {
	    { CodeConstants.BYTE_CODE_64, this }
	};
    }
}
