/*
 * Persists settings as bytes in the record management system. encodeTable writes the registration
 * GUID, then the entry count, then each key and value as UTF strings, and passes the bytes through
 * StreamCodec with the settings key. decodeTable reverses this and accepts the data only if the
 * GUID matches. saveBytes splits a byte array over records of at most 102800 bytes, in stores
 * named by the base name with "_2", "_3" and so on for later parts. loadBytes joins every part
 * back together in index order.
 */
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;
import javax.microedition.rms.RecordStoreNotFoundException;

public final class SettingsStore {

    public static byte[] encodeTable(Hashtable table) throws IOException {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        Guid id = RegistrationLoader.load();
        baos.write(id.bytes);
        DataOutputStream dos = new DataOutputStream(baos);
        dos.writeInt(table.size());
        Enumeration keys = table.keys();
        while (keys.hasMoreElements()) {
            String key = (String) keys.nextElement();
            String value = (String) table.get(key);
            dos.writeUTF(key);
            dos.writeUTF(value);
        }
        byte[] data = baos.toByteArray();
        dos.close();
        baos.close();
        return StreamCodec.decryptBytes(Settings.getProperty(Settings.settingsKeyId), data);
    }

    public static Hashtable decodeTable(byte[] data) throws IOException {
        Hashtable table = null;
        data = StreamCodec.encryptBytes(Settings.getProperty(Settings.settingsKeyId), data);
        ByteArrayInputStream bais = new ByteArrayInputStream(data);
        byte[] idBytes = new byte[16];
        // Data shorter than the 16-byte GUID, or carrying another registration's GUID, decodes to
        // null instead of failing.
        if (bais.read(idBytes) == 16) {
            Guid id = new Guid(idBytes);
            if (id.isEqualTo(RegistrationLoader.load())) {
                DataReader reader = new DataReader(bais);
                table = readTable(reader);
                reader.close();
            }
        }
        bais.close();
        return table;
    }

    private static Hashtable readTable(DataReader dis) throws IOException {
        int size = dis.readInt();
        // A repeated key keeps the value that was read last.
        Hashtable table = new Hashtable(size);
        for (int i = 0; i < size; i++) {
            String key = dis.readUTF();
            String value = dis.readUTF();
            table.put(key, value);
        }
        return table;
    }

    public static int countStores(String storeName) {
        int count = 0;
        String[] storeNames = RecordStore.listRecordStores();
        if (storeNames != null) {
            for (int i = 0; i < storeNames.length; i++) {
                // Matching is by prefix, so the base store and all of its suffixed parts are
                // counted.
                if (storeNames[i].startsWith(storeName)) {
                    count++;
                }
            }
        }
        return count;
    }

