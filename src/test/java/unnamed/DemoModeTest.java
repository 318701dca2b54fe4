package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.FileInputStream;
import java.io.InputStream;
import java.util.Arrays;
import java.util.jar.Manifest;

import javax.microedition.midlet.MIDlet;

import org.junit.Test;
import org.microemu.MIDletBridge;
import org.microemu.MIDletContext;
import org.microemu.MicroEmulator;
import org.microemu.app.launcher.Launcher;

/**
 * Demo mode (job 11): the demo JAD, read as MicroEmulator reads a JAD (java.util.jar.Manifest), carries
 * its report DBs in Demo-index / Demo-&lt;entry&gt; properties, which DemoLoader turns into an inbox of
 * reports named by their DBs; the plain JAD is no demo.
 */
public class DemoModeTest {

    private static MIDlet midletOf(String jadFile) throws Exception {
        InputStream in = new FileInputStream(jadFile);
        final Manifest jad = new Manifest(in);
        in.close();
        MIDletBridge.setMicroEmulator(new MicroEmulator() {
            public org.microemu.RecordStoreManager getRecordStoreManager() { return null; }
            public Launcher getLauncher() { return null; }
            public String getAppProperty(String key) { return jad.getMainAttributes().getValue(key); }
            public InputStream getResourceAsStream(String name) { return null; }
            public void notifyDestroyed(MIDletContext context) { }
            public void destroyMIDletContext(MIDletContext context) { }
            public int checkPermission(String permission) { return 1; }
            public boolean platformRequest(String url) { return false; }
        });
        return new MIDlet() {
            protected void startApp() { }
            protected void pauseApp() { }
            protected void destroyApp(boolean unconditional) { }
        };
    }

    @Test
    public void demoJadGivesAnInboxOfItsReports() throws Exception {
        MIDlet demo = midletOf("src/main/jad/demo.jad");
        assertTrue(DemoLoader.hasDemoIndex(demo));
        Cache inbox = DemoLoader.loadDemoFromAppProperty(demo);
        int[] ids = inbox.getSpotIds();
        Arrays.sort(ids);
        assertArrayEquals(new int[]{101, 102}, ids);
        assertEquals("Sales by Region", inbox.findSpot(101).label);
        assertEquals("Sales 2023", inbox.findSpot(102).label);
        assertTrue(inbox.findLayoutAt(102, 0, null).pageCount() > 1);

        assertFalse(DemoLoader.hasDemoIndex(midletOf("src/main/jad/unnamed.jad")));
    }
}
