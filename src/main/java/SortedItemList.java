/*
 * Record list of DataFile items, with type 66 and version 2, saved under its type key. Reading and
 * writing the body are left to RecordList. findName finds the DataFile for a Guid and returns the
 * url of its record under key -1.
 */
import java.io.IOException;
import java.io.InputStream;

public final class SortedItemList extends RecordList {

	public final byte getType() {
		return 66;
	}

	public final void readBody(SerializableRecord format, InputStream in) throws IOException {
		super.readBody(format, in);
	}

	public final void writeBody(SerializableRecord format, ObjectDataWriter out) throws IOException {
		super.writeBody(format, out);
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

	public final String findName(Guid id) {
		String name = null;
		UrlTable dataFile = null;
		if (getCount() > 0) {
			// On an empty list the lookup is skipped and the name stays null.
			dataFile = (DataFile) getItem(indexOfGuid(id));
		}
		if (dataFile != null) {
			name = dataFile.findRecord((byte) -1).url;
		}
		return name;
	}
}
