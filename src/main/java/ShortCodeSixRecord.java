public final class ShortCodeSixRecord extends RecordList {


	/**
	 * @return the tag for this record type
	 */
	public final byte getType() {
		// Type tag 6 must match the tag that the codec uses to pick this record class.
		return 6;
	}



	/**
	 * {@inheritDoc}
	 */
	public final Record[] createArray(int size) {
		// Arrays for this record type hold IntegerRecord elements, not ShortCodeSixRecord.
		return new IntegerRecord[size];
	}



	/**
	 * {@inheritDoc}
	 */
	public final Short getShortCode() {
		return CodeConstants.SHORT_CODE_13;
	}



	/**
	 * {@inheritDoc}
	 */
	public final Object[][] getTable() {
		return new Object[][] {{
			CodeConstants.BYTE_CODE_63, this
		}};
	}



}
