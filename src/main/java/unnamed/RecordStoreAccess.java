/*
 * Saves and loads BinarySerializable objects in RMS record stores named through CacheKeys.makeKey.
 * onStart opens or creates the store and streams the object's write output into it, starting at
 * record 1. onFinish opens an existing store and reads the object back from record 1. Both methods
 * share the instance lock, and both wrap store and I/O errors in coded error 0x7e4.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

public final class RecordStoreAccess implements ChangeListener {
	
	// Synchronized: MicroEmulator's file record stores load a fresh copy on each open and rewrite the
	// file on each change, so a save from one thread while another opens the store reads a
	// half-written file (EOFException, then a null store).
	@Override
	public final synchronized void onStart(BinarySerializable serializable, String recordStoreName) throws CodedException {
		RecordStore recordstore = null;
		RecordStoreOutputStream outputstream = null;
		DataOutputStream dataoutputstream = null;
		try {
			// The store is created if it is absent, with private authorization mode and not
			// writable by other suites.
			recordstore = RecordStore.openRecordStore(CacheKeys.makeKey(recordStoreName), true, RecordStore.AUTHMODE_PRIVATE, false);
			// Writing begins at record 1, the same record onFinish starts reading from.
			outputstream = new RecordStoreOutputStream(null, this, recordstore, 1);
			dataoutputstream = new DataOutputStream(outputstream);
			serializable.write(dataoutputstream);
		} catch (RecordStoreException recordstoreexception) {
			throw new CodedException(0x7e4, recordstoreexception);
		} catch (IOException ioexception) {
			throw new CodedException(0x7e4, ioexception);
		} finally {
			// Closing the DataOutputStream also closes the record stream, which writes out its
			// buffer. Errors in any close are ignored so the later closes and the store close
			// still run.
			try {
				if (dataoutputstream != null)
					dataoutputstream.close();
			} catch (Throwable throwable) { }
			try {
				if (outputstream != null)
					outputstream.close();
			} catch (Throwable throwable) { }
			try {
				if (recordstore != null)
					recordstore.closeRecordStore();
			} catch (Throwable throwable) { }
		}
	}

	@Override
	public final synchronized void onFinish(BinarySerializable serializable, String recordStoreName) throws CodedException {
		RecordStore recordstore = null;
		InputStream inputstream = null;
		DataInputStream datainputstream = null;
		try {
			// Passing false means a missing store raises a RecordStoreException, which becomes
			// coded error 0x7e4 instead of creating an empty store.
			recordstore = RecordStore.openRecordStore(CacheKeys.makeKey(recordStoreName), false);
			inputstream = new RecordStoreInputStream(recordstore, 1);
			datainputstream = new DataInputStream(inputstream);
			serializable.read(datainputstream);
		} catch (RecordStoreException recordstoreexception) {
			throw new CodedException(0x7e4, recordstoreexception);
		} catch (IOException ioexception) {
			throw new CodedException(0x7e4, ioexception);
		} finally {
			// Each close has its own try, so one failure does not stop the rest.
			try {
				if (datainputstream != null)
					datainputstream.close();
			} catch (Throwable throwable) { }
			try {
				if (inputstream != null)
					inputstream.close();
			} catch (Throwable throwable) { }
			try {
				if (recordstore != null)
					recordstore.closeRecordStore();
			} catch (Throwable throwable) { }
		}
	}
}
