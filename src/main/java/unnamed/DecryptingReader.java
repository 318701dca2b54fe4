/*
 * Chunk reader that decrypts a stream through a cipher. A full read goes to update, a short read
 * to doFinal, and end of stream flushes any buffered output with doFinal. It returns -1 once
 * nothing more comes out.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.ShortBufferException;

public final class DecryptingReader implements ChunkReader {
	private final Cipher cipher;

	public DecryptingReader(final Cipher cipher) {
		this.cipher = cipher;
	}

	// a short read is taken as the last chunk and finishes the cipher
	public final int readChunk(final InputStream inputStream, final byte[] array) throws IOException {
		// Reads at most the output buffer's length of ciphertext, and the cipher may output fewer
		// bytes than it takes in.
		final byte[] array2 = new byte[array.length];
		int read;
		if ((read = inputStream.read(array2)) >= 0) {
			try {
				if (read < array2.length) {
					return this.cipher.doFinal(array2, 0, read, array, 0);
				}
				return this.cipher.update(array2, 0, read, array, 0);
			}
			catch (ShortBufferException | BadPaddingException | IllegalBlockSizeException e) {
				// Cipher errors are reported as I/O errors.
				throw new IOException(e);
			}
		}
		try {
			final int produced = this.cipher.doFinal(array, 0);
			// A final flush that produces zero bytes is reported as end of stream.
			return produced > 0 ? produced : -1;
		}
		catch (ShortBufferException | BadPaddingException | IllegalBlockSizeException e) {
			throw new IOException(e);
		}
	}
}
