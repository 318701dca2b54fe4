/*
 * Named settings store with listeners, clearing and flushing; DEFAULT holds a NoOpListener.
 */
package unnamed;

public interface Registry {
  Registry DEFAULT = new NoOpListener();

  String[] getNames();

  void store(String key, String value, String originalValue);

  void clear();

  boolean isEmpty();

  void addListener(Callback refreshCallback);

  void flush();
}
