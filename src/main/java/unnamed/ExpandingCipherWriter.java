/*
 * Encrypts blocks with a Cipher into an OutputStream, sizing each output buffer by an expansion
 * factor learned from earlier blocks. On ShortBufferException the factor grows by 0.5 and the same
 * block is retried, repeating until the buffer is large enough.
 */
package unnamed;

import java.io.IOException;
import java.io.OutputStream;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.ShortBufferException;

final public class ExpandingCipherWriter implements BlockWriter {

	private final Cipher cipher;
	private double expansionFactor = 1.2D;

	public ExpandingCipherWriter(Cipher c) {
		this.cipher = c;
	}

	final public void writeBlock(OutputStream output, int length, byte[] data) throws IOException {
		boolean retry = true;
		while (retry) {
			try {
				byte[] encrypted = new byte[blockSize(length)];
				int encryptedSize = cipher.update(data, 0, length, encrypted, 0);
				output.write(encrypted, 0, encryptedSize);
				output.flush();
				retry = false;
				// The factor tracks the last ratio plus 0.1; e.g. 100 bytes in and 112 out gives
				// 1.22 for the next buffer.
				expansionFactor = (double)encryptedSize / length + 0.1D;
				length = 0;
			} catch (ShortBufferException e) {
				// output buffer too small: grow the factor and try again
				e.printStackTrace();
				retry = true;
				expansionFactor = (expansionFactor + 0.5D);
			}
		}
	}

	final public void writeBlockAndFlush(OutputStream output, int length, byte[] data) throws IOException {
		boolean retry = true;
		while (retry) {
			try {
				byte[] encrypted = new byte[blockSize(length)];
				int size = cipher.doFinal(data, 0, length, encrypted, 0);
				output.write(encrypted, 0, size);
				output.flush();
				retry = false;
				// The factor is updated only for non-empty input, so a final call with no data
				// leaves it unchanged.
				if (length > 0) {
					expansionFactor = 0.1D + (double)size / length;
				}
				length = 0;
			} catch (ShortBufferException e) {
				e.printStackTrace();
				retry = true;
				expansionFactor = (expansionFactor + 0.5D);
			} catch (BadPaddingException e) {
				retry = false;
				// Padding and block-size failures end the loop and surface as IOException wrapping
				// the cause.
				throw new IOException(e);
			} catch (IllegalBlockSizeException e) {
				retry = false;
				throw new IOException(e);
			}
		}
	}

	final public int blockSize(int length) {
		// Example: length 100 with factor 1.2 gives a 120-byte buffer.
		return (int)Math.ceil(length * expansionFactor);
	}
}
