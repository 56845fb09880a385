import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

/**
 * Extensions to the resources fetched from a site.
 *
 */
public final class SavedMenuState
	extends NamedEntry
	implements FdSource {


	/**
	 * The names used by streams older than version 3.
	 */
	private String[] names;


	/**
	 * The title used by streams older than version 3.
	 */
	private String title;


	/**
	 * The primary value, which supplies the display name.
	 */
	private StringPairList primary;


	/**
	 * The secondary value, which supplies the title.
	 */
	private StringPairList secondary;


	/**
	 * The FD key of this entry.
	 */
	private Guid key;


	/**
	 * The named groups of record values.
	 */
	private TitledValue[] items;



	/**
	 * {@inheritDoc}
	 */
	public final byte getType() {
			return 3;
		}

    /**
     * {@inheritDoc}
     */
    public final Short getShortCode() {
        return CodeConstants.SHORT_CODE_39;
    }

	/**
	 * {@inheritDoc}
	 */
	public final Object[][] getTable() {
		return
			new Object[][] {{
				CodeConstants.MENU_STATE_PARAM,
				this
			}};
	}



	/**
	 * {@inheritDoc}
	 */
	public final void readBody(SerializableRecord record, InputStream in) 
	throws IOException {

		super.readBody(record, in);
		DataInput reader = new DataInput(in);
	
		// Version 3 and later streams carry primary and secondary values; older streams carry the
		// title, or none when it equals the display name.
		if (record.version >= 3) {
			primary   = (StringPairList) reader.readRecord(record, getCodec());
			secondary = (StringPairList) reader.readRecord(record, getCodec());
		}
		else {
			title = reader.readString();
			if (title == null)
				title = getDisplayName();
		}
	
		key = reader.readGuid();
	
		if (record.version >= 3) {
			int selected = getSelectedIndex();
	
			// The count is a signed byte, so a negative count makes array creation fail and more
			// than 127 groups cannot be read.
			byte count = reader.readByte();
			items = new TitledValue[count];
	
			for (int n = 0; n < count; n++) {
				String string = reader.readString();
	
				// When a group is selected (index not -1), only that group is decoded; every other
				// group is read past so the stream stays aligned.
				if (selected == -1 || selected == n) {
					ElementCodec codec = getCodec();
					Record[] read = null;

					int groupSize = 0;
					if (reader.readBoolean() && (groupSize = reader.readInt()) > 0) {
						byte tag = reader.readByte();
						Vector list = new Vector();

						for (int k = 0; k < groupSize; k++) {
							list.addElement(
								reader.readRecord	
									(record, codec));
						}

						// The element type comes from the tag, so the array class matches the
						// records the codec reads.
						read = codec.createArray
								(tag, list.size());

						for (int k = 0; k < read.length; k++) {
							read[k] = (Record) list.elementAt(k);
						}
					}

					Record[] recs = read;
					items[n] = new TitledValue(string, recs);

					if (recs != null) for (int k = 0;  k < recs.length; k++)
						if (recs[k] != null) recs[k].setAllocated(true);
				} else { // skipping this block
					ElementCodec codec = getCodec();
					int groupSize = 0;
					if (reader.readBoolean() && (groupSize = reader.readInt()) > 0) {
						reader.readByte();
						for (int k = 0; k < groupSize; k++) {
							// When skipping, each record carries its own presence flag, which this
							// loop reads and honours.
							if (reader.readBoolean()) {
								codec.readObjectWithHeader
									(record, reader);
							}
						}
					}
				}
			}
		}
		else {
			// read the old-style string names
			int n = reader.readInt();

			if (n > 0) {
				Vector list = new Vector();

				for (int k = 0; k < n; k++)
					list.addElement(reader.readString());

				names = new String[list.size()];
				list.copyInto(names);
			}
		}
	}



	/**
	 * {@inheritDoc}
	 */
	public final void writeBody(SerializableRecord record, ObjectDataWriter d) 
	throws IOException {

		super.writeBody(record, d);

		String title = getTitle();

		String menuTitle 
			= getDisplayName();

		// the title is not written when it equals the display name
		if (title != null && menuTitle != null && 
			    menuTitle.equals(title)) {
			// A title equal to the display name is written as null and restored from the display
			// name when read back.
			title = null;
		}

		if (record.version >= 3) {
			d.writeOptionalRecord(record, primary);
			d.writeOptionalRecord(record, secondary);
		}
		else {
			d.writeOptionalString(title);
		}

		d.writeOptionalFd(key);

		if (record.version >= 3) {
			byte count = 0;
			// Lengths above 127 are truncated by the byte cast, which corrupts the written count.
			if (items != null) count = (byte) items.length;
			d.writeByte(count);

			for (int i = 0; i < count; i++) {
				String string = null;
				Record[] recs = null;

				if (items[i] != null) {
					string = items[i].title;
					recs = (Record[]) items[i].value;
				}

				d.writeOptionalString(string);

				if (recs == null)
						d.writeBoolean(false);
				else {
					d.writeBoolean(true);

					int groupSize = recs.length;
					d.writeInt(groupSize);

					if (groupSize > 0) {
						// The type tag comes only from the first record, so all records in a group
						// must share that type and recs[0] must not be null.
						d.writeByte(recs[0].getType());
						for (int k = 0; k < groupSize; k++) {
							d.writeOptionalRecord(record, 
									recs[k]);
						}
					}
				}
			}
		}
		else {
			int n = 0;
			if (names != null) n = names.length;
			d.writeInt(n);

			for (int i = 0; i < n; i++)
				d.writeOptionalString(names[i]);
		}
	}



	/**
	 * Return the secondary value, if there is one, or return
	 * the stored title.
	 *
	 * @return the title
	 */
	public final String getTitle() {
		if (secondary != null)
			return secondary.getValue();

		else return title;
	}



	/**
	 * @return the FD key, or <code>null</code>
	 */
	public final Guid getFd() {
		return key;
	}








	/**
	 * {@inheritDoc}
	 */
	public final String getKeyName() {
		if (key == null) return null;
		return key.toString();
	}



	/**
	 * Return the record values of the selected group, with the
	 * selection clamped to the available groups.
	 *
	 * @return the record values, or <code>null</code>
	 */
	public final Record[] getItems() {
		// No groups, or a stream older than version 3 (items is null): no values.
		if (items == null || items.length == 0) return null;
		int n = getSelectedIndex();
		if (n < 0) n = 0;
		if (n >= items.length) n = items.length - 1;

		Record[] recs = null;

		TitledValue item  = items[n];
		if (item != null && item.value != null)
			recs = (Record[]) item.value;

		return recs;
	}








	/**
	 * Return the primary value.
	 *
	 * @return the primary value, or <code>null</code>
	 */
	public final StringPairList getImage() {
		return primary;
	}



	/**
	 * Set the primary value.
	 *
	 * @param image the primary value
	 */
	public final void setPrimary(StringPairList image) {
		this.primary = image;
	}

	public final String getDisplayName() {
		if (primary != null)
			return primary.getValue();
		else return super.getDisplayName();
	}




	/**
	 * The group of the selected language (ArchiveRecord.defaultType), or -1 when none is set.
	 */
	public final int getSelectedIndex() {
		return ArchiveRecord.defaultType;
	}
}
