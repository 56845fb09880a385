/**
 * Builds a timestamped entry from a short code, whose bytes become flags and kind, a minimum and
 * maximum year that fall back to Settings defaults, and a details table. Every table goes through
 * setProperties, which swaps records that hold a slot for type/slot pairs. Equality and hashing
 * follow the timestamp when one is present.
 */
public final class DateItem extends TimestampedRecord implements CodeConstants {
  /** The entry's code; flags and kind are its high and low bytes. */
  public Short code;
  public byte kind;
  /** Year range of the entry (minimum and maximum). */
  public short yearReference;
  public short deadlineYear;

  public DateItem(CodeConstants screenCode) {
    Short defaultCode = screenCode.getIconId();
    code = defaultCode;

    flags = Settings.getHighByte(defaultCode);
    kind = Settings.getLowByte(defaultCode);

    short minYear = screenCode.getMinValue();
    short maxYear = screenCode.getMaxValue();

    // A zero from the source screen counts as unset, so a minimum of 0 becomes Settings.defaultMin
    // while a nonzero maximum is kept.
    if (minYear == 0) minYear = Settings.defaultMin;
    if (maxYear == 0) maxYear = Settings.getDefaultMax();

    setProperties(screenCode.getTable());
    yearReference = minYear;
    deadlineYear = maxYear;
  }

  public DateItem(Short code) {

    this.code = code;

    flags = Settings.getHighByte(code);
    kind = Settings.getLowByte(code);

    short minYear = Settings.defaultMin;
    short maxYear = Settings.getDefaultMax();

    yearReference = minYear;
    deadlineYear = maxYear;
  }

  public DateItem(Short code, Object[][] table) {

    this(code);
    setProperties(table);
  }

  public DateItem() {
  }

  public DateItem(String s, Object timestamp) {
    super(s, null);
  }

  public final boolean equals(Object object) {
    // An ItemRef is compared through its key, so a reference and the entry it wraps can compare
    // equal.
    if (object instanceof ItemRef) {
      object = ((ItemRef) object).key;
    }
    if (object instanceof DateItem) {
      TimestampedRecord row = (DateItem) object;

      // Two dated entries are equal when their timestamps hold the same milliseconds; if either
      // has none, the superclass decides.
      if (timestamp != null && row.timestamp != null) {
        return timestamp.getTime() == row.timestamp.getTime();
      }
    }

    return super.equals(object);
  }

  public final int hashCode() {
    if (timestamp != null) {
      return timestamp.hashCode();
    }
    return super.hashCode();
  }

  public final void setProperties(Object[][] data) {
    super.setProperties(data);

    // replace stored records by their type and slot
    data = getTable();
    if (data != null) {
      for (int i = 0; i < data.length; i++) {
        // Only column 1 of each row is checked; a record whose slot is -1 stays as it is, and any
        // other becomes a ByteIntPair of type and slot.
        if (data[i][1] instanceof Record) {
          Record r = (Record) data[i][1];
          if (r.getSlot() != -1) {
            data[i][1] = new ByteIntPair(r.getType(), r.getSlot());
          }
        }
      }
    }
  }

  public final Short getIconId() {
    return code;
  }

  public final short getMinValue() {
    return yearReference;
  }

  public final short getMaxValue() {
    return deadlineYear;
  }

  /** Appends rows to the entry's details. */
  public final void addDetails(Object[][] rows) {
    setProperties(PriorityTask.concatArrays(getTable(), rows));
  }
}
