/*
 * Thin wrapper over a record enumeration that exposes only whether more records remain and the
 * next record id. The store handle argument is not kept.
 */
package unnamed;

import javax.microedition.rms.InvalidRecordIDException;
import javax.microedition.rms.RecordEnumeration;

public final class RecordIterator {
	private final RecordEnumeration enumeration;

	public RecordIterator(final RecordStoreHandle recordStoreHandle, final RecordEnumeration enumeration) throws InvalidRecordIDException {
		this.enumeration = enumeration;
	}

	public final boolean hasNext() {
		return this.enumeration.hasNextElement();
	}

	public final int nextId() throws InvalidRecordIDException {
		return this.enumeration.nextRecordId();
	}
}
