public final class ShortCodeSevenRecord extends RecordList {


	/**
	 * {@inheritDoc}
	 */
	public final Short getShortCode() {
		return CodeConstants.SHORT_CODE_19;
	}



	/**
	 * {@inheritDoc}
	 */
	public final Object[][] getTable() {
		return new Object[][] {{
			CodeConstants.BYTE_CODE_62, this
		}};
	}



	/**
	 * @return the tag for this record type
	 */
	public final byte getType() {
		// Type tag 7 must match the tag that the codec uses to pick this record class.
		return 7;
	}



	/**
	 * {@inheritDoc}
	 */
	public final Record[] createArray(int size) {
		// Arrays for this record type hold ModelSource elements.
		return new ModelSource[size];
	}


}
