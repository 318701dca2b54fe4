package unnamed;

import java.io.IOException;
import java.io.OutputStream;

/**
 * The strategy that BufferedStreamWriter uses to push a filled buffer to its stream.
 */
public abstract interface BlockWriter
{
	public abstract int blockSize(int paramInt);
	// Writes the first paramInt bytes of the buffer to the stream
	public abstract void writeBlock(OutputStream paramOutputStream, int paramInt, byte[] paramArrayOfByte) throws IOException;
	// Same as writeBlock and then flushes the stream
	public abstract void writeBlockAndFlush(OutputStream paramOutputStream, int paramInt, byte[] paramArrayOfByte) throws IOException;
}
