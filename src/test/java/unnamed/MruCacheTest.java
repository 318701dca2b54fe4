package unnamed;

import static org.junit.Assert.assertEquals;

import java.util.Enumeration;
import java.util.Vector;

import org.junit.Test;

/** The recent-servers list of the options (job 2) is written through MruCache.keys. */
public class MruCacheTest {
    @Test
    public void keysListsEveryEntryOldestFirstAndEvictsTheOldest() {
        MruCache cache = new MruCache(2);
        cache.put("a", "1");
        cache.put("b", "2");
        cache.put("a", "3");
        cache.put("c", "4");
        Vector keys = new Vector();
        for (Enumeration e = cache.keys(); e.hasMoreElements();) {
            keys.addElement(e.nextElement());
        }
        assertEquals("[a, c]", keys.toString());
        assertEquals(null, cache.get("b"));
    }
}
