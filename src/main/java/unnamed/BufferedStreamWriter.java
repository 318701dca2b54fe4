/*
 * Collects written bytes in a fixed-size array and passes them to a wrapped output stream through
 * a BlockWriter. The public constructor supplies a BlockWriter that writes the first count bytes
 * unchanged and can also flush. A write that would overflow the buffer first empties it through
 * flushBuffer. close sends whatever is left, then flushes and closes the wrapped stream.
 */
package unnamed;

import java.io.IOException;
import java.io.OutputStream;

public final class BufferedStreamWriter extends OutputStream {
	private final BlockWriter writer;
	
	private final OutputStream sink;
	private final byte[] buffer;
	/**
	 * Number of pending bytes at the front of buffer; flushBuffer resets it to 0.
	 */
	private int count;
	
	public BufferedStreamWriter(OutputStream paramOutputStream, int paramInt)
	throws IOException {
		this(new BlockWriter() {
			public final int blockSize(int paramAnonymousInt) {
				return paramAnonymousInt;
			}

			public final void writeBlock(OutputStream paramAnonymousOutputStream, int paramAnonymousInt, byte[] paramAnonymousArrayOfByte)
			throws IOException {
				paramAnonymousOutputStream.write(paramAnonymousArrayOfByte, 0, paramAnonymousInt);
			}

			public final void writeBlockAndFlush(OutputStream paramAnonymousOutputStream, int paramAnonymousInt,
					byte[] paramAnonymousArrayOfByte)
			throws IOException {
				writeBlock(paramAnonymousOutputStream, paramAnonymousInt, paramAnonymousArrayOfByte);
				paramAnonymousOutputStream.flush();
			}
		}, paramOutputStream, paramInt);
	}

	private BufferedStreamWriter(BlockWriter paramBlockWriter, OutputStream paramOutputStream, int paramInt) {
		writer = paramBlockWriter;
		sink = paramOutputStream;
		buffer = new byte[paramInt];
	}

	/**
	 * Calls writeBlock rather than writeBlockAndFlush, so flush() passes bytes on without flushing
	 * the wrapped stream; only close does that.
	 */
	private void flushBuffer()
	throws IOException {
		writer.writeBlock(sink, count, buffer);
		count = 0;
	}

	public final void close()
	throws IOException {
		super.close();
		writer.writeBlockAndFlush(sink, count, buffer);
		sink.close();
	}

	public final void flush()
	throws IOException {
		flushBuffer();
	}

	public final void write(int paramInt)
	throws IOException {
		if (1 + count > buffer.length)
			flushBuffer();
		byte[] arrayOfByte = buffer;
		int i = count;
		count = (i + 1);
		// Keeps only the low 8 bits, so 0x1FF is stored as 0xFF.
		arrayOfByte[i] = (byte)(paramInt & 0xFF);
	}
	public final void write(byte[] paramArrayOfByte)
	throws IOException {
		write(paramArrayOfByte, 0, paramArrayOfByte.length);
	}

	public final void write(byte[] paramArrayOfByte, int paramInt1, int paramInt2)
	throws IOException {
		if (count + paramInt2 > buffer.length)
			flushBuffer();
		if (paramInt2 > buffer.length) {
			// larger than the buffer: write it in buffer-sized chunks
			int i = (int)Math.ceil((double) paramInt2 / buffer.length);
			for (int j = 0; ; j++) {
				if (j >= i) return;
				// Example: buffer 4, length 10 gives i = 3 and chunks of 4, 4 and 2, each written
				// through this method again, so the final 2 bytes stay buffered.
				int k = (j + 1) * buffer.length > paramInt2 ? paramInt2 - j * buffer.length : buffer.length;
				write(paramArrayOfByte, paramInt1 + j * buffer.length, k);
			}
		}
		// Reached only when the length fits in the buffer, and the flush above has made room.
		System.arraycopy(paramArrayOfByte, paramInt1, buffer, count, paramInt2);
		count += paramInt2;
	}
}
