// Host glue, not part of the MIDlet: starts MicroEmulator 2.0.4 on a JAD, in its window or headless,
// as its own Main and Headless do, but lets the MIDlet load the SAX classes (org.xml.sax) from Java SE.
// A phone gives a MIDlet SAX with its JSR-172 platform; MicroEmulator's MIDlet class loader hands only
// java.* and javax.* to Java SE, so without this the MIDlet's XML parsing cannot load.
package stubs.host;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.net.URI;
import java.nio.file.FileSystem;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Stream;

import javax.microedition.lcdui.HostCustomItem;

import org.microemu.DisplayAccess;
import org.microemu.MIDletAccess;
import org.microemu.MIDletBridge;
import org.microemu.MIDletEntry;
import org.microemu.app.Common;
import org.microemu.app.Headless;
import org.microemu.app.Main;
import org.microemu.Injected;
import org.microemu.app.classloader.MIDletClassLoader;
import org.microemu.app.classloader.MIDletClassLoaderConfig;
import org.microemu.app.util.MIDletResourceLoader;
import org.microemu.app.util.MIDletThread;
import org.microemu.app.util.MIDletTimer;
import org.microemu.app.util.MIDletTimerTask;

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
        MIDletClassLoader loader = createLoader(common);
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
        pairKeys(MIDletBridge.getMIDletAccess());
    }

    /**
     * MicroEmulator's command menu ("Menu" soft key) takes the select key's press but hands its
     * release to the screen the chosen command shows, as no phone does; the MIDlet's canvases act
     * on release, so e.g. Back from a report re-ran the select of the list below it. A release is
     * passed on only when the screen is the one its press went to. A press of Left or Right then goes
     * to the focused CustomItem's traverse (HostCustomItem.traverseSideways).
     */
    static void pairKeys(final MIDletAccess access) throws InterruptedException {
        for (int i = 0; i < 100 && access.getDisplayAccess() == null; i++) {
            Thread.sleep(50);
        }
        final DisplayAccess display = access.getDisplayAccess();
        if (display == null) {
            return;
        }
        final Object[] pressedOn = new Object[1];
        access.setDisplayAccess((DisplayAccess) Proxy.newProxyInstance(DisplayAccess.class.getClassLoader(),
                new Class<?>[] {DisplayAccess.class}, (proxy, method, args) -> {
                    if (method.getName().equals("keyPressed")) {
                        pressedOn[0] = display.getCurrent();
                    } else if (method.getName().equals("keyReleased") && pressedOn[0] != display.getCurrent()) {
                        return null;
                    }
                    try {
                        Object result = method.invoke(display, args);
                        if (method.getName().equals("keyPressed")) {
                            HostCustomItem.traverseSideways(display.getDisplay(), (Integer) args[0]);
                        }
                        return result;
                    } catch (InvocationTargetException e) {
                        throw e.getCause();
                    }
                }));
    }

    /**
     * What Common.createMIDletClassLoader(true) makes, but of the class below: the MIDlet's classes
     * that extend CustomItem are loaded on javax.microedition.lcdui.HostCustomItem (see there).
     */
    static MIDletClassLoader createLoader(Common common) throws Exception {
        Method extensions = Common.class.getDeclaredMethod("getExtensionsClassLoader");
        extensions.setAccessible(true);
        MIDletClassLoader loader = new CustomItemLoader((ClassLoader) extensions.invoke(null));
        Field config = Common.class.getDeclaredField("mIDletClassLoaderConfig");
        config.setAccessible(true);
        if (config.get(common) != null) {
            loader.configure((MIDletClassLoaderConfig) config.get(common), true);
        }
        loader.disableClassPreporcessing(Injected.class);
        loader.disableClassPreporcessing(MIDletThread.class);
        loader.disableClassPreporcessing(MIDletTimer.class);
        loader.disableClassPreporcessing(MIDletTimerTask.class);
        MIDletResourceLoader.classLoader = loader;
        return loader;
    }

    /** Renames the class constant javax/microedition/lcdui/CustomItem to HostCustomItem in each MIDlet class it reads. */
    static final class CustomItemLoader extends MIDletClassLoader {
        CustomItemLoader(ClassLoader parent) {
            super(parent);
        }

        @Override
        public InputStream getResourceAsStream(String name) {
            InputStream in = super.getResourceAsStream(name);
            if (in == null || !name.endsWith(".class")) {
                return in;
            }
            try (InputStream bytes = in) {
                return new ByteArrayInputStream(rename(bytes.readAllBytes(), "javax/microedition/lcdui/CustomItem",
                        "javax/microedition/lcdui/HostCustomItem"));
            } catch (IOException e) {
                return null;
            }
        }
    }

    /** The class file with every constant-pool UTF-8 entry equal to from replaced by to. */
    static byte[] rename(byte[] b, String from, String to) throws IOException {
        DataInputStream in = new DataInputStream(new ByteArrayInputStream(b));
        ByteArrayOutputStream buffer = new ByteArrayOutputStream(b.length + 16);
        DataOutputStream out = new DataOutputStream(buffer);
        out.writeInt(in.readInt());
        out.writeInt(in.readInt());
        int count = in.readUnsignedShort();
        out.writeShort(count);
        for (int i = 1; i < count; i++) {
            int tag = in.readUnsignedByte();
            out.writeByte(tag);
            int size;
            switch (tag) {
                case 1:
                    String utf = in.readUTF();
                    out.writeUTF(utf.equals(from) ? to : utf);
                    continue;
                case 5: case 6: size = 8; i++; break;
                case 3: case 4: case 9: case 10: case 11: case 12: case 17: case 18: size = 4; break;
                case 15: size = 3; break;
                default: size = 2; // 7, 8, 16, 19, 20
            }
            byte[] rest = new byte[size];
            in.readFully(rest);
            out.write(rest);
        }
        out.write(in.readAllBytes());
        return buffer.toByteArray();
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
