package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.util.Enumeration;
import java.util.Vector;

import javax.microedition.rms.RecordStore;

import org.junit.Before;
import org.junit.Test;
import org.microemu.MIDletBridge;
import org.microemu.MIDletContext;
import org.microemu.MicroEmulator;
import org.microemu.app.launcher.Launcher;
import org.microemu.util.MemoryRecordStoreManager;

/**
 * Options (job 2) are saved to the record store and loaded at the next start (job 1), through
 * RecordStoreAccess, RecordStoreOutputStream and RecordStoreInputStream.
 */
public class OptionsStoreTest {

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

    private static MobileOptions newOptions() {
        return new MobileOptions(new WorkerEventBus(new Environment(1)), new StringUtils(),
                new RecordStoreAccess(), MobileOptions.fileName);
    }

    private static String servers(MobileOptions options) {
        Vector keys = new Vector();
        for (Enumeration e = options.servers.keys(); e.hasMoreElements();) {
            keys.addElement(e.nextElement());
        }
        return keys.toString();
    }

    @Test
    public void savedOptionsLoadAtTheNextStart() throws Exception {
        MobileOptions options = newOptions();
        options.setUrl("http://one.example/mobile/", false);
        options.setUrl("http://two.example/mobile/", false);
        options.format = 1;
        options.maxRows = -2;
        options.defaultPage = "de";
        options.save();

        MobileOptions loaded = newOptions();
        new RecordStoreAccess().onFinish(loaded, MobileOptions.fileName);
        assertEquals("http://two.example/mobile/", loaded.url);
        assertEquals("[http://one.example/mobile/, http://two.example/mobile/]", servers(loaded));
        assertEquals(1, loaded.format);
        assertEquals(-2, loaded.maxRows);
        assertEquals("de", loaded.defaultPage);
    }

    @Test
    public void savingAgainOverwritesTheRecordsInPlace() throws Exception {
        MobileOptions options = newOptions();
        StringBuffer longUrl = new StringBuffer("http://three.example/");
        // More than one record's worth, so the save spans several records.
        while (longUrl.length() < 2 * BufferConfig.BUFFER_SIZE) {
            longUrl.append("path/");
        }
        options.setUrl(longUrl.toString(), false);
        options.save();
        options.setUrl("http://four.example/mobile/", false);
        options.save();

        MobileOptions loaded = newOptions();
        new RecordStoreAccess().onFinish(loaded, MobileOptions.fileName);
        assertEquals("http://four.example/mobile/", loaded.url);
    }

    @Test(expected = CodedException.class)
    public void aUrlWithoutAPathIsRefused() throws Exception {
        newOptions().setUrl("http://host", false);
    }

    @Test
    public void aUrlWithoutASchemeIsRefusedAsInvalid() throws Exception {
        try {
            newOptions().setUrl("http//127.0.0.1/mobile/", false);
            fail("no scheme");
        } catch (CodedException e) {
            assertEquals(1006, e.code);
        }
    }
}
