/*
 * Output stream that buffers bytes and writes each full buffer as one record of an RMS store. From
 * the start ID onward it overwrites existing records, and once past the last one it appends new
 * records. Closing writes whatever is left in the buffer as a final record.
 */
package unnamed;

import java.io.IOException;
import java.io.OutputStream;

import javax.microedition.rms.RecordStore;

public class RecordStoreOutputStream extends OutputStream {

	public RecordStoreOutputStream(Object recordsink, Object ownerObject, RecordStore recordstore, int startRecordId) {
		sink = recordsink;
		owner = ownerObject;
		store = recordstore;
		firstRecordId = startRecordId;
		recordId = startRecordId;
		buffer = new byte[BufferConfig.BUFFER_SIZE];
		bufferPos = 0;
	}
	
	@Override
	public void close() throws IOException {
		flush(true);
	}
	
	public void write(int i) throws IOException {
		if(bufferPos >= buffer.length)
			flush(false);
		buffer[bufferPos] = (byte) i;
		bufferPos++;
	}
	
	// writes the buffer into the current record and moves on to the next one
	private void flush(boolean closing) throws IOException {
		if(closing && bufferPos >= buffer.length)
			flush(false);
		try {
			// A record ID within the current count is overwritten in place. ID -1, or an ID past
			// the count, appends and takes the ID the store assigns.
			if(recordId != -1 && recordId <= store.getNumRecords()) {
				store.setRecord(recordId, buffer, 0, bufferPos);
			} else {
				recordId = store.addRecord(buffer, 0, bufferPos);
			}
		} catch (Exception exception) {
			// Any store failure surfaces as an IOException without detail.
			throw new IOException();
		}
		bufferPos = 0;
		// Start ID -1 means append only; the first record ID the store hands out is remembered
		// here.
		if(firstRecordId == -1)
			firstRecordId = recordId;
		// Later flushes go to the next ID, e.g. starting at 1, successive buffers land in records
		// 1, 2 and 3.
		recordId++;
	}
	
	private Object sink;
	private Object owner;
	private RecordStore store;
	private int firstRecordId;
	private int recordId;
	private byte buffer[];
	private int bufferPos;

}
