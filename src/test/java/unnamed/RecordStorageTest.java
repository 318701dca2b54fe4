package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import org.junit.Before;
import org.junit.Test;
import org.microemu.MIDletBridge;
import org.microemu.MIDletContext;
import org.microemu.MicroEmulator;
import org.microemu.app.launcher.Launcher;
import org.microemu.util.MemoryRecordStoreManager;

/**
 * Offline reports kept in the record store: written in chunks, listed, read back as report
 * databases by a new storage (as after a restart), and deleted.
 */
public class RecordStorageTest {

    @Before
    public void emulator() {
        final MemoryRecordStoreManager rms = new MemoryRecordStoreManager();
        MIDletBridge.setMicroEmulator(new MicroEmulator() {
            public org.microemu.RecordStoreManager getRecordStoreManager() { return rms; }
            public Launcher getLauncher() { return null; }
            public String getAppProperty(String key) { return null; }
            public java.io.InputStream getResourceAsStream(String name) { return null; }
            public void notifyDestroyed(MIDletContext context) { }
            public void destroyMIDletContext(MIDletContext context) { }
            public int checkPermission(String permission) { return 1; }
            public boolean platformRequest(String url) { return false; }
        });
    }

    /** A report database with one string and one blob. */
    static byte[] db(byte[] blob) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        out.writeInt(57040);
        out.writeInt(1);
        out.writeInt(1);
        out.writeInt(84); out.writeInt(0); out.writeInt(0);
        out.writeInt(1);
        out.writeInt(0); out.writeUTF("Sales");
        out.writeInt(1);
        out.writeInt(0); out.writeInt(blob.length); out.write(blob);
        out.close();
        return bytes.toByteArray();
    }

    @Test
    public void keptReportsSurviveARestartUntilDeleted() throws Exception {
        byte[] big = new byte[40000];
        for (int i = 0; i < big.length; i++) big[i] = (byte)i;
        Storage storage = new RecordStorage(RecordStoreManager.INSTANCE, "inbox", null);
        storage.write("7", db(big));
        storage.write("9", db(new byte[]{1}));
        storage.write("9", db(new byte[]{2, 3}));

        Storage restarted = new RecordStorage(RecordStoreManager.INSTANCE, "inbox", null);
        ReportEntry[] entries = restarted.list();
        assertEquals(2, entries.length);
        assertEquals("7", entries[0].name);
        assertEquals(db(big).length, entries[0].size);
        assertEquals("9", entries[1].name);
        DataSource report = restarted.open("7", false);
        assertEquals("Sales", report.getName(0));
        assertArrayEquals(big, report.getData(0));
        assertArrayEquals(new byte[]{2, 3}, restarted.open("9", false).getData(0));

        restarted.delete("7");
        assertNull(restarted.open("7", false));
        assertEquals(1, new RecordStorage(RecordStoreManager.INSTANCE, "inbox", null).list().length);
        assertEquals(0, new RecordStorage(RecordStoreManager.INSTANCE, "other", null).list().length);
    }
}
