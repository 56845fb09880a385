/**
 * Stores a default list under the defaults key, with StringRecord entries in format version 2.
 */
public final class ProtocolDefaults extends ItemList2 {

	public final byte getTypeCode() {
		return 16;
	}

	public final int getVersion() {
		return 2;
	}

	public final Record[] createArray(int size) {
		return new StringRecord[size];
	}

	public final Short getKey() {
		return Codec.DEFAULTS_KEY;
	}

	public final Object[][] getDefaultPairs() {
		// The single default pair maps the defaults entry to this instance.
		return new Object[][]{{Codec.DEFAULTS_ENTRY, this}};
	}
}
