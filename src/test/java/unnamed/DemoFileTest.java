package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import org.junit.Test;

/**
 * The report database reader: a bad file gives 2016, a bad blob id 1200.
 */
public class DemoFileTest {

    private static int code(byte[] file) {
        try {
            WrappedStore.load(new ByteArrayInputStream(file));
        } catch (CodedException e) {
            return e.code;
        }
        fail("no error");
        return 0;
    }

    private static byte[] header(int magic, int version, int codes) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        out.writeInt(magic);
        out.writeInt(version);
        out.writeInt(codes);
        return bytes.toByteArray();
    }

    @Test
    public void badFilesGive2016() throws Exception {
        assertEquals(2016, code(header(12345, 1, 0)));
        assertEquals(2016, code(header(57040, 2, 0)));
        assertEquals(2016, code(header(57040, 1, -1)));
        // truncated: the code table is announced but missing
        assertEquals(2016, code(header(57040, 1, 3)));
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        out.write(header(57040, 1, 0));
        out.writeInt(1);
        out.writeInt(5); out.writeUTF("out of order");
        assertEquals(2016, code(bytes.toByteArray()));
    }

    @Test
    public void badBlobIdGives1200() throws Exception {
        DataSource report = WrappedStore.load(new ByteArrayInputStream(RecordStorageTest.db(new byte[]{9})));
        assertEquals(9, report.getData(0)[0]);
        try {
            report.getData(1);
            fail("no error");
        } catch (CodedException e) {
            assertEquals(1200, e.code);
        }
    }
}
