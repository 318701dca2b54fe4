package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.Vector;
import java.util.jar.Attributes;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;
import java.util.jar.Manifest;
import java.util.stream.Stream;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.StringItem;
import javax.microedition.lcdui.TextField;
import javax.microedition.midlet.MIDlet;
import javax.microedition.rms.RecordStore;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.microemu.MIDletBridge;

import stubs.host.Emulator;

/**
 * Start (job 1): the MIDlet, packed as the build packs it, starts from its JAD in headless
 * MicroEmulator (memory record store, so a fresh phone), asks for the server URL until one is
 * accepted, logs on and reaches the inbox screen; Exit (job 16) then ends it.
 */
public class StartTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test(timeout = 20000)
    public void theMidletStartsOnTheInboxScreenAndExits() throws Exception {
        File dir = folder.newFolder();
        File jad = new File(dir, "unnamed.jad");
        Files.copy(Paths.get("src/main/jad/unnamed.jad"), jad.toPath());
        // MicroEmulator wants a manifest in the jar: the JAD's attributes.
        Manifest manifest = new Manifest();
        manifest.getMainAttributes().put(Attributes.Name.MANIFEST_VERSION, "1.0");
        for (String line : Files.readAllLines(jad.toPath())) {
            int colon = line.indexOf(':');
            if (colon > 0) {
                manifest.getMainAttributes().putValue(line.substring(0, colon).trim(), line.substring(colon + 1).trim());
            }
        }
        Path classes = Paths.get(MobileOptions.class.getProtectionDomain().getCodeSource().getLocation().toURI());
        // The app jar holds target/classes without the javax stand-ins, like the build's jar.
        try (JarOutputStream jar = new JarOutputStream(new FileOutputStream(new File(dir, "unnamed.jar")), manifest);
                Stream<Path> files = Files.walk(classes)) {
            for (Path file : (Iterable<Path>) files.filter(Files::isRegularFile)::iterator) {
                String name = classes.relativize(file).toString().replace(File.separatorChar, '/');
                if (!name.startsWith("javax/")) {
                    jar.putNextEntry(new JarEntry(name));
                    jar.write(Files.readAllBytes(file));
                    jar.closeEntry();
                }
            }
        }

        Emulator.main(new String[] {"--headless", jad.getPath()});

        String[] answers = {"foo", "http://127.0.0.1:" + ServerLogonTest.startServer() + "/mobile/"};
        Vector<String> prompts = new Vector<String>();
        Displayable answered = null;
        String screen = null;
        while (!"unnamed.ItemView".equals(screen)) {
            Thread.sleep(100);
            MIDlet midlet = MIDletBridge.getCurrentMIDlet();
            Displayable current = midlet == null ? null : Display.getDisplay(midlet).getCurrent();
            screen = current == null ? null : current.getClass().getName();
            if ("unnamed.ItemScreen".equals(screen) && current != answered) {
                // A fresh phone is first asked for the server URL: an address without a scheme
                // brings the question back with the error prompt; the stand-in's address logs on.
                Form form = (Form) current;
                prompts.addElement(((StringItem) form.get(0)).getText());
                ((TextField) form.get(1)).setString(answers[prompts.size() - 1]);
                press("OK", midlet, current);
                answered = current;
            } else if ("unnamed.ComponentCanvas".equals(screen)) {
                Object[] parts = (Object[]) current.getClass().getMethod("getComponents").invoke(current);
                screen = parts.length == 0 ? screen : parts[0].getClass().getName();
            }
        }
        MIDlet midlet = MIDletBridge.getCurrentMIDlet();
        assertEquals("com.norbevia.mobile.me.Application", midlet.getClass().getName());

        assertEquals(2, prompts.size());
        assertFalse(prompts.elementAt(0).equals(prompts.elementAt(1)));

        // The inbox commands follow the log-on state: the session offers Log off, and dropping it
        // takes Log off away again (the MIDlet's classes are the emulator's, so by name).
        assertTrue(waitForCommand("Log off", true, midlet));
        // the inbox then holds the report the server sends, and the log on has ended
        assertTrue(waitForCommand("Open", true, midlet));
        // a pause and resume call startApp again: the running app and its screen stay
        Displayable inbox = Display.getDisplay(midlet).getCurrent();
        MIDletBridge.getMIDletAccess(midlet).pauseApp();
        MIDletBridge.getMIDletAccess(midlet).startApp();
        Thread.sleep(500);
        assertTrue(inbox == Display.getDisplay(midlet).getCurrent());
        java.lang.reflect.Field field = midlet.getClass().getDeclaredField("controller");
        field.setAccessible(true);
        Object options = field.get(midlet);
        options.getClass().getMethod("clear").invoke(options);
        assertTrue(waitForCommand("Log off", false, midlet));

        // Exit (job 16) from the inbox menu: the options are saved and the MIDlet is destroyed,
        // which brings back MicroEmulator's launcher.
        String optionsStore = CacheKeys.makeKey(MobileOptions.fileName);
        if (Arrays.asList(RecordStore.listRecordStores()).contains(optionsStore)) {
            RecordStore.deleteRecordStore(optionsStore);
        }
        press("Exit", midlet, Display.getDisplay(midlet).getCurrent());
        while (MIDletBridge.getCurrentMIDlet() == midlet) {
            Thread.sleep(100);
        }
        assertTrue(Arrays.asList(RecordStore.listRecordStores()).contains(optionsStore));
    }

    /** Waits up to 5 s for the current screen to offer (or no longer offer) the command with this label. */
    private static boolean waitForCommand(String label, boolean offered, MIDlet midlet) throws Exception {
        Method commands = Displayable.class.getDeclaredMethod("getCommands");
        commands.setAccessible(true);
        for (int i = 0; i < 50; i++) {
            boolean found = false;
            for (Object command : (Vector<?>) commands.invoke(Display.getDisplay(midlet).getCurrent())) {
                found |= label.equals(((Command) command).getLabel());
            }
            if (found == offered) {
                return true;
            }
            Thread.sleep(100);
        }
        return false;
    }

    /** Fires the screen's command with this label, as its soft key does. */
    private static void press(String label, MIDlet midlet, Displayable screen) throws Exception {
        Method commands = Displayable.class.getDeclaredMethod("getCommands");
        commands.setAccessible(true);
        for (Object command : (Vector<?>) commands.invoke(screen)) {
            if (label.equals(((Command) command).getLabel())) {
                MIDletBridge.getMIDletAccess(midlet).getDisplayAccess().commandAction((Command) command, screen);
                return;
            }
        }
    }
}
