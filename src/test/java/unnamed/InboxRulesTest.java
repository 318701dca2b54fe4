package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.net.ServerSocket;
import java.util.Date;
import java.util.Vector;

import org.junit.Before;
import org.junit.Test;

/**
 * The inbox rules: order, selection, favourite and read state, delete and delete-all (which keeps
 * the favourites), and the flags of the server inbox surviving a restart through the record store.
 */
public class InboxRulesTest {

    private final Vector events = new Vector();
    private final NodeVisitor visitor = new NodeVisitor() {
        public void visit(UiTask task) { events.addElement(new Integer(task.getCode())); }
        public void visit(EventListener listener) { }
    };
    private MobileOptions options;

    @Before
    public void emulator() {
        new RecordStorageTest().emulator();
        options = new MobileOptions(visitor, null, new RecordStoreAccess(), "test");
    }

    /** A server inbox (kind "2") of fixed reports. */
    static Cache inbox(final ReportInfo[] reports) {
        return new Cache() {
            public ReportInfo findSpot(int id) {
                for (int i = 0; i < reports.length; i++) if (reports[i].version == id) return reports[i];
                return null;
            }
            public boolean hasSpot(int id, int two) { return findSpot(id) != null; }
            public int[] getSpotIds() {
                int[] ids = new int[reports.length];
                for (int i = 0; i < ids.length; i++) ids[i] = reports[i].version;
                return ids;
            }
            public Layout findLayoutAt(int id, int two, Registry env) { return null; }
            public void initialize(Registry env) { }
            public void addListener(CacheListener listener) { }
            public String getKind() { return "2"; }
            public boolean isClosed() { return false; }
        };
    }

    static ReportInfo report(int id, String title, long time) {
        ReportInfo info = new ReportInfo();
        info.version = id;
        info.title = title;
        info.label = "/content/" + title;
        info.name = title;
        info.date = new Date(time);
        return info;
    }

    private final ReportInfo[] reports = {report(1, "old", 1000), report(2, "new", 3000), report(3, "mid", 2000)};

    @Test
    public void newestFirstAndSelectionFollowsTheList() {
        RecordSource source = new Cache.CacheListener(visitor, options);
        source.accept(inbox(reports));
        TargetRef[] targets = source.getTargets();
        assertEquals(2, targets[0].target.version);
        assertEquals(3, targets[1].target.version);
        assertEquals(RecordSource.LISTED, targets[2].index);
        assertTrue(events.contains(new Integer(3)));
        assertNull(source.getSelected());
        source.onRemoved(3);
        assertEquals("mid", source.getSelected().title);
        assertEquals(1, source.getScroll());
        assertEquals(1, source.next().version);
        assertEquals(2, source.findIndex("/content/new", "new"));
        assertEquals(-1, source.findIndex("/content/new", "other"));
    }

    @Test
    public void flagsSurviveARestartAndDeleteAllKeepsFavourites() throws Exception {
        RecordSource source = new Cache.CacheListener(visitor, options);
        source.accept(inbox(reports));
        source.setEnabled(1, true);
        source.setRead(2, true);
        assertTrue(source.isShared());
        assertArrayEquals(new int[]{1}, source.getSelection());

        RecordSource restarted = new Cache.CacheListener(visitor, options);
        restarted.accept(inbox(reports));
        assertEquals(RecordSource.LISTED | RecordSource.READ, restarted.getTargets()[0].index);
        assertEquals(RecordSource.LISTED | RecordSource.FAVOURITE, restarted.getTargets()[2].index);
        restarted.setEnabled(1, false);
        restarted.setActive(true);
        assertFalse(restarted.isShared());

        restarted.setEnabled(3, true);
        restarted.remove(reports[1]);
        assertEquals(2, restarted.getTargets().length);
        restarted.setSelection(restarted.getSelection());
        assertEquals(1, restarted.getTargets().length);
        assertEquals(3, restarted.getTargets()[0].target.version);
        assertTrue(events.contains(new Integer(7)));
    }

    /**
     * Save for offline use (job 10): the server inbox downloads a report from the server stand-in
     * in chunks of the largest message size into the record store; after a restart (a new storage
     * and cache over the same record store) it opens with no server, named by its own DB.
     */
    @Test
    public void savedReportIsDownloadedInChunksAndOpensAfterARestart() throws Exception {
        int port;
        ServerSocket free = new ServerSocket(0);
        port = free.getLocalPort();
        free.close();
        stubs.server.ReportServer.main(new String[]{"--port", Integer.toString(port), "--auth", "none"});
        options.setUrl("http://127.0.0.1:" + port + "/mobile/", false);
        options.maxMessageSize = 4000;
        ServerConnection connection = new ServerConnection(new HttpServiceRequest(options, null), null, options,
                new XmlParserFactory(), visitor, new Filter[0]);
        SyncCache inbox = new SyncCache(connection, null,
                new RecordStorage(RecordStoreManager.INSTANCE, MainController.inboxOwner, null), visitor, null, options);
        // the server inbox that the logon reply lists is synchronised on its own thread: left out here
        connection.inbox = null;
        inbox.initialize(null);
        ReportInfo info = connection.fetchEntry("/sales/sales-by-region", null);
        // its DB (about 14 kB) takes four requests of 4000 bytes
        inbox.save(info, "/sales/sales-by-region", null);

        SyncCache restarted = new SyncCache(connection, null,
                new RecordStorage(RecordStoreManager.INSTANCE, MainController.inboxOwner, null), visitor, null, options);
        restarted.initialize(null);
        assertArrayEquals(new int[]{info.version}, restarted.getSpotIds());
        assertEquals("Sales by Region", restarted.findSpot(info.version).label);
        Layout layout = restarted.findLayoutAt(info.version, 0, null);
        assertEquals("/sales/sales-by-region", layout.info.name);
        assertTrue(layout.pageCount() > 1);
        restarted.remove(info.version);
        SyncCache again = new SyncCache(connection, null,
                new RecordStorage(RecordStoreManager.INSTANCE, MainController.inboxOwner, null), visitor, null, options);
        again.initialize(null);
        assertEquals(0, again.getSpotIds().length);
    }
}
