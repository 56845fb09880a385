/*
 * A record of type 47 holding titled string values, of which getValue picks one by
 * ArchiveRecord.defaultType. The one-argument constructor makes a single untitled value. The body
 * is a one-byte count, then an optional title and an optional value per pair, and from context
 * version 7 a 4-byte id.
 */
import java.io.IOException;
import java.io.InputStream;

public final class StringPairList extends Record {
    TitledValue[] pairs;
    public int id;

    public StringPairList(String value) {
        this.pairs = new TitledValue[]{new TitledValue(null, value)};
    }

    public StringPairList() {
    }

    @Override
    public final byte getType() {
        return (byte) 47;
    }

    @Override
    public final void readBody(SerializableRecord ctx, InputStream in) throws IOException {
        super.readBody(ctx, in);
        getPriority();
        DataInput data = new DataInput(in);
        int len = data.readByte();
        this.pairs = new TitledValue[len];
        for (int i = 0; i < len; i++) {
            String key = data.readString();
            if (len == 1 && key == null) {
                this.pairs[0] = new TitledValue(key, data.readString());
            } else {
                this.pairs[i] = new TitledValue(key, data.readString());
            }
        }
        if (ctx.version >= 7) {
            this.id = data.readInt();
        }
    }

    @Override
    public final void writeBody(SerializableRecord ctx, ObjectDataWriter out) throws IOException {
        super.writeBody(ctx, out);
        int len = 0;
        if (this.pairs != null) {
            len = (byte) this.pairs.length;
        }
        out.writeByte(len);
        for (int i = 0; i < len; i++) {
            String key = null;
            String value = null;
            // A null pair is written as an absent title and an absent value.
            if (this.pairs[i] != null) {
                key = this.pairs[i].title;
                value = (String) this.pairs[i].value;
            }
            out.writeOptionalString(key);
            out.writeOptionalString(value);
        }
        if (ctx.version >= 7) {
            out.writeInt(this.id);
        }
    }

    /** Same as getValue(). */
    public final String getText() {
        return getValue();
    }

    /**
     * The index is clamped into the array: defaultType 3 with 2 pairs reads pair 1, and -1 reads
     * pair 0. A single untitled pair is returned for any index, and a missing pair or value gives
     * an empty string.
     */
    public final String getValue() {
        int index = ArchiveRecord.defaultType;
        if (index < 0) {
            index = 0;
        }
        if (index >= this.pairs.length) {
            index = this.pairs.length - 1;
        }
        String val = "";
        if (this.pairs.length == 1 && this.pairs[0].title == null) {
            val = (String) this.pairs[0].value;
        } else if (this.pairs[index] != null && this.pairs[index].value != null) {
            val = (String) this.pairs[index].value;
        }
        return val;
    }
}
