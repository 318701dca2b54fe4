package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.rms.RecordStoreNotFoundException;

/**
 * The inbox model: the reports of the current Cache as a list of TargetRefs, sorted by the
 * options' order, with the selected report and per-report flags in TargetRef.index: 1 listed,
 * 2 favourite, 4 read, 8 failed. The flags of the server inbox (cache kind "2") are kept in the
 * record store, so they survive a restart. Changes are announced on the NodeVisitor: 3 the inbox
 * was (re)loaded, 5 synchronising started, 7 the list changed.
 */
public class RecordSource implements EventListener {

    public static final int LISTED = 1;
    public static final int FAVOURITE = 2;
    public static final int READ = 4;
    public static final int FAILED = 8;

    /** Record store holding the flags of the server inbox. */
    public static String flagsStoreName = "Report Viewer.inbox";

    private final NodeVisitor visitor;
    private final MobileOptions options;
    public Cache cache;
    private Vector targets = new Vector();
    private Hashtable flags = new Hashtable();
    private int selected = -1;
    private UiTask lastEvent;

    public RecordSource(NodeVisitor visitor, MobileOptions options) {
        this.visitor = visitor;
        this.options = options;
    }

    /**
     * Shows the reports of another cache; the flags of the server inbox are read back from the
     * record store.
     */
    public final synchronized void accept(Cache cache) {
        this.cache = cache;
        this.selected = -1;
        this.flags = isKept() ? loadFlags() : new Hashtable();
        reload();
        this.visitor.visit(new UiTask(this, 3));
    }

    /**
     * Called by the cache: 2 while it synchronises with the server, any other code once its
     * reports changed.
     */
    public final void onEvent(UiTask event) {
        this.lastEvent = event;
        if (event.getCode() == 2) {
            this.visitor.visit(new UiTask(this, 5));
            return;
        }
        synchronized (this) {
            reload();
        }
        this.visitor.visit(new UiTask(this, 3));
    }

    public final UiTask getLastEvent() {
        return this.lastEvent;
    }

    private boolean isKept() {
        return this.cache != null && "2".equals(this.cache.getKind());
    }

    /** Rebuilds the list from the cache, keeping each report's flags; new reports are unread. */
    private void reload() {
        Vector list = new Vector();
        if (this.cache != null) {
            int[] ids = this.cache.getSpotIds();
            for (int i = 0; i < ids.length; i++) {
                ReportInfo info = this.cache.findSpot(ids[i]);
                if (info == null || indexOf(list, ids[i]) != -1) {
                    continue;
                }
                TargetRef ref = new TargetRef(info);
                Integer kept = (Integer)this.flags.get(new Integer(info.version));
                ref.index = kept == null ? LISTED : kept.intValue() | LISTED;
                insertSorted(list, ref);
            }
        }
        this.targets = list;
    }

    private void insertSorted(Vector list, TargetRef ref) {
        Comparator order = this.options.mode == null ? Comparator.DEFAULT : this.options.mode;
        int at = list.size();
        while (at > 0 && order.compare(((TargetRef)list.elementAt(at - 1)).target, ref.target) > 0) {
            at--;
        }
        list.insertElementAt(ref, at);
    }

    private static int indexOf(Vector list, int id) {
        for (int i = 0; i < list.size(); i++) {
            if (((TargetRef)list.elementAt(i)).target.version == id) {
                return i;
            }
        }
        return -1;
    }

    public final synchronized TargetRef[] getTargets() {
        TargetRef[] result = new TargetRef[this.targets.size()];
        this.targets.copyInto(result);
        return result;
    }

    private TargetRef find(int id) {
        int i = indexOf(this.targets, id);
        return i == -1 ? null : (TargetRef)this.targets.elementAt(i);
    }

    public final synchronized ReportInfo getRecord(int id) {
        TargetRef ref = find(id);
        if (ref != null) {
            return ref.target;
        }
        return this.cache == null ? null : this.cache.findSpot(id);
    }

    /**
     * The id of a listed report with this label and name, or -1.
     */
    public final synchronized int findIndex(String label, String name) {
        for (int i = 0; i < this.targets.size(); i++) {
            ReportInfo info = ((TargetRef)this.targets.elementAt(i)).target;
            if (same(info.label, label) && same(info.name, name)) {
                return info.version;
            }
        }
        return -1;
    }

    private static boolean same(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }

    /**
     * The first report in the order of the given options, or null for an empty inbox.
     */
    public final synchronized TargetRef findTarget(MobileOptions options) {
        TargetRef first = null;
        Comparator order = options.mode == null ? Comparator.DEFAULT : options.mode;
        for (int i = 0; i < this.targets.size(); i++) {
            TargetRef ref = (TargetRef)this.targets.elementAt(i);
            if (first == null || order.compare(ref.target, first.target) < 0) {
                first = ref;
            }
        }
        return first;
    }

    // ---- selection

    /** The inbox list moved its selection to this report. */
    public final synchronized void onRemoved(int version) {
        this.selected = version;
    }

    public final synchronized void setCursor(int id) {
        this.selected = id;
    }

    public final synchronized ReportInfo getSelected() {
        TargetRef ref = find(this.selected);
        return ref == null ? null : ref.target;
    }

    /** The list position of the selected report, 0 when none is selected. */
    public final synchronized int getScroll() {
        int i = indexOf(this.targets, this.selected);
        return i == -1 ? 0 : i;
    }

