/**
 * A NamedEntry whose type code is always 8.
 */
public final class FixedTypeItem extends NamedEntry {

	public final byte getType() {
		return 8;
	}
}
