/*
 * Buffers an InputStream through a ChunkReader that fills an 8192-byte array, and the default
 * reader is a plain read. The constructor reads the first chunk at once. Reads take bytes from the
 * buffer and refill it when it runs dry. Once a fill returns -1, the stream stays at its end.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;

public final class ReadAheadInputStream extends InputStream
{
    private final InputStream source;
    private final byte[] buffer;
    /**
     * Number of valid bytes from the last fill; -1 once the source is exhausted.
     */
    private int bufferLength; 
    private boolean endOfStream;
    private int position;
    private final ChunkReader reader;

    public ReadAheadInputStream(InputStream inputstream)
        throws IOException
    {
        this(inputstream, 8192);
    }

    private ReadAheadInputStream(InputStream inputstream, int i)
        throws IOException
    {
        this(new ChunkReader()
        {
            public final int readChunk(InputStream stream, byte[] chunk)
                throws IOException
            {
                return stream.read(chunk);
            }
        }, inputstream, i);
    }

    public ReadAheadInputStream(ChunkReader chunkreader, InputStream inputstream)
        throws IOException
    {
        this(chunkreader, inputstream, 8192);
    }

    private ReadAheadInputStream(ChunkReader chunkreader, InputStream inputstream, int i)
        throws IOException
    {
        buffer = new byte[i];
        source = inputstream;
        reader = chunkreader;
        // The first chunk is read during construction, so creating the stream can block or throw.
        fill();
    }

    private int fill()
        throws IOException
    {
        bufferLength = reader.readChunk(source, buffer);
        if(bufferLength == -1)
            endOfStream = true;
        position = 0;
        return bufferLength;
    }

    public final void close()
        throws IOException
    {
        super.close();
        source.close();
    }

    public final int read()
        throws IOException
    {
        if(position >= bufferLength)
            if(endOfStream)
                return -1;
            else
            if(fill() == -1)
                return -1;
        return buffer[position++] & 0xff;
    }

    /**
     * Returns -1 when j is 0 or i is past the array, and clamps j to the space left in dest.
     */
    public final int read(byte[] dest, int i, int j)
        throws IOException
    {
        if(j == 0 || dest.length < i)
            return -1;
        if(dest.length < i + j)
            return read(dest, i, dest.length - i);
        int k = bufferLength - position;
        int l;
        // Copies whole buffers while the request needs more than is buffered. For example, with
        // 100 bytes per chunk and j = 250, it copies 100, refills, copies 100, refills, then
        // copies the last 50 below.
        for(l = 0; !endOfStream && k != -1 && j > l + k; k = bufferLength - position)
        {
            System.arraycopy(buffer, position, dest, i + l, k);
            l += k;
            fill();
        }

        if(endOfStream)
            return l == 0 ? -1 : l;
        if(j - l == 0)
        {
            position += l;
        } else
        {
            System.arraycopy(buffer, position, dest, i + l, j - l);
            position += j - l;
            l += j - l;
        }
        return l;
    }

    public final int read(byte[] dest)
        throws IOException
    {
        return read(dest, 0, dest.length);
    }

}
