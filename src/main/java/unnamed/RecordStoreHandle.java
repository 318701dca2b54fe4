/*
 * Wraps a MIDP RecordStore so that each method forwards to the matching RecordStore call.
 * enumerate wraps the store's record enumeration in a RecordIterator tied to this handle.
 * RecordStoreManager.open creates these handles.
 */
package unnamed;

import javax.microedition.rms.RecordComparator;
import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordFilter;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

public final class RecordStoreHandle {

    private final RecordStore store;

    public RecordStoreHandle(RecordStoreManager manager, RecordStore record) throws RecordStoreException {
        this.store = record;
    }

    public final void addRecord(byte[] data, int offset, int length) throws RecordStoreException {
        this.store.addRecord(data, offset, length);
    }

    /**
     * MIDP counts opens, so the store stays open until every openRecordStore has been matched by a
     * close.
     */
    public final void close() throws RecordStoreException {
        this.store.closeRecordStore();
    }

    public final void deleteRecord(int id) throws RecordStoreException {
        this.store.deleteRecord(id);
    }

    public final RecordIterator enumerate(RecordFilter filter, RecordComparator sort, boolean rebuild) throws RecordStoreException {
        RecordEnumeration items = this.store.enumerateRecords(filter, sort, rebuild);
        return new RecordIterator(this, items);
    }

    public final int getRecordCount() throws RecordStoreException {
        return this.store.getNumRecords();
    }

    public final byte[] getRecord(int id) throws RecordStoreException {
        return this.store.getRecord(id);
    }

    public final int getNextRecordId() throws RecordStoreException {
        return this.store.getNextRecordID();
    }

    public final int getFreeSpace() throws RecordStoreException {
        // Reports 8 bytes below the store's available size, e.g. 1000 gives 992; with fewer than 8
        // bytes left the result is negative.
        return this.store.getSizeAvailable() - 8;
    }
}
