package unnamed;

import java.util.Hashtable;

/**
 * Values kept per scale factor. Putting null removes the entry, so get answers null as for a miss.
 */
public final class ValueCache {
    private final Hashtable values = new Hashtable();

    public final void put(double key, Object value) {
        if (value == null) {
            values.remove(new Double(key));
        } else {
            values.put(new Double(key), value);
        }
    }

    public final Object get(double key) {
        return values.get(new Double(key));
    }
}
