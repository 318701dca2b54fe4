/*
 * In-memory Cache that keeps ReportInfo and Layout pairs in registration order and finds them by
 * the record's version number with a linear scan. register appends without checking for
 * duplicates, so lookups return the first match while getSpotIds lists every entry, duplicates
 * included. initialize and addListener do nothing, and isClosed always reports false.
 */
package unnamed;

import java.util.Enumeration;
import java.util.Vector;

public class SlotMap implements Cache {

    public SlotMap() {}

    /**
     * When env is non-null, three ResourceKeys values are stored into it before the lookup,
     * whether or not an entry is found.
     */
    public final Layout findLayout(int id, Registry env) {
        if (env != null)
            env.store(ResourceKeys.open1, ResourceKeys.open2, ResourceKeys.openButton);
        Entry entry;
        if ((entry = findEntry(id)) == null)
            return null;
        else
            return entry.layout;
    }

    /**
     * The second number is ignored; only id is matched.
     */
    public final Layout findLayoutAt(int id, int two, Registry env) {
        return findLayout(id, env);
    }

    /**
     * Goes through findLayout with Registry.DEFAULT, so the keys are stored into that registry as
     * a side effect whenever it is not null.
     */
    public final boolean hasSpot(int id, int two) {
        if (findLayoutAt(id, two, Registry.DEFAULT) == null)
            return false;
        else
            return true;
    }

    public final ReportInfo findSpot(int id) {
        Entry entry;
        if ((entry = findEntry(id)) == null)
            return null;
        else
            return entry.record;
    }

    /**
     * The array has one slot per entry, in registration order, each holding that record's version.
     */
    public final int[] getSpotIds() {
        int ids[] = new int[entries.size()];
        int i = 0;
        for (Enumeration enumeration = entries.elements(); enumeration.hasMoreElements();) {
            Entry entry = (Entry)enumeration.nextElement();
            ids[i++] = entry.record.version;
        }
        return ids;
    }

    public final void initialize(Registry env)
            throws CodedException {
    }

    public final String getKind() {
        return "N";
    }

    public final void addListener(CacheListener listener) {
    }

    public final void register(ReportInfo record, Layout layout) {
        entries.addElement(new Entry(record, layout));
    }

    /**
     * Returns null when no record's version equals id.
     */
    private Entry findEntry(int id) {
        for (Enumeration enumeration = entries.elements(); enumeration.hasMoreElements();) {
            Entry entry;
            if ((entry = (Entry)enumeration.nextElement()).record.version == id)
                return entry;
        }

        return null;
    }

    public final boolean isClosed() {
        return false;
    }

    private final Vector entries = new Vector();

    public static Class ownClass;

    public static Class loadClass(String s)
    {
        try
        {
            return Class.forName(s);
        }
        catch(ClassNotFoundException classnotfoundexception)
        {
            throw new NoClassDefFoundError(classnotfoundexception.getMessage());
        }
    }

    static
    {
        if(ownClass == null)
            ownClass = SlotMap.class;
    }

    private static class Entry {

        Entry(ReportInfo record, Layout layout) {
            this.record = record;
            this.layout = layout;
        }

        public final ReportInfo record;

        public final Layout layout;
    }
}
