/*
 * Holds input and output buffers, positions, counts, totals and a checksum for one compression or
 * decompression run, passing the work to a DeflateState or an InflateState. The matching init call
 * must come first: inflate, deflate and their end calls return -2 while that state is null, and
 * each end call clears it. flushPending and readPending move bytes between the caller's buffers
 * and the deflate state, advancing indices, available counts and totals together.
 */
package unnamed;

final public class CompressionStream {

	public byte[] nextIn;
	public int nextInIndex;
	public int availIn;
	public long totalIn;

	public byte[] nextOut;
	public int nextOutIndex;
	public int availOut;
	public long totalOut;

	public String message;

	public DeflateState deflateState;
	public InflateState inflateState;

	public long adler;
	public Checksum checksum = new Checksum();

	final public int inflateInit(boolean nowrap) {
		// Window bits are 15, passed to the state negated when nowrap is set.
		return initInflate(15, nowrap);
	}

	private int initInflate(int w, boolean nowrap) {
		inflateState = new InflateState();
		return inflateState.init(this, nowrap ? -w : w);
	}

	final public int inflate(int f) {
		if (inflateState == null) {
			return -2;
		}
		return InflateState.inflate(this, f);
	}

	final public int inflateEnd() {
		if (inflateState == null) {
			return -2;
		}
		int ret = inflateState.end(this);
		inflateState = null;
		return ret;
	}

	final public int deflateInit(int level, boolean nowrap) {
		return initDeflate(level, 15, nowrap);
	}

	private int initDeflate(int level, int bits, boolean nowrap) {
		deflateState = new DeflateState();
		return deflateState.init(this, level, nowrap ? -bits : bits);
	}

	final public int deflate(int flush) {
		if (deflateState == null) {
			return -2;
		}
		return deflateState.deflate(this, flush);
	}

	final public int deflateEnd() {
		if (deflateState == null) {
			return -2;
		}
		int ret = deflateState.end();
		deflateState = null;
		return ret;
	}

	final public void flushPending() {
		// At most availOut pending bytes are copied; e.g. pending 100 and availOut 40 copies 40
		// and leaves 60 starting at pendingOut+40.
		int len = deflateState.pending;
		if (len > availOut) {
			len = availOut;
		}
		if (len == 0) {
			return;
		}
		// Out-of-range positions are only printed here; System.arraycopy below then throws
		// IndexOutOfBoundsException.
		if (deflateState.pendingBuf.length <= deflateState.pendingOut ||
				nextOut.length <= nextOutIndex ||
				deflateState.pendingBuf.length < (deflateState.pendingOut) + len ||
				nextOut.length < nextOutIndex + len) {
			System.out.println(deflateState.pendingBuf.length + ", " + deflateState.pendingOut +
					", " + nextOut.length + ", " + nextOutIndex + ", " + len);
			System.out.println("avail_out=" + availOut);
		}
		System.arraycopy(deflateState.pendingBuf, deflateState.pendingOut,
				nextOut, nextOutIndex, len);
		nextOutIndex += len;
		deflateState.pendingOut += len;
		totalOut += len;
		availOut -= len;
		deflateState.pending -= len;
		// Once drained, the read position returns to the buffer start.
		if (deflateState.pending == 0) {
			deflateState.pendingOut = 0;
		}
	}

	/**
	 * Needs deflateState set; takes up to size bytes from nextIn into buf.
	 */
	final public int readPending(byte[] buf, int start, int size) {
		int len = availIn;
		if (len > size) {
			len = size;
		}
		if (len == 0) {
			return 0;
		}
		availIn -= len;
		// The Adler-32 running value over the consumed input is updated only when the deflate
		// state's noHeader is 0.
		if (deflateState.noHeader == 0) {
			adler = Checksum.adler32(adler, nextIn, nextInIndex, len);
		}
		System.arraycopy(nextIn, nextInIndex, buf, start, len);
		nextInIndex += len;
		totalIn += len;
		return len;
	}

	/**
	 * Only buffer, message and checksum references are cleared; any deflate or inflate state stays
	 * as it is.
	 */
	final public void free() {
		nextIn = null;
		nextOut = null;
		message = null;
		checksum = null;
	}
}
