package unnamed;

import static org.junit.Assert.*;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import org.junit.Test;

public class OpcodeInterpreterTest {

    /** Writes a DB in the demo format: magic, version, code records, strings, blobs. */
    static byte[] db(int[][] codes, String[] strings) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        out.writeInt(57040);
        out.writeInt(1);
        out.writeInt(codes.length);
        for (int i = 0; i < codes.length; i++) {
            out.writeInt(codes[i][0]);
            out.writeInt(codes[i].length > 1 ? codes[i][1] : 0);
            out.writeInt(codes[i].length > 2 ? codes[i][2] : 0);
        }
        out.writeInt(strings.length);
        for (int i = 0; i < strings.length; i++) {
            out.writeInt(i);
            out.writeUTF(strings[i]);
        }
        out.writeInt(1);
        out.writeInt(0);
        out.writeInt(3);
        out.write(new byte[] { 7, 8, 9 });
        return bytes.toByteArray();
    }

    private static final String[] STRINGS = { "Sales", "grid", "Hello", "World", "a@b.com", "c@d.com",
            "Hi there", "x&y", "subject", "body" };

    private static final int[][] PAGE = {
        { 1, 0, 0 },        // 0 header: name = "Sales"
        { 71 },             // 1 page start
        { 64 },             // 2 BodyBegin
        { 73, 1 },          // 3 TableBegin "grid"
        { 82, 1, 1 },       // 4 one fixed column and row
        { 83 },             // 5 TableRow
        { 80, 1, 1 },       // 6 TableCell
        { 84, 2 },          // 7 Text "Hello"
        { 80, 1, 1 },       // 8 TableCell (closes the first)
        { 84, 3 },          // 9 Text "World"
        { 81 },             // 10 TableEnd
        { 68 },             // 11 NextLine
        { 84, 2 },          // 12 Text "Hello"
        { 65 },             // 13 BodyEnd
        { 72 },             // 14 page end
        { 117, 4 },         // 15 MailTo
        { 118, 5 },         // 16 MailToCC
        { 120, 8, 6 },      // 17 MailToSubBody: subject
        { 120, 9, 7 },      // 18 MailToSubBody: body
    };

    private static Layout load(int[][] codes) throws Exception {
        Layout layout = new Layout();
        layout.load(5, WrappedStore.load(new ByteArrayInputStream(db(codes, STRINGS))));
        return layout;
    }

    private static Component run(Layout layout, int[][] codes) throws Exception {
        Component root = new Component(0, 0);
        ChartPacket batch = new ChartPacket(layout.rootPath, layout.getPage(0));
        batch.attach(root, true);
        OpcodeInterpreter.execute(batch, layout.getPage(0), -1, 72);
        if (batch.getRoot() != root)
            return null;
        batch.commit(0);
        return root;
    }

    @Test
    public void pageBuildsComponentTree() throws Exception {
        Layout layout = load(PAGE);
        assertEquals("Sales", layout.info.name);
        assertEquals(5, layout.info.version);
        assertEquals(1, layout.pageCount());

        Component root = run(layout, PAGE);
        assertNotNull(root);
        assertEquals(1, root.startPos);
        assertEquals(15, root.endPos);
        Component body = root.getChild(0);
        assertEquals(1, body.kind);
        assertEquals(2, body.startPos);
        assertEquals(14, body.endPos);
        assertEquals(2, body.childCount);

        GridLayout grid = (GridLayout) body.getChild(0);
        assertEquals("grid", grid.name);
        assertEquals(1, grid.getFixedWidth2());
        assertEquals(1, grid.getFixedHeight2());
        assertEquals(11, grid.endPos);

        TextItem after = (TextItem) body.getChild(1);
        assertEquals("Hello", after.text);
        assertTrue(after.hasFlag(2097152));
        assertTrue(after.hasFlag(16384));
        assertEquals(12, after.startPos);
        assertEquals(13, after.endPos);
    }

    @Test
    public void cellClosedByNextCellEndsBeforeIt() throws Exception {
        Layout layout = load(PAGE);
        ChartPacket batch = new ChartPacket(layout.rootPath, 3);
        batch.attach(new Component(0, 0), true);
        OpcodeInterpreter.execute(batch, 3, 8, -1);
        TableCell first = (TableCell) batch.getTarget();
        OpcodeInterpreter.execute(batch, 8, 9, -1);
        assertEquals(6, first.startPos);
        assertEquals(8, first.endPos);
        assertEquals("Hello", ((TextItem) first.getChild(0)).text);
    }

    @Test
    public void badNestingLeavesRootOpen() throws Exception {
        int[][] codes = { { 71 }, { 64 }, { 97 }, { 72 } };
        assertNull(run(load(codes), codes));
        int[][] unclosed = { { 71 }, { 64 }, { 72 } };
        assertNull(run(load(unclosed), unclosed));
    }

    @Test
    public void mailOpcodesBuildMailtoUrl() throws Exception {
        Layout layout = load(PAGE);
        MailItem mail = new MailItem(layout.rootPath);
        OpcodeInterpreter.execute(mail, 15, 19, -1);
        assertEquals("mailto:a@b.com?cc=c@d.com&subject=Hi%20there&body=x%26y", mail.getUrl());
    }

    @Test
    public void drillTargetsOfFirstPage() throws Exception {
        String[] strings = { "Target", "/content/report", "p", "string" };
        int[][] codes = { { 71 }, { 103 }, { 110, 0 }, { 105, 1 }, { 106, 2, 3 }, { 104 }, { 72 }, { 103 } };
        Layout layout = new Layout();
        layout.load(1, DemoFile.read(new ByteArrayInputStream(db(codes, strings))));
        ItemBuilder items = new ItemBuilder(layout.rootPath);
        OpcodeInterpreter.execute(items, layout.getPage(0), -1, 72);
        assertEquals(1, items.items.size());
        DrillTarget target = (DrillTarget) items.items.elementAt(0);
        assertEquals("Target", target.label);
        assertTrue(target.toXml().indexOf("<cmPath>/content/report</cmPath>") != -1);
    }

    @Test
    public void badDbIsRejected() throws Exception {
        byte[] bytes = db(PAGE, STRINGS);
        bytes[3] = 0;
        try {
            DemoFile.read(new ByteArrayInputStream(bytes));
            fail();
        } catch (CodedException e) {
            assertEquals(2016, e.code);
        }
        try {
            load(PAGE).rootPath.getData(1);
            fail();
        } catch (CodedException e) {
            assertEquals(1200, e.code);
        }
    }
}
