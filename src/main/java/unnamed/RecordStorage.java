package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStoreException;
import javax.microedition.rms.RecordStoreNotFoundException;

/**
 * Storage kept in the record store. Each value has a record store of its own, named from the
 * owner and its key and written in chunks from record 1; an index store named from the owner
 * holds one record per key (UTF key, int size), which list() reads. Failures give 2020.
 */
public final class RecordStorage implements Storage {

    /** Bytes per record of a value. */
    private static final int CHUNK = 16384;

    private final RecordStoreManager manager;
    private final String owner;

    /**
     * The key bytes are not used: stored values are kept as they are.
     */
    public RecordStorage(RecordStoreManager manager, String owner, byte[] key) {
        this.manager = manager;
        this.owner = owner;
    }

    private String indexName() {
        return CacheKeys.makeKey(this.owner);
    }

    private String valueName(String key) {
        return CacheKeys.makeKey(this.owner + "/" + key);
    }

    public final boolean hasEntry() {
        return true;
    }

    public final BitmapImage getEntry(String key) throws IOException {
        byte[] data;
        try {
            data = read(key);
        } catch (CodedException e) {
            throw new IOException(e.toString());
        }
        if (data == null) {
            return null;
        }
        return new BitmapImage(Image.createImage(data, 0, data.length));
    }

    public final void write(String key, byte[] value) throws CodedException {
        delete(key);
        RecordStoreHandle store = null;
        try {
            store = this.manager.open(valueName(key), true);
            int offset = 0;
            // An empty value still gets one (empty) record, so it reads back as present.
            do {
                int length = Math.min(CHUNK, value.length - offset);
                store.addRecord(value, offset, length);
                offset += length;
            } while (offset < value.length);
        } catch (RecordStoreException e) {
            throw new CodedException(2020, e);
        } finally {
            close(store);
        }
        RecordStoreHandle index = null;
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            DataOutputStream out = new DataOutputStream(bytes);
            out.writeUTF(key);
            out.writeInt(value.length);
            out.close();
            byte[] record = bytes.toByteArray();
            index = this.manager.open(indexName(), true);
            index.addRecord(record, 0, record.length);
        } catch (Exception e) {
            throw new CodedException(2020, e);
        } finally {
            close(index);
        }
    }

    public final DataSource open(String key, boolean writeable) throws CodedException {
        byte[] data = read(key);
        if (data == null) {
            return null;
        }
        return WrappedStore.load(new ByteArrayInputStream(data));
    }

    /**
     * The value kept under key, or null when there is none.
     */
    private byte[] read(String key) throws CodedException {
        RecordStoreHandle store = null;
        try {
            store = this.manager.open(valueName(key), false);
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            int last = store.getNextRecordId();
            for (int id = 1; id < last; id++) {
                byte[] chunk = store.getRecord(id);
                if (chunk != null) {
                    bytes.write(chunk, 0, chunk.length);
                }
            }
            return bytes.toByteArray();
        } catch (RecordStoreNotFoundException e) {
            return null;
        } catch (RecordStoreException e) {
            throw new CodedException(2020, e);
        } finally {
            close(store);
        }
    }

    public final ReportEntry[] list() throws CodedException {
        Vector entries = new Vector();
        RecordStoreHandle index = null;
        try {
            index = this.manager.open(indexName(), true);
            int last = index.getNextRecordId();
            for (int id = 1; id < last; id++) {
                byte[] record;
                try {
                    record = index.getRecord(id);
                } catch (javax.microedition.rms.InvalidRecordIDException e) {
                    // deleted entry
                    continue;
                }
                DataInputStream in = new DataInputStream(new ByteArrayInputStream(record));
                entries.addElement(new ReportEntry(in.readUTF(), in.readInt()));
            }
        } catch (Exception e) {
            throw new CodedException(2020, e);
        } finally {
            close(index);
        }
        ReportEntry[] result = new ReportEntry[entries.size()];
        entries.copyInto(result);
        return result;
    }

    public final void delete(String key) throws CodedException {
        try {
            this.manager.delete(valueName(key));
        } catch (RecordStoreNotFoundException e) {
            // nothing stored under this key
        } catch (RecordStoreException e) {
            throw new CodedException(2020, e);
        }
        RecordStoreHandle index = null;
        try {
            index = this.manager.open(indexName(), true);
            int last = index.getNextRecordId();
            for (int id = 1; id < last; id++) {
                byte[] record;
                try {
                    record = index.getRecord(id);
                } catch (javax.microedition.rms.InvalidRecordIDException e) {
                    continue;
                }
                if (key.equals(new DataInputStream(new ByteArrayInputStream(record)).readUTF())) {
                    index.deleteRecord(id);
                }
            }
        } catch (Exception e) {
            throw new CodedException(2020, e);
        } finally {
            close(index);
        }
    }

    private static void close(RecordStoreHandle store) {
        try {
            if (store != null) {
                store.close();
            }
        } catch (Throwable t) {
        }
    }
}
