/*
 * Tracks a login session made of a token built from a session id and a cookie parsed into
 * key/value pairs, and derives a state number from them. Each mutator captures getState before
 * changing anything and dispatches a UiTask with code 10 only if the state differs afterwards.
 * Separately, it keeps an in-memory cache of string maps flattened into one string with a
 * timestamp, treated as expired timeoutSeconds after storing. The cache and cookie can be written
 * to data streams, and cache entries can be read back.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;

public class SessionState {
  private final MobileOptions context;
  private final NodeVisitor dispatcher;
  private ItemInfo token;
  private PropertyMap cookie;

  private static final class CacheEntry {
    public String data;
    public long timestamp;

    private CacheEntry() {
      super();
    }
  }

  /**
   * Maps a cache key to a CacheEntry holding the flattened data and the time it was stored.
   */
  private final Hashtable cache = new Hashtable();
  /**
   * When true, getState returns 3 whatever the token and cookie are.
   */
  public boolean expired;
  public int timeoutSeconds;
  public int count;
  public long lastUpdated;

  public final String getUserName() {
    if (cookie == null)
      return null;
    else
      return cookie.getValue("un");
  }

  public final String getUserId() {
    if (cookie == null)
      return null;
    else
      return cookie.getValue("uid");
  }

  public final String getDisplayName() {
    if (cookie == null)
      return null;
    else
      return cookie.getValue("dn");
  }

  public final void reset() {
    // Capturing the state first lets reset notify only when clearing actually changes it, for
    // example from 2 to 0, but not from 0 to 0.
    int oldState = getState();

    // doesn't clear the data cache

    cookie = null;
    token = null;
    count = 0;
    lastUpdated = 0;

    if (oldState != getState())
      dispatcher.visit(new UiTask(context, 10));
  }

  public final void clearCache() {
    cache.clear();
  }

  public final void setSessionId(String containerSessionId) {
    int oldState = getState();

    // Null, empty or a literal pair of double quotes leaves the current token unchanged; this
    // method never clears the token.
    if (containerSessionId != null && containerSessionId.length() != 0 && !containerSessionId.equals("\"\""))
      token = new ItemInfo(containerSessionId);

    if (oldState != getState())
      dispatcher.visit(new UiTask(context, 10));
  }

  public final void setCookie(String value) {
    int oldState = getState();

    // A null or empty value clears the cookie, which drops the state to 0 unless expired is set.
    if (value == null || value.length() == 0)
      cookie = null;
    else
      cookie = new PropertyMap(value);

    if (oldState != getState())
      dispatcher.visit(new UiTask(context, 10));
  }

  public final String getCookieValue(String key) {
    if (cookie == null)
      return null;
    else
      return cookie.getValue(key);
  }

  public final void setCookieValue(String key, String value) {
    int oldState = getState();

    // The cookie map is created empty on first write, so a single setCookieValue can move the
    // state away from 0 if a token already exists.
    if (cookie == null)
      cookie = new PropertyMap();
    cookie.setValue(key, value);

    if (oldState != getState())
      dispatcher.visit(new UiTask(context, 10));
  }

  public final String getCookieHeader() {
    // Without a cookie the header is empty; otherwise it has the form mob_session=<cookie text>;.
    if (cookie == null)
      return "";
    StringBuffer b = new StringBuffer();

    b.append("mob_session");
    b.append("=");
    b.append(cookie.toString());
    b.append(";");
    return b.toString();
  }

  public final void storeData(String key, Hashtable data) {
    CacheEntry entry = new CacheEntry();
    entry.timestamp = System.currentTimeMillis();
    StringBuffer b = new StringBuffer();
    String sep = "";
    // Keys and values are escaped and joined as k=v pairs separated by '|' in Hashtable
    // enumeration order; every value must be a String or the cast throws ClassCastException.
    for (Enumeration en = data.keys(); en.hasMoreElements();) {
      String k = (String) en.nextElement();
      b.append(sep);
      b.append(TextUtil.escape(k));
      b.append('=');
      b.append(TextUtil.escape((String) data.get(k)));
      sep = "|";
    }
    entry.data = b.toString();
    cache.put(key, entry);
  }

  public final Hashtable loadData(String key, boolean checkExpiry) {
    CacheEntry entry = (CacheEntry) cache.get(key);
    if (entry == null)
      return null;

    // The long literal makes the multiplication long; for example, timeoutSeconds 300 and
    // timestamp T expire at T + 300000 milliseconds.
    long expiryTime = entry.timestamp + timeoutSeconds * 1000L;
    // With checkExpiry false, stale entries are still returned.
    if (checkExpiry && expiryTime < System.currentTimeMillis())
      return null;

    String[] values = TextUtils.split(entry.data, '|', true);
    Hashtable data = new Hashtable();
    if (values != null)
      for (int i = 0; i < values.length; i++) {
        String[] pair = TextUtils.split(values[i], '=', true);
        // A pair without '=' maps to an empty value; pieces that split into any other count are
        // skipped.
        if (pair != null && pair.length == 1) {
          data.put(TextUtil.unescape(pair[0]), "");
        } else if (pair != null && pair.length == 2) {
          data.put(TextUtil.unescape(pair[0]), pair[1] == null ? "" : TextUtil.unescape(pair[1]));
        }
      }
    return data;
  }

  public final int getState() {
    // States are 3 for expired, 0 when token or cookie is missing, 1 when the token reports
    // isEditable, and 2 otherwise.
    if (expired)
      return 3;
    else if (token == null || cookie == null)
      return 0;
    else if (token.isEditable())
      return 1;
    else
      return 2;
  }

  public final void readFrom(DataInputStream input) throws IOException {
    // Reading starts at the entry count, so the timeoutSeconds int that writeTo writes first has
    // to be consumed by the caller before this call.
    int len = input.readInt();
    if (len > 0) {
      for (int i = 0; i < len; i++) {
        String key = input.readUTF();
        CacheEntry entry = new CacheEntry();
        entry.timestamp = input.readLong();
        entry.data = input.readUTF();
        // Entries with an empty key or empty data are dropped; this includes the placeholders
        // writeTo emits for expired entries.
        if (key != null && key.length() > 0 && entry.data != null && entry.data.length() > 0) {
          // expired?
          long expiryTime = entry.timestamp + timeoutSeconds * 1000L;
          // Expiry is checked against the current timeoutSeconds, so entries already stale at load
          // time are discarded.
          if (expiryTime >= System.currentTimeMillis()) {
            cache.put(key, entry);
          }
        }
      }
    }
  }

  public final void writeTo(DataOutputStream output) throws IOException {
    output.writeInt(timeoutSeconds);
    // A non-positive timeout saves no entries, writing only a zero count.
    if (timeoutSeconds <= 0) {
      output.writeInt(0);
    } else {
      // The count includes expired entries, which are written as empty placeholders so the reader
      // still finds exactly that many records.
      output.writeInt(cache.size());
      for (Enumeration keys = cache.keys(); keys.hasMoreElements();) {
        String key = (String) keys.nextElement();
        CacheEntry entry = (CacheEntry) cache.get(key);
        long expiryTime = entry.timestamp + timeoutSeconds * 1000L;
        if (expiryTime > System.currentTimeMillis()) {
          output.writeUTF(key);
          output.writeLong(entry.timestamp);
          output.writeUTF(entry.data);
        } else {
          // Write out as empty if expired
          output.writeUTF("");
          output.writeLong(0);
          output.writeUTF("");
        }
      }
    }
  }

  /**
   * The name is always written; a missing cookie is written as an empty string.
   */
  public final void writeCookie(DataOutputStream output) throws IOException {
    output.writeUTF("mob_session");
    output.writeUTF(cookie == null ? "" : cookie.toString());
  }

  public final void writeCount(DataOutputStream output) throws IOException {
    output.writeInt(count);
  }

  public static Class classRef;

  static {
    if (classRef == null)
      classRef = SessionState.class;
  }

  public static Class loadClass(String className) {
    try {
      // A missing class is rethrown as NoClassDefFoundError, so callers get an unchecked error
      // instead of a checked exception.
      return Class.forName(className);
    } catch (ClassNotFoundException e) {
      throw new NoClassDefFoundError(e.getMessage());
    }
  }

  public SessionState(MobileOptions context, NodeVisitor dispatcher) {
    this.context = context;
    this.dispatcher = dispatcher;
  }
}
