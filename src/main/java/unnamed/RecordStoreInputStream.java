package unnamed;

import java.io.IOException;
import java.io.InputStream;

import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

/**
 * <p>
 * The Class RecordStoreInputStream.
 */

public class RecordStoreInputStream extends InputStream {
    
    /** The buffer length. */
    private int bufferLength, position;
	
	/** The buffer. */
	private byte [] buffer;
	
	/** The store. */
	private RecordStore recordStore;
	
	/** The record id. */
	private int recordId;
	
	/**
	 * Instantiates a new record store input stream.
	 *
	 * @param store the store
	 * @param id the id
	 */
	public RecordStoreInputStream( RecordStore store, int id ) {
		
		// Data is read from consecutive record ids starting at id, one record per buffer fill.
		this.recordStore = store;
		this.recordId = id;

		this.buffer = new byte[BufferConfig.BUFFER_SIZE];
		this.bufferLength = this.buffer.length;
		
		// Position at the end forces the first read to fill from the store.
		this.position = this.buffer.length;
		
	}
	
	/* (non-Javadoc)
	 * @see java.io.InputStream#read()
	 */
	public int read() throws IOException {
	
		// A loop, so a record holding zero bytes is skipped to the next record.
		while ( this.position >= this.bufferLength ) {
		
			/* record was emptier, assume it's the end of the data */
			if ( this.bufferLength < BufferConfig.BUFFER_SIZE ) return -1;
			
			fillBuffer();
		
		}
		
		int b = this.buffer[ this.position ];
		this.position++;
		// Masked so bytes read as 0 to 255 and -1 means only end of stream.
		return 0xff & b;
	
	} // end read()
	
	/**
	 * Fill buffer.
	 *
	 * @throws IOException Signals that an I/O exception has occurred.
	 */
	private void fillBuffer() throws IOException {
		
		try {
            this.bufferLength = this.recordStore.getRecord( this.recordId, this.buffer, 0 );
        } 
        catch (RecordStoreException re) {
            // Store errors become an IOException with no cause or message.
            throw new IOException();
        }
		
		this.position = 0;
		// Moves to the next record only after a successful read.
		this.recordId++;
		
	}

    /**
     * Load classes.
     * 
     * @param name
     * @return
     */
    public static Class loadClass(String name) {
        
        try {
            return Class.forName(name);
        } catch (ClassNotFoundException cnfe) {
            throw new NoClassDefFoundError(cnfe.getMessage());
        }
        
    }
    
    /** Cache variable */
    public static Class cachedClass;
    
    /** Static Initialization Block */
    static {
        if (cachedClass == null) {
            
            cachedClass = RecordStoreInputStream.class;
        }
    }
}
