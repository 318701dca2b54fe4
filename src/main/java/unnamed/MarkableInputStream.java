/*
 * Wraps an InputStream so mark and reset work: after mark, bytes taken from the source are also
 * copied into a buffer, and reset replays them from its start. bufferLimit counts the bytes held
 * and bufferPos is the next one to hand out. When a read would overflow the buffer, the buffer is
 * dropped and reads go straight to the source.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;

public final class MarkableInputStream extends InputStream
{
	/**
	 * Null until mark is called; while null, every read goes directly to source.
	 */
	private byte[] buffer;
	public final InputStream source;
	public int bufferLimit = 0;
	public int bufferPos = 0;

	public MarkableInputStream(InputStream source) throws CodedException
	{
		this.buffer = null;
		this.source = source;
	}

	public final int read() throws IOException
	{
		if (buffer == null)
			return source.read();

		if (bufferPos < bufferLimit)
			return buffer[bufferPos++] & 0xFF;

		// There is room left, so the byte from the source is also kept, advancing both bufferPos
		// and bufferLimit so a reset can replay it.
		if (bufferLimit < buffer.length)
		{
			int value;
			if ((value = source.read()) == -1)
				return -1;

			buffer[bufferLimit] = (byte)value;
			bufferPos++;
			return buffer[bufferLimit++] & 0xFF;
		}
		else
		{
			// The mark limit is exceeded, so buffering stops for good.
			buffer = null;
			return source.read();
		}
	}

	public final int read(byte[] target, int off, int len) throws IOException
	{
		if (buffer == null)
			return source.read(target, off, len);

		int available;

		if ((available = bufferLimit - bufferPos) >= len)
		{
			System.arraycopy(buffer, bufferPos, target, off, len);
			bufferPos += len;
			return len;
		}
		else if (buffer.length - bufferPos >= len)
		{
			// Only the shortfall is fetched into the buffer at bufferLimit, and the write ends at
			// bufferPos + len, within capacity: length 8, pos 2, limit 5 and len 4 read at most 1
			// byte into index 5.
			int readCount;

			if ((readCount = source.read(buffer, bufferLimit,
					len - available)) == -1)
			{
				System.arraycopy(buffer, bufferPos, target, off, available);
				bufferPos += available;
				// At end of source the buffered bytes are still returned; -1 only when none were
				// left.
				return available == 0 ? -1 : available;
			}

			bufferLimit += readCount;

			readCount = Math.min(bufferLimit - bufferPos, len);

			System.arraycopy(buffer, bufferPos, target, off, readCount);
			bufferPos += readCount;

			return readCount;
		}
		else
		{
			// The request overflows the buffer, so the rest is read into target directly and
			// buffering ends.
			System.arraycopy(buffer, bufferPos, target, off, available);

			int readCount;
			readCount = source.read(target, off + available, len - available);

			buffer = null;

			if (readCount == -1)
				return available == 0 ? -1 : available;
			else
				return available + readCount;
		}
	}

	public final long skip(long n) throws IOException
	{
		throw new IOException("skip not implemented");
	}

	public final int available() throws IOException
	{
		int available;
		return (available = bufferLimit - bufferPos)
		+ source.available();
	}

	public final void close() throws IOException
	{
		buffer = null;
		source.close();
	}

	/**
	 * Bytes buffered but not yet read are carried into the new buffer, which grows to hold them
	 * even when readLimit is smaller.
	 */
	public final void mark(int readLimit)
	{
		byte[] oldBuffer = buffer;
		int unread = oldBuffer == null ? 0 : bufferLimit - bufferPos;
		buffer = new byte[Math.max(readLimit, unread)];
		if (unread > 0)
			System.arraycopy(oldBuffer, bufferPos, buffer, 0, unread);
		bufferPos = 0;
		bufferLimit = unread;
	}

	public final void reset()
	{
		bufferPos = 0;
	}

	public final boolean markSupported()
	{
		return true;
	}
}
