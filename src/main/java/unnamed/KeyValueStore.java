/*
 * String-keyed store giving lines, single values, objects or key presence.
 */
package unnamed;

import java.io.IOException;

public interface KeyValueStore {
  String[] loadLines(String key) throws IOException;

  String lookup(String key);

  Object readObject(String key) throws IOException;

  boolean hasKey(String key);
}