    public static void saveBytes(String storeName, byte[] data) throws RecordStoreException {
        int STORE_LIMIT = 102800;
        int length = data.length;
        // The whole data goes into one store; only its records are split by STORE_LIMIT
        int maxPartSize = length;
        // Because the part size equals the whole length, this is always 1: for 250000 bytes,
        // 250000 / 250001 + 1 = 1, and an empty array also gives 1.
        int totalStores = length / (maxPartSize + 1) + 1;
        for (int storeIndex = 0; storeIndex < totalStores; storeIndex++) {
            int currentPart = storeIndex + 1;
            int storeDataLength = maxPartSize;
            if (currentPart == totalStores) {
                storeDataLength = length - storeIndex * maxPartSize;
            }
            String name = storeName;
            if (currentPart > 1) {
                name = storeName + "_" + currentPart;
            }
            RecordStore rs = null;
            try {
                rs = RecordStore.openRecordStore(name, true);
                int maxRecordSize = STORE_LIMIT;
                int currentSize = storeDataLength;
                // For 250000 bytes this gives 250000 / 102801 + 1 = 3 records, of 102800, 102800
                // and 44400 bytes. Exactly 102800 bytes gives one record, and an empty array gives
                // one empty record.
                int recordsNeeded = currentSize / (maxRecordSize + 1) + 1;
                int existingRecords = rs.getNumRecords();
                for (int recordIndex = 0; recordIndex < recordsNeeded; recordIndex++) {
                    int recordId = recordIndex + 1;
                    int recordSize = maxRecordSize;
                    if (recordId == recordsNeeded) {
                        recordSize = currentSize - recordIndex * maxRecordSize;
                    }
                    int startOffset = storeIndex * maxPartSize + recordIndex * maxRecordSize;
                    // Record ids are taken to run 1, 2, 3 and so on; existing records are
                    // overwritten in place and only the extra ones are added.
                    if (recordIndex < existingRecords) {
                        rs.setRecord(recordId, data, startOffset, recordSize);
                    } else {
                        rs.addRecord(data, startOffset, recordSize);
                    }
                }
                // Records left over from a longer earlier save are removed, so that loading does
                // not append stale bytes.
                for (int i = recordsNeeded + 1; i <= existingRecords; i++) {
                    rs.deleteRecord(i);
                }
            } finally {
                if (rs != null) {
                    rs.closeRecordStore();
                }
            }
        }
        // Stores left from an earlier save with more parts, from index totalStores + 1 upward, are
        // removed.
        deleteExtraStores(storeName, totalStores);
    }

    public static void deleteExtraStores(String baseName, int startIndex) throws RecordStoreException {
        int totalStores = countStores(baseName);
        for (int i = startIndex + 1; i <= totalStores; i++) {
            // Index 1 has no suffix, so it maps to the base name itself.
            if (i == 1) {
                RecordStore.deleteRecordStore(baseName);
            } else {
                RecordStore.deleteRecordStore(baseName + "_" + i);
            }
        }
    }

    /**
     * Reads the whole data to decide. Only a missing store gives false; other store or I/O errors
     * propagate to the caller.
     */
    public static boolean exists(String storeName) throws RecordStoreException, IOException {
        boolean exists = false;
        try {
            loadBytes(storeName);
            exists = true;
        } catch (RecordStoreNotFoundException e) {
            exists = false;
        }
        return exists;
    }

    public static byte[] loadBytes(String storeName) throws RecordStoreException, IOException {
        byte[] result;
        ByteArrayOutputStream baos = null;
        try {
            int count = countStores(storeName);
            // When no store matches, RecordStoreNotFoundException is thrown, and exists relies on
            // this.
            if (count == 0) {
                throw new RecordStoreNotFoundException();
            } else if (count == 1) {
                // A single store is returned directly, without the extra copy through a buffer.
                result = readStore(storeName, 1);
            } else {
                baos = new ByteArrayOutputStream();
                for (int i = 1; i <= count; i++) {
                    byte[] data = readStore(storeName, i);
                    baos.write(data, 0, data.length);
                }
                result = baos.toByteArray();
                baos.close();
            }
        } finally {
            if (baos != null) {
                baos.close();
            }
        }
        return result;
    }

    private static byte[] readStore(String baseName, int storeIndex) throws RecordStoreException {
        String storeName = baseName;
        if (storeIndex > 1) {
            storeName = baseName + "_" + storeIndex;
        }
        RecordStore rs = null;
        ByteArrayOutputStream baos;
        try {
            // Opening with create set to false fails on a missing store instead of making an empty
            // one.
            rs = RecordStore.openRecordStore(storeName, false);
            baos = new ByteArrayOutputStream();
            int numRecords = rs.getNumRecords();
            // Records are read by id from 1 up to the count, matching the consecutive ids that
            // saveBytes keeps.
            for (int i = 1; i <= numRecords; i++) {
                byte[] data = rs.getRecord(i);
                baos.write(data, 0, data.length);
            }
        } finally {
            if (rs != null) {
                rs.closeRecordStore();
            }
        }
        return baos.toByteArray();
    }
}
