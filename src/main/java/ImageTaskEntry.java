import java.io.IOException;
import java.io.InputStream;

/**
 * An image the server's reply asks for (task entry 3, type 67): the image's file id, its size (0
 * puts it in the icon store) and, from format version 8, its bytes inline. Also holds the ids of
 * the default lists (keysA) and of the message folders.
 */
public final class ImageTaskEntry extends ItemBase implements FdSource {
    private Guid header;
    public int size;
    public byte[] data;
    public static String[] keysA = {"358eb8180a0101470164471ea569800d", "358eee0d0a01014701452d2ac057d5a6", "358ef5020a0101470103096dda4b457d", "358edeca0a01014700c4e811a4edd482", "358ee5fe0a010147000b14ceb25454e3", "359a74ac0a010147001d502615cecd70", "359a61ef0a01014701fdded16ce26923", "3598d3ec0a010147013de1295f9955e8", "3598afca0a010147004e62a40650be4a", "35981dcb0a010147015b90a59f4defc6", "358f244f0a010147018a2923512a79ae", "3598dca70a010147006351a39dad03b5", "359836640a01014700479f79fcf48f27"};
    public static String[] messageFolderIds = {"359ab1570a010147007e6199b44eba1f", "359ab9850a01014701e2c8856bb9d393", "359ac1070a01014700072b748c33d2bd", "359ad1530a01014701f691feeccc836c", "359ad79c0a01014701b07a90501ef13f", "359ae0850a01014701832d305f411f6b", "359afe4e0a01014701e41d5983fa1f05", "359b01c90a01014700ad2866e887cc43", "359b0f560a01014700ee630c2b0720cc", "359b12d00a010147001ed891aba6e2a9"};

    @Override
    public final byte getType() {
        return (byte) 67;
    }

    @Override
    public final void readBody(SerializableRecord ctx, InputStream in) throws IOException {
        super.readBody(ctx, in);
        DataInput data = new DataInput(in);
        this.header = data.readGuid();
        this.size = data.readInt();
        // The extra byte block exists only from context version 8 and only when the flag written
        // by writeBody is set.
        if (ctx.version >= 8 && data.readBoolean()) {
            this.data = new byte[data.readInt()];
            data.readFully(this.data, 0, this.data.length);
        }
    }

    @Override
    public final void writeBody(SerializableRecord ctx, ObjectDataWriter out) throws IOException {
        super.writeBody(ctx, out);
        // The header is written as an optional field, so a null header is allowed.
        out.writeOptionalFd(this.header);
        out.writeInt(this.size);
        if (ctx.version >= 8) {
            out.writeBoolean(this.data != null);
            if (this.data != null) {
                out.writeInt(this.data.length);
                out.write(this.data);
            }
        }
    }

    public final int getTaskType() {
        return 3;
    }

    @Override
    public final Guid getFd() {
        return this.header;
    }
}
