package unnamed;

import java.util.Enumeration;
import java.util.Hashtable;

// Purpose: Maintains a list of text key-value pairs

public final class PropertyMap {
  /**
   * Hashtable rejects null keys and values, so a stored value is never null.
   */
  private final Hashtable values = new Hashtable();
  /**
   * Cached toString() result; null marks it stale.
   */
  private String serialized;

  public PropertyMap()
  {
    this.serialized = "";
  }

  public PropertyMap(String serialized)
  {
    if ((serialized == null) || (serialized.length() == 0)) {
      this.serialized = "";
      return;
    }

    // Check for and remove surrounding quotes
    if (serialized.startsWith("\"") && serialized.endsWith("\""))
    {
      serialized = serialized.substring(1);
      serialized = serialized.substring(0, serialized.length() - 1);
    }

    // Save the serialized data
    this.serialized = serialized;

    // Look for key-value pairs
    for (int k, i = 0; i < serialized.length(); i = k + 1)
    {
      // Find the position of the next key-value pair
      if ((k = serialized.indexOf('|', i)) == -1) k = serialized.length();

      // Skip empty entries
      if (i >= k) continue;

      // Locate the equals sign that allows us to parse the key and value
      String entry = serialized.substring(i, k);
      // The key ends at the first '=': "a=b=c" gives key "a" and value "b=c". Entries without '='
      // are dropped.
      int equals = entry.indexOf('=');
      if (equals == -1) continue;

      // Parse the key
      String key = entry.substring(0, equals);
      // Empty keys, as in "=x", are dropped.
      if ((key == null) || (key.length() == 0)) continue;

      // Parse the value and add the key-value pair to the list
      try {
        // Values that fail to unescape are dropped; for a duplicate key the later entry wins.
        String value = StringUtil.unescape(entry.substring(equals + 1), '*');
        values.put(key, value);
      }
      catch (StringIndexOutOfBoundsException e)
      {
      }
    }
  }

  // Property accessors

  public final String getValue(final String key)
  {
    return (String)values.get(key);
  }

  public final void setValue(final String key, final String value)
  {
    // Only a real change clears the cache.
    if (TextUtils.compareStrings(value, (String)values.get(key)) != 0) {
      values.put(key, value);
      this.serialized = null;
    }
  }

  // Overriding object methods

  public final String toString()
  {
    // Use the cached value if possible
    if (this.serialized == null)
    {
      // Create a new string buffer
      StringBuffer buffer = new StringBuffer();
      buffer.append("\"");

      // Add each name-value pair to the buffer
      String sep = "";
      // Hashtable key order is unspecified, so equal maps may serialize differently.
      Enumeration enumeration = values.keys();
      while (enumeration.hasMoreElements())
      {
        String key = (String)enumeration.nextElement();
        String value = (String)values.get(key);

        buffer.append(sep);
        buffer.append(key);
        buffer.append('=');
        buffer.append(StringUtil.escape(value, '*'));
        sep = "|";
      }
      buffer.append("\"");

      // Save the serialized data so we don't have to repeat this
      this.serialized = buffer.toString();
    }

    // Return the serialized data
    return this.serialized;
  }

  public final boolean equals(final Object o)
  {
    if (o == null) return false;
    if (o instanceof PropertyMap == false) return false;
    final PropertyMap rhs = (PropertyMap)o;

    // Ensure the number of properties is the same
    if (this.values.size() != rhs.values.size()) return false;

    // Compare each property
    Enumeration enumeration = values.keys();
    while (enumeration.hasMoreElements())
    {
      String key = (String)enumeration.nextElement();
      // A key missing from rhs yields null, which compares unequal.
      if (((String)values.get(key)).equals((String)rhs.values.get(key)))
        continue;
      else return false;
    }

    return true;
  }
}
