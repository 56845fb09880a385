/*
 * Collects every written byte in memory and only on close saves them as one block through
 * SettingsStore.saveBytes under the store name. A RecordStoreException is rethrown as an
 * IOException, and in that case the buffer's own close is skipped.
 */
import java.io.ByteArrayOutputStream;
import java.io.IOException;

import javax.microedition.rms.RecordStoreException;

// 流要关闭的时候，才进行写入操作
public final class RecordStoreOutputStream extends ByteArrayOutputStream {
    /**
     * 名字
     */
    private String storeName;

    public RecordStoreOutputStream(String storeName) {
        super();
        this.storeName = storeName;
    }

    public final void close() throws IOException {
        try {
            byte[] data = this.toByteArray();
            SettingsStore.saveBytes(this.storeName, data);
        } catch (RecordStoreException exception) {
            throw new IOException(exception.toString());
        }
        super.close();
    }
}
