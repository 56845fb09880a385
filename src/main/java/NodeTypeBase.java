public class NodeTypeBase extends ItemList2 {

  public byte getTypeCode() {
        return (byte) 27;
  }
  public Record[] newArray(int i) {
    BaseQueue[] m = new BaseQueue[i];
    return m;
  }

    public java.lang.Short getIdentifier() {
	return CodeConstants.SHORT_CODE_23;
    }

    public Object[][] getPairs() {
	return new Object[][] {
	    { CodeConstants.BYTE_CODE_64, this }
	};
    }
}
