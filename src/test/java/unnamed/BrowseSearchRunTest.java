package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.util.Vector;

import org.junit.Test;

/**
 * Browse (job 5), search (job 6) and run a found report (job 7) through the real ServerConnection
 * against the server stand-in started in-process.
 */
public class BrowseSearchRunTest {

    @Test
    public void foldersAreListedOpenedAndLeft() throws Exception {
        int port = ServerLogonTest.startServer();
        ServerLogonTest.Dispatcher dispatcher = new ServerLogonTest.Dispatcher();
        MobileOptions options = new MobileOptions(dispatcher, new StringUtils(), ServerLogonTest.NO_STORE, "test");
        PathResolver folders = new PathResolver(ServerLogonTest.connect(options, dispatcher, port, new Vector()));

        // Folders end in "/" (ItemListParser's itemType folder), reports do not.
        String[] root = folders.loadLines("/");
        assertEquals("sales/", root[0]);
        assertEquals("status", root[2]);
        String[] sales = folders.loadLines("/sales/");
        assertEquals("sales-by-region", sales[0]);
        assertEquals("archive/", sales[3]);
        ColumnInfo report = (ColumnInfo) folders.readObject("/sales/sales-by-region");
        assertEquals(3, report.width);
        assertEquals("/sales/sales-by-region", report.format);
        assertEquals(1, ((ColumnInfo) folders.readObject("/sales/archive/")).width);
        // ".." goes back out to the parent folder, which is listed already.
        assertEquals("/sales/", folders.lookup("/sales/archive/"));
        assertTrue(folders.hasKey("/"));
    }

    @Test
    public void aSearchListsTheReportsAndOneOfThemRunsInChunks() throws Exception {
        int port = ServerLogonTest.startServer();
        ServerLogonTest.Dispatcher dispatcher = new ServerLogonTest.Dispatcher();
        MobileOptions options = new MobileOptions(dispatcher, new StringUtils(), ServerLogonTest.NO_STORE, "test");
        Vector actions = new Vector();
        ServerConnection connection = ServerLogonTest.connect(options, dispatcher, port, actions);

        ItemEntry[] found = connection.fetchRows("REGION", null);
        assertEquals(Names.searchAction, actions.elementAt(actions.size() - 1));
        assertEquals(4, found.length);
        assertEquals("Sales by Region", found[3].label);
        assertEquals("/sales/sales-by-region", found[3].sourcePath);
        // ReportListHandler keeps the cmPath as the name the search screen opens.
        assertEquals("/sales/sales-by-region", found[3].name);
        assertEquals(0, connection.fetchRows("no such report", null).length);

        ReportInfo info = connection.fetchEntry(found[3].name, null);
        options.maxMessageSize = 4000;
        byte[] db = SyncCache.download(connection, options, info.version, null);
        // Chunks of 4000 bytes: the first reply tells the length, the rest follow.
        int chunks = 0;
        for (int i = 0; i < actions.size(); i++)
            if (Names.downloadDbAction.equals(actions.elementAt(i)))
                chunks++;
        assertTrue(chunks > 1);
        assertEquals((db.length + 3999) / 4000, chunks);
        Layout layout = new Layout();
        layout.load(info.version, WrappedStore.load(new ByteArrayInputStream(db)));
        assertEquals(3, layout.pageCount());

        // Page 1: title, banner, then the grid whose header row and region column stay fixed.
        ProjectView view = layout.createView(0, 240, 320, new TableLayoutTest.Surface(), null, null, Storage.EMPTY, Registry.DEFAULT);
        GridLayout grid = null;
        Vector all = view.tree.collectFlagged(0, true);
        for (int i = 0; i < all.size(); i++)
            if (((Component) all.elementAt(i)).kind == 2)
                grid = (GridLayout) all.elementAt(i);
        assertEquals(1, grid.getFixedHeight2());
        assertEquals(1, grid.getFixedWidth2());
        // Parts: the header row (Q1..Total), the region column, and the 4 x 5 scrolling body.
        assertEquals(5, grid.rightPart.childCount);
        assertEquals(4, grid.bottomPart.childCount);
        assertEquals(20, grid.cornerPart.childCount);
        // Text marks its parents as holding text, which offers Find on the report.
        assertTrue(view.tree.hasFlag(16384));
    }
}
