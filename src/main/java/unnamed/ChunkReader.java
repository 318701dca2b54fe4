/*
 * Contract for reading one chunk from a stream into a buffer the caller supplies.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;

public interface ChunkReader
{
    int readChunk(final InputStream p0, final byte[] p1) throws IOException;
}