    /**
     * Selects the report after the selected one (the first when none is) and returns it; null for
     * an empty inbox.
     */
    public final synchronized ReportInfo next() {
        if (this.targets.size() == 0) {
            return null;
        }
        int i = indexOf(this.targets, this.selected) + 1;
        ReportInfo info = ((TargetRef)this.targets.elementAt(i % this.targets.size())).target;
        this.selected = info.version;
        return info;
    }

    // ---- flags

    /** Favourite on or off. */
    public final void setEnabled(int id, boolean favourite) {
        setFlag(id, FAVOURITE, favourite);
    }

    public final void setRead(int id, boolean read) {
        setFlag(id, READ, read);
    }

    private void setFlag(int id, int flag, boolean on) {
        synchronized (this) {
            TargetRef ref = find(id);
            if (ref == null) {
                return;
            }
            ref.index = on ? ref.index | flag : ref.index & ~flag;
            this.flags.put(new Integer(id), new Integer(ref.index));
            saveFlags();
        }
        this.visitor.visit(new UiTask(this, 7));
    }

    /** Marks every report read (true) or unread (false). */
    public final void setActive(boolean read) {
        synchronized (this) {
            for (int i = 0; i < this.targets.size(); i++) {
                TargetRef ref = (TargetRef)this.targets.elementAt(i);
                ref.index = read ? ref.index | READ : ref.index & ~READ;
                this.flags.put(new Integer(ref.target.version), new Integer(ref.index));
            }
            saveFlags();
        }
        this.visitor.visit(new UiTask(this, 7));
    }

    /** True while some report is unread. */
    public final synchronized boolean isShared() {
        for (int i = 0; i < this.targets.size(); i++) {
            if ((((TargetRef)this.targets.elementAt(i)).index & READ) == 0) {
                return true;
            }
        }
        return false;
    }

    /** The ids of the favourites, which delete-all keeps. */
    public final synchronized int[] getSelection() {
        Vector ids = new Vector();
        for (int i = 0; i < this.targets.size(); i++) {
            TargetRef ref = (TargetRef)this.targets.elementAt(i);
            if ((ref.index & FAVOURITE) != 0) {
                ids.addElement(ref.target);
            }
        }
        int[] result = new int[ids.size()];
        for (int i = 0; i < result.length; i++) {
            result[i] = ((ReportInfo)ids.elementAt(i)).version;
        }
        return result;
    }

    /**
     * Keeps only the given reports: every other one is deleted.
     */
    public final void setSelection(int[] keep) throws CodedException {
        TargetRef[] all = getTargets();
        for (int i = 0; i < all.length; i++) {
            boolean kept = false;
            for (int j = 0; j < keep.length; j++) {
                kept |= keep[j] == all[i].target.version;
            }
            if (!kept) {
                remove(all[i].target);
            }
        }
    }

    /**
     * Deletes a report from the inbox, and from the record store when the server inbox keeps it.
     */
    public final void remove(ReportInfo report) throws CodedException {
        synchronized (this) {
            if (this.cache instanceof SyncCache) {
                ((SyncCache)this.cache).remove(report.version);
            }
            int i = indexOf(this.targets, report.version);
            if (i != -1) {
                this.targets.removeElementAt(i);
            }
            this.flags.remove(new Integer(report.version));
            if (this.selected == report.version) {
                this.selected = -1;
            }
            saveFlags();
        }
        this.visitor.visit(new UiTask(this, 7));
    }

    // ---- record store

    private Hashtable loadFlags() {
        Hashtable table = new Hashtable();
        RecordStoreHandle store = null;
        try {
            store = RecordStoreManager.INSTANCE.open(CacheKeys.makeKey(flagsStoreName), false);
            DataInputStream in = new DataInputStream(new ByteArrayInputStream(store.getRecord(1)));
            for (int n = in.readInt(); n > 0; n--) {
                int id = in.readInt();
                table.put(new Integer(id), new Integer(in.readInt()));
            }
        } catch (RecordStoreNotFoundException e) {
            // nothing kept yet
        } catch (Exception e) {
            BufferConfig.log(RecordSource.class, 3, "inbox flags not read: " + e);
        } finally {
            close(store);
        }
        return table;
    }

    private void saveFlags() {
        if (!isKept()) {
            return;
        }
        RecordStoreHandle store = null;
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            DataOutputStream out = new DataOutputStream(bytes);
            out.writeInt(this.flags.size());
            for (Enumeration e = this.flags.keys(); e.hasMoreElements();) {
                Integer id = (Integer)e.nextElement();
                out.writeInt(id.intValue());
                out.writeInt(((Integer)this.flags.get(id)).intValue());
            }
            out.close();
            byte[] record = bytes.toByteArray();
            String name = CacheKeys.makeKey(flagsStoreName);
            try {
                RecordStoreManager.INSTANCE.delete(name);
            } catch (RecordStoreNotFoundException e) {
            }
            store = RecordStoreManager.INSTANCE.open(name, true);
            store.addRecord(record, 0, record.length);
        } catch (Exception e) {
            BufferConfig.log(RecordSource.class, 3, "inbox flags not saved: " + e);
        } finally {
            close(store);
        }
    }

    private static void close(RecordStoreHandle store) {
        try {
            if (store != null) {
                store.close();
            }
        } catch (Throwable t) {
        }
    }
}
