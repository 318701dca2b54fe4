package unnamed;

import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.io.Connector;
import javax.microedition.io.file.FileConnection;
import javax.microedition.io.file.FileSystemRegistry;

public final class DirectoryListingCache implements KeyValueStore {

  private final Hashtable cache = new Hashtable();

  static {
    new Hashtable(0);
  }

  private String[] getCachedListing(String key) {
    return (String[])cache.get(key);
  }

  public final boolean hasKey(String key) {
    return cache.containsKey(key);
  }

  private static String[] toStringArray(Enumeration names) {
    Vector tmp = new Vector();
    while (names.hasMoreElements()) {
      tmp.addElement(names.nextElement().toString());
    }

    String[] array = new String[tmp.size()];
    for (int i = 0; i < array.length; i++) {
      array[i] = tmp.elementAt(i).toString();
    }

    return array;
  }

  public static FileConnection openFileConnection(String path) throws IOException {
    return (FileConnection)Connector.open(new StringBuffer()
        .append("file://")
        .append(path)
    .toString(), Connector.READ);
  }

  /**
   * Returns the parent path from PathUtils and does not touch the cache.
   */
  public final String lookup(String key) {
    return PathUtils.parentPath(key);
  }

  public final Object readObject(String key) throws IOException {
    return openFileConnection(key);
  }

  public final String[] loadLines(String key) throws IOException {
    return loadListing(key, false);
  }

  /**
   * With refresh false, as loadLines passes, a cached path is never listed again; the connection
   * is closed even when list throws.
   */
  private String[] loadListing(String path, boolean refresh) throws IOException {
    if (!hasKey(path) || refresh) {
      if (path.equals("/")) {
        cache.put(path, toStringArray(FileSystemRegistry.listRoots()));
      } else {
        FileConnection conn = openFileConnection(path);
        try {
          cache.put(path, toStringArray(
              conn.list()
          ));
        } finally {
          conn.close();
        }
      }
    }

    return getCachedListing(path);
  }
}
