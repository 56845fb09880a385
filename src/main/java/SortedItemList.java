import java.io.IOException;
import java.io.InputStream;

public final class SortedItemList extends RecordList {

	public final byte getType() {
		return 66;
	}

	public final void readBody(SerializableRecord out, InputStream is2) throws IOException {
		super.readBody(out, is2);
	}

	public final void writeBody(SerializableRecord out, ObjectDataWriter is2) throws IOException {
		super.writeBody(out, is2);
	}

	public final byte getKind() {
		return Record.KIND_SORTED_LIST;
	}

	public final String getFileName() {
		return getTypeKey();
	}

	public final Record [] createArray(int size) {
		return new DataFile[size];
	}

	public final int getVersion() {
		return 2;
	}

	/**
	 * Looks up the data file by GUID and returns the name of its record with key -1, or null when
	 * the list is empty. A nonempty list is indexed without checking for a -1 index.
	 */
	public final String findName(Guid sessionController) {
		String name = null;
		RecordList fm = this;
		UrlTable purchaseFileName = null;
		if (fm.getCount() > 0) {
			purchaseFileName = (DataFile) fm.getItem(fm.indexOfGuid(sessionController));
		}
		UrlTable dataFile = purchaseFileName;
		if (purchaseFileName != null) {
			name = dataFile.findRecord((byte) -1).url;
		}
		return name;
	}
}
