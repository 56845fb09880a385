/**
 * Record list of PropertyRecord items, saved as "properties" with type 69; its kind is a field
 * that can be reassigned. indexOfItem scans under the list lock and stops at the first item whose
 * sequence matches. It skips null slots and returns -1 when nothing matches.
 */
public final class PropertyList extends RecordList {

	public byte kind = Record.KIND_PROPERTY_LIST;

	public final byte getType() {
		return 69;
	}

	public final Record [] createArray(int size) {
		return new PropertyRecord[size];
	}

	public final byte getKind() {
		return kind;
	}

	public final String getFileName() {
		return "properties";
	}

	public final int indexOfItem(int sequence) {
		PropertyRecord collectionItem = null;
		int index = -1;
		synchronized (lock) {
			for (int i = 0; index == -1 && i < getCount(); i++) {
				if ((collectionItem = (PropertyRecord) getItem(i)) != null && collectionItem.sequence == sequence) {
					index = i;
				}
			}
		}
		return index;
	}
}
