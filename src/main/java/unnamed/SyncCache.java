package unnamed;

import java.util.Date;
import java.util.Vector;

/**
 * The server inbox, kind "2": reports downloaded for offline use with ServerConnection.fetchBytes
 * in chunks and kept in a Storage under their id, so they open with no server and are read back
 * by initialize after a restart. A report older than the lease (Lease.DurationHours, kept by the
 * options as getSessionTimeout seconds) is dropped once the lease is known.
 */
public final class SyncCache implements Cache {

    private final ServerConnection connection;
    private final Environment executor;
    private final Storage storage;
    private final NodeVisitor visitor;
    private final StringUtils strings;
    private final MobileOptions options;
    private final Vector reports = new Vector();
    private CacheListener listener;
    private boolean initialized;

    public SyncCache(ServerConnection connection, Environment executor, Storage storage, NodeVisitor visitor,
                     StringUtils strings, MobileOptions options) {
        this.connection = connection;
        this.executor = executor;
        this.storage = storage;
        this.visitor = visitor;
        this.strings = strings;
        this.options = options;
        // The inbox ids in the server's replies are synchronised into this cache.
        connection.inbox = this;
    }

    public final String getKind() {
        return "2";
    }

    public final boolean isClosed() {
        return false;
    }

    public final void addListener(CacheListener listener) {
        this.listener = listener;
    }

    /**
     * Reads back the reports kept in the storage; one that no longer reads is left out.
     */
    public final synchronized void initialize(Registry env) throws CodedException {
        if (this.initialized) {
            return;
        }
        this.initialized = true;
        ReportEntry[] entries = this.storage.list();
        for (int i = 0; i < entries.length; i++) {
            try {
                int id = Integer.parseInt(entries[i].name);
                Layout layout = load(id);
                if (layout != null && find(id) == null) {
                    this.reports.addElement(ReportInfo.fromRecord(layout));
                }
            } catch (Exception e) {
                BufferConfig.log(SyncCache.class, 3, "stored report " + entries[i].name + " not read: " + e);
            }
        }
        dropExpired();
    }

    private Layout load(int id) throws CodedException {
        DataSource source = this.storage.open(Integer.toString(id), false);
        if (source == null) {
            return null;
        }
        Layout layout = new Layout();
        layout.load(id, source);
        return layout;
    }

    private ReportInfo find(int id) {
        for (int i = 0; i < this.reports.size(); i++) {
            ReportInfo info = (ReportInfo)this.reports.elementAt(i);
            if (info.version == id) {
                return info;
            }
        }
        return null;
    }

    public final synchronized ReportInfo findSpot(int id) {
        return find(id);
    }

    public final synchronized boolean hasSpot(int id, int two) {
        return find(id) != null;
    }

    public final synchronized int[] getSpotIds() {
        int[] ids = new int[this.reports.size()];
        for (int i = 0; i < ids.length; i++) {
            ids[i] = ((ReportInfo)this.reports.elementAt(i)).version;
        }
        return ids;
    }

    public final Layout findLayoutAt(int id, int two, Registry env) throws CodedException {
        if (env != null) {
            env.store(ResourceKeys.open1, ResourceKeys.open2, ResourceKeys.openButton);
        }
        if (!hasSpot(id, two)) {
            return null;
        }
        return load(id);
    }

    /**
     * Downloads a report the server described, keeps it and adds it to the inbox; the report is
     * filed under the name it was asked for.
     */
    public final ReportInfo save(ReportInfo info, String name, Registry env) throws CodedException {
        byte[] data = download(this.connection, this.options, info.version, env);
        this.storage.write(Integer.toString(info.version), data);
        info.name = name;
        synchronized (this) {
            ReportInfo old = find(info.version);
            if (old != null) {
                this.reports.removeElement(old);
            }
            this.reports.addElement(info);
        }
        changed(3);
        return info;
    }

    /**
     * Fetches the reports of the server inbox that are not kept yet; the listener sees 2 while
     * this runs.
     */
    public final void sync(IntArraySet ids, Registry env) throws CodedException {
        changed(2);
        try {
            for (int i = 0; i < ids.size; i++) {
                if (hasSpot(ids.get(i), 0)) {
                    continue;
                }
                ReportInfo info = this.connection.fetchEntry(Integer.toString(ids.get(i)), env);
                if (info != null) {
                    save(info, Integer.toString(ids.get(i)), env);
                }
            }
        } finally {
            dropExpired();
            changed(3);
        }
    }

    public final void remove(int id) throws CodedException {
        synchronized (this) {
            ReportInfo info = find(id);
            if (info != null) {
                this.reports.removeElement(info);
            }
        }
        this.storage.delete(Integer.toString(id));
    }

    /** Deletes the reports older than the lease; nothing when no lease is set. */
    private void dropExpired() {
        long lease = this.options.getSessionTimeout() * 1000L;
        if (lease <= 0) {
            return;
        }
        long now = new Date().getTime();
        int[] ids = getSpotIds();
        for (int i = 0; i < ids.length; i++) {
            ReportInfo info = findSpot(ids[i]);
            if (info != null && info.date != null && info.date.getTime() + lease < now) {
                try {
                    remove(ids[i]);
                } catch (CodedException e) {
                    BufferConfig.log(SyncCache.class, 3, "expired report " + ids[i] + " not deleted: " + e);
                }
            }
        }
    }

    private void changed(int code) {
        if (this.listener != null) {
            this.listener.onEvent(new UiTask(this, code));
        }
    }

    /**
     * The whole database of a report, fetched in chunks of the largest message the server
     * accepts.
     */
    public static byte[] download(ServerConnection connection, MobileOptions options, int id, Registry env)
            throws CodedException {
        int chunk = options.maxMessageSize > 0 ? options.maxMessageSize : 128000;
        int[] total = new int[1];
        if (env != null) {
            env.store(ResourceKeys.downloadReport1, ResourceKeys.downloadReport2, ResourceKeys.downloadReportButton);
        }
        byte[] first = connection.fetchBytes(id, chunk, total, true, env);
        if (first.length >= total[0]) {
            return first;
        }
        byte[] data = new byte[total[0]];
        System.arraycopy(first, 0, data, 0, first.length);
        int offset = first.length;
        while (offset < data.length) {
            int read = connection.fetchBytesInto(id, chunk, data, offset, true, env);
            if (read <= 0) {
                throw new CodedException(2019, "couldn't download render; nothing returned at offset " + offset);
            }
            offset += read;
        }
        return data;
    }
}
