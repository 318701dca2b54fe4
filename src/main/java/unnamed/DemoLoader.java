/*
 * Loads demo reports into a cache from one of three sources: application properties, bundled
 * resources, or the device file system through FileConnection. Each source lists render ids, and
 * each id's data is read through WrappedStore, loaded into a Layout under that id and registered
 * in a SlotMap with the ReportInfo built from it. A failure while loading one render is swallowed,
 * so that render is absent while the others still load. Bundled resources are opened through a
 * lazily cached java.lang.Class object, and demo.prop supplies the inbox name and extra settings.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

import javax.microedition.io.Connection;
import javax.microedition.io.InputConnection;
import javax.microedition.io.file.FileConnection;
import javax.microedition.midlet.MIDlet;

public class DemoLoader {
  /**
   * True only when demoPath/index.txt can be read and yields at least one line; any exception,
   * including a missing resource, gives false.
   */
  public static boolean hasRenders(String demoPath) {
    try {
      Vector ids = ConfigReader.readLines(
          (javaLangClass == null ? (javaLangClass = loadClass("java.lang.Class")) : javaLangClass)
              .getResourceAsStream(demoPath + "/index.txt"));
      System.out.println("How many renders: " + ids);
      if (ids == null || ids.size() == 0) {
        return false;
      }
      return true;
    } catch (Exception e) {
      return false;
    }
  }

  public static boolean hasDemoIndex(MIDlet midlet) {
    // The Demo-index property takes precedence; only without it is the bundled /res/demo index
    // checked.
    String demoIds = midlet.getAppProperty("Demo-index");
    if (demoIds != null) {
      return true;
    }
    return hasRenders("/res/demo");
  }

  public static Cache loadDemoFromAppProperty(MIDlet midlet) throws CodedException {
    SlotMap slots = new SlotMap();
    String demoIds = midlet.getAppProperty("Demo-index");
    if (demoIds != null) {
      // Entries are split on spaces, and each one is trimmed before use.
      String[] ids = TextUtils.split(demoIds, ' ', true);
      for (int i = 0; i < ids.length; ++i) {
        InputStream in = null;
        try {
          String renderedId = ids[i].trim();
          // The encoded record for an entry is stored in the property named "Demo-" followed by
          // the trimmed entry.
          String demoRecord = midlet.getAppProperty("Demo-" + renderedId);
          in = new ByteArrayInputStream(Encoder.decode(demoRecord));
          DataSource source = WrappedStore.load(in);
          // For example, entry "7abc" is loaded as render 7; an entry whose prefix is not a number
          // throws and is skipped by the catch below.
          Layout layout = new Layout();
          // the render id is the entry name without its last three characters
          layout.load(
              Integer.valueOf(
                  renderedId.substring(0, renderedId.length() - 3)).intValue(),
              source);
          ReportInfo rendered = ReportInfo.fromRecord(layout);
          slots.register(rendered, layout);
        } catch (Exception e) {
        } finally {
          if (in != null) {
            try {
              in.close();
            } catch (Exception e) {
            }
          }
        }
      }
      // Returned even when every entry failed, so the map can be empty.
      return slots;
    }
    // Without the property, the bundled demo resources are used instead.
    return loadDemoFromResources("/res/demo");
  }

  public static Cache loadDemoFromResources(String demoPath)
      throws CodedException {
    SlotMap slots = new SlotMap();
    Vector ids = null;
    try {
      ids = ConfigReader.readLines(
          (javaLangClass == null ? (javaLangClass = loadClass("java.lang.Class")) : javaLangClass)
              .getResourceAsStream(
                  new StringBuffer().append(demoPath).append("/index.txt").toString()));
      // A missing or empty index gives the shared EmptyCache rather than a new map.
      if (ids == null || ids.size() == 0) {
        return EmptyCache.INSTANCE;
      }
      for (int i = 0; i < ids.size(); ++i) {
        // Each index line must be a plain integer; a bad line throws out to the outer catch, which
        // ends the loop and returns the renders loaded so far.
        int renderId = Integer.parseInt((String) ids.elementAt(i));
        StringBuffer resourceName = new StringBuffer();
        // The data file is always looked up under /res/demo, so render 42 reads /res/demo/42.dbz
        // whatever demoPath was passed.
        resourceName.append("/res/demo/");
        resourceName.append(Integer.toString(renderId));
        resourceName.append(".dbz");
        InputStream in = null;
        try {
          in = (javaLangClass == null ? (javaLangClass = loadClass("java.lang.Class")) : javaLangClass)
              .getResourceAsStream(resourceName.toString());
          in = new CompressedStream(in);
          // The stream read here is the CompressedStream wrapper around the raw resource bytes.
          DataSource source = WrappedStore.load(in);
          Layout layout = new Layout();
          layout.load(renderId, source);
          ReportInfo rendered = ReportInfo.fromRecord(layout);
          slots.register(rendered, layout);
        } catch (Exception e) {
        } finally {
          if (in != null) {
            try {
              in.close();
            } catch (Exception e) {
            }
          }
        }
      }
    } catch (Exception e) {
    }
    return slots;
  }

  public static String getDemoInboxName() {
    InputStream profile = null;
    try {
      profile = (javaLangClass == null ? (javaLangClass = loadClass("java.lang.Class")) : javaLangClass)
          .getResourceAsStream("/res/demo/demo.prop");
      // Without a bundled demo.prop the inbox name is "demo"; a read error gives an empty string
      // instead.
      if (profile == null) {
        return "demo";
      }
      // The result is whatever ConfigReader finds for the DemoInboxName key.
      String inboxName = ConfigReader.readProperty(profile, "DemoInboxName");
      profile.close();
      return inboxName;
    } catch (IOException e) {
    }
    return "";
  }

  public static void loadDemoProperties(MobileOptions settings) {
    InputStream profile = null;
    try {
      profile = (javaLangClass == null ? (javaLangClass = loadClass("java.lang.Class")) : javaLangClass)
          .getResourceAsStream("/res/demo/demo.prop");
      if (profile == null) {
        // No bundled demo.prop leaves the settings untouched; read errors are also ignored.
        return;
      }
      ConfigReader.loadSettings(profile, settings);
      profile.close();
    } catch (Exception e) {
    }
  }

  public static Cache loadDemoFromFileSystem(String url) throws CodedException {
    // A url ending in .db names a single render file; any other url is read as an index of render
    // ids.
    if (url.endsWith(".db")) {
      return loadDemoDbFile(url);
    }
    SlotMap slots = new SlotMap();
    Vector ids = null;
    try {
      FileConnection file = DirectoryListingCache.openFileConnection(url);
      // Render files are resolved next to the index, in its parent path.
      String path = PathUtils.parentPath(url);
      // A missing or empty index throws code 1004 with the url as parameter; these CodedExceptions
      // are rethrown by the catch at the end, unlike other errors.
      if (!file.exists()) {
        throw new CodedException(1004, new String[]{url},
            "Demo inbox not found");
      }
      ids = ConfigReader.readLines(file.openInputStream());
      file.close();
      if (ids == null || ids.size() == 0) {
        throw new CodedException(1004, new String[]{url},
            "No renders listed in " + url);
      }
      for (int i = 0; i < ids.size(); ++i) {
        int renderId = Integer.parseInt((String) ids.elementAt(i));
        // For example, id 42 reads the parent path followed by "42.db".
        String p = new StringBuffer().append(path).append(Integer.toString(renderId))
            .append(".db")
            .toString();
        InputStream in = null;
        try {
          file = DirectoryListingCache.openFileConnection(p);
          // This exception is thrown inside the inner try, so it is swallowed there and only skips
          // this render.
          if (!file.exists()) {
            throw new CodedException(1004, new String[]{url}, p +
                " doesn't exist");
          }
          in = file.openInputStream();
          DataSource source = WrappedStore.load(in);
          Layout layout = new Layout();
          layout.load(renderId, source);
          ReportInfo rendered = ReportInfo.fromRecord(layout);
          slots.register(rendered, layout);
          file.close();
        } catch (Exception e) {
        } finally {
          if (in != null) {
            try {
              in.close();
            } catch (Exception e) {
            }
          }
          if (file != null) {
            file.close();
          }
        }
      }
    } catch (CodedException e) {
      throw e;
    } catch (Exception e) {
    }
    return slots;
  }

  public static Cache loadDemoDbFile(
      String url)
      throws CodedException {
    SlotMap slots = new SlotMap();
    InputStream in = null;
    FileConnection file = null;
    try {
      // the render id is the file name without its extension
      String resourceName = url.substring(url.lastIndexOf('/') + 1, url.lastIndexOf('.'));
      // For example, url "/inbox/17.db" yields the name "17" and render id 17; a name that is not
      // an integer fails.
      int renderId = Integer.parseInt(resourceName);
      file = DirectoryListingCache.openFileConnection(url);
      if (!file.exists()) {
        throw new CodedException(1004, new String[]{url}, url +
            " doesn't exist");
      }
      in = file.openInputStream();
      DataSource source = WrappedStore.load(in);
      Layout layout = new Layout();
      layout.load(renderId, source);
      ReportInfo rendered = ReportInfo.fromRecord(layout);
      slots.register(rendered, layout);
      file.close();
    } catch (Exception e) {
      // Any failure, including a missing file or a bad name, is reported as code 2019 with the
      // url.
      throw new CodedException(2019, url);
    } finally {
      if (in != null) {
        try {
          in.close();
        } catch (Exception e) {
        }
      }
      if (file != null) {
        try {
          file.close();
        } catch (Exception e) {
        }
      }
    }
    return slots;
  }
  /**
   * demoLoaderClass is set once by the static initializer; javaLangClass is filled lazily by the
   * resource lookups above.
   */
  public static Class demoLoaderClass;
  public static Class javaLangClass;

  /**
   * Turns the checked ClassNotFoundException into NoClassDefFoundError, so callers need no try
   * block.
   */
  public static Class loadClass(String className) {
    try {
      return Class.forName(className);
    } catch (ClassNotFoundException e) {
      throw new NoClassDefFoundError(e.getMessage());
    }
  }

  static {
    if (demoLoaderClass == null) {
      demoLoaderClass = DemoLoader.class;
    }
  }
}
