package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Random;
import java.util.zip.Deflater;
import java.util.zip.Inflater;

import org.junit.Test;

/**
 * Large prompt answers go to the server deflated (job 8); demo .dbz files and deflated prompt
 * replies come back through CompressedStream (jobs 8 and 11).
 */
public class ZlibStreamTest {

    private static byte[] deflate(byte[] data, int level) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ZlibOutputStream z = new ZlibOutputStream(out, level);
        z.write(data, 0, data.length);
        z.flush();
        z.close();
        return out.toByteArray();
    }

    private static byte[] inflate(byte[] compressed) throws IOException {
        InputStream in = new CompressedStream(new ByteArrayInputStream(compressed));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[777];
        for (int n; (n = in.read(buffer, 0, buffer.length)) > 0;) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private static byte[] sample(int size, boolean text) {
        Random random = new Random(size);
        byte[] data = new byte[size];
        String[] words = {"<item>", "<SimplePValue>", "<useValue>", "2009", "Sales", "</item>", " ", "Q"};
        String word = "";
        for (int i = 0, at = 0; i < size; i++, at++) {
            if (at == word.length()) {
                word = words[random.nextInt(words.length)];
                at = 0;
            }
            data[i] = text ? (byte) word.charAt(at) : (byte) random.nextInt(256);
        }
        return data;
    }

    @Test
    public void ownStreamsRoundTripAndCompressText() throws IOException {
        int[] sizes = {0, 1, 300, 70000};
        for (int i = 0; i < sizes.length; i++) {
            for (int level = 0; level <= 9; level += 9) {
                byte[] text = sample(sizes[i], true);
                byte[] binary = sample(sizes[i], false);
                assertArrayEquals(text, inflate(deflate(text, level)));
                assertArrayEquals(binary, inflate(deflate(binary, level)));
            }
        }
        byte[] text = sample(70000, true);
        assertTrue(deflate(text, 9).length < text.length / 2);
    }

    @Test
    public void streamsAgreeWithStandardZlib() throws Exception {
        byte[] text = sample(100000, true);
        Inflater inflater = new Inflater();
        inflater.setInput(deflate(text, 9));
        byte[] out = new byte[text.length];
        assertTrue(inflater.inflate(out) == text.length && inflater.finished());
        assertArrayEquals(text, out);

        // Dynamic Huffman blocks, which the server's compressor writes.
        Deflater deflater = new Deflater(9);
        deflater.setInput(text);
        deflater.finish();
        ByteArrayOutputStream compressed = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        while (!deflater.finished()) {
            compressed.write(buffer, 0, deflater.deflate(buffer));
        }
        assertArrayEquals(text, inflate(compressed.toByteArray()));
    }

    @Test
    public void corruptOrTruncatedDataFails() throws IOException {
        byte[] good = deflate(sample(5000, true), 9);
        byte[] badCheck = (byte[]) good.clone();
        badCheck[badCheck.length - 1] ^= 1;
        byte[] truncated = new byte[good.length / 2];
        System.arraycopy(good, 0, truncated, 0, truncated.length);
        byte[][] cases = {badCheck, truncated, {0x78, 0x01, (byte) 0xff}, {0x12, 0x34}};
        for (int i = 0; i < cases.length; i++) {
            try {
                inflate(cases[i]);
                fail("case " + i);
            } catch (ZlibException e) {
            }
        }
    }
}
