final class ByteSetter implements StateListener {
	
	private int value;
	
	public final boolean accept(int index) {
		value = index;
		return true;
	}
	
	/**
	 * Saves the last accepted index, cast to byte, so 200 becomes -56.
	 */
	public final void reset() {
		Settings.selection = (byte)value;
		Settings.save();
		Settings.refresh();
	}
}
