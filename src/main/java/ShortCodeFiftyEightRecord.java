/**
 * Identifies this MemberMessageList subtype by type tag 58 and size 3.
 */
public final class ShortCodeFiftyEightRecord extends MemberMessageList {


	/**
	 * {@inheritDoc}
	 */
	public final byte getType() {
		return 58;
	}



	/**
	 * {@inheritDoc}
	 */
	public final int getSize() { return 3; }


}
