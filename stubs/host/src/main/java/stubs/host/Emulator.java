// Host glue, not part of the MIDlet: starts MicroEmulator 2.0.4 on a JAD, in its window or headless,
// as its own Main and Headless do, but lets the MIDlet load the SAX classes (org.xml.sax) from Java SE.
// A phone gives a MIDlet SAX with its JSR-172 platform; MicroEmulator's MIDlet class loader hands only
// java.* and javax.* to Java SE, so without this the MIDlet's XML parsing cannot load.
package stubs.host;

import java.lang.reflect.Method;
import java.net.URI;
import java.nio.file.FileSystem;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Stream;

import org.microemu.MIDletAccess;
import org.microemu.MIDletBridge;
import org.microemu.MIDletEntry;
import org.microemu.app.Common;
import org.microemu.app.Headless;
import org.microemu.app.Main;
import org.microemu.app.classloader.MIDletClassLoader;

public final class Emulator {

    /** Emulator [--headless] [MicroEmulator options...] app.jad */
    public static void main(String[] args) throws Exception {
        boolean headless = false;
        List<String> options = new ArrayList<>();
        String jad = null;
        for (String arg : args) {
            if (arg.equals("--headless")) {
                headless = true;
            } else if (arg.endsWith(".jad")) {
                jad = arg;
            } else {
                options.add(arg);
            }
        }
        if (jad == null) {
            throw new IllegalArgumentException("usage: Emulator [--headless] [options] app.jad");
        }
        String[] rest = options.toArray(new String[0]);
        if (headless) {
            Headless.main(rest);
        } else {
            Main.main(rest);
        }
        open(new java.io.File(jad).getCanonicalFile().toURI().toString());
    }

    /** Opens the JAD in the running emulator with a MIDlet class loader that lets SAX through, and starts its MIDlet. */
    static void open(String jadUrl) throws Exception {
        Method instance = Common.class.getDeclaredMethod("getInstance");
        instance.setAccessible(true);
        Common common = (Common) instance.invoke(null);
        Method create = Common.class.getDeclaredMethod("createMIDletClassLoader", boolean.class);
        create.setAccessible(true);
        MIDletClassLoader loader = (MIDletClassLoader) create.invoke(common, true);
        for (String name : saxClassNames()) {
            loader.disableClassPreporcessing(name);
        }
        Method open = Common.class.getDeclaredMethod("openMIDletUrl", String.class, MIDletClassLoader.class);
        open.setAccessible(true);
        open.invoke(common, jadUrl, loader);
        MIDletEntry entry = common.getLauncher().getSelectedMidletEntry();
        Method start = Common.class.getDeclaredMethod("startMidlet", Class.class, MIDletAccess.class);
        start.setAccessible(true);
        start.invoke(common, entry.getMIDletClass(), MIDletBridge.getMIDletAccess());
    }

    private static List<String> saxClassNames() throws Exception {
        List<String> names = new ArrayList<>();
        FileSystem jrt = FileSystems.getFileSystem(URI.create("jrt:/"));
        Path root = jrt.getPath("/modules/java.xml");
        try (Stream<Path> files = Files.walk(root.resolve("org/xml/sax"))) {
            files.filter(p -> p.toString().endsWith(".class")).forEach(p -> {
                String name = root.relativize(p).toString();
                names.add(name.substring(0, name.length() - ".class".length()).replace('/', '.'));
            });
        }
        return names;
    }
}
