/**
 * A record list of type 16 and version 2 that holds StringRecord entries. Its table maps one entry
 * code to the list itself.
 */
public final class ProtocolDefaults extends RecordList {

	public final byte getType() {
		return 16;
	}

	public final int getVersion() {
		return 2;
	}

	public final Record[] createArray(int size) {
		return new StringRecord[size];
	}

	public final Short getShortCode() {
		return CodeConstants.DEFAULTS_KEY;
	}

	public final Object[][] getTable() {
		return new Object[][]{{CodeConstants.DEFAULTS_ENTRY, this}};
	}
}
