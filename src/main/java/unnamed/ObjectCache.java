/*
 * Caches font-factory objects per style for the most recent scale. Style bit 8 always gets one
 * object, built at construction with scale 0.7. Other styles use their low three bits as a slot,
 * and any change of scale empties all eight slots.
 */
package unnamed;

public final class ObjectCache {

    private final Object cache[];
    private final Object defaultValue;
    private final FontFactory source;
    private double lastScale;

    public ObjectCache(FontFactory factory) {
        source = factory;
        cache = new Object[8];
        lastScale = 1.0D;
        defaultValue = source.getObject(8, 0.69999999999999996D);
    }

    public final Object get(int style, double scale) {

        Object obj = null;
        if ((style & 8) == 8) {
            obj = defaultValue;
        } else {
            // cached entries are only valid for one scale
            if (scale != lastScale) {
                clearCache();
                lastScale = scale;
            }
            // Masking keeps the slot within 0..7, e.g. style 18 has bit 8 clear and maps to slot
            // 2.
            style &= 7;
            if (cache[style] != null) {
                obj = cache[style];
            } else {
                obj = source.getObject(style, scale);
                cache[style] = obj;
            }
        }
        return obj;
    }

    private void clearCache() {
        for (int i = 0; i < cache.length; i++) {
            cache[i] = null;
        }
    }
}
