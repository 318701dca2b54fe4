package unnamed;

import static org.junit.Assert.*;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import org.junit.Test;

public class TableLayoutTest {

    private static final String[] STRINGS = { "grid", "Region", "Sales", "North", "1200", "South", "950",
            "a much longer caption here" };

    /** A table with a fixed header row and two body rows of text cells. */
    private static final int[][] PAGE = {
        { 71 },             // page start
        { 64 },             // BodyBegin
        { 73, 0 },          // TableBegin "grid"
        { 82, 0, 1 },       // no fixed column, one fixed (header) row
        { 83 },             // TableRow
        { 80, 1, 1 }, { 84, 1 },    // Region
        { 80, 1, 1 }, { 84, 2 },    // Sales
        { 83 },
        { 80, 1, 1 }, { 84, 3 },    // North
        { 80, 1, 1 }, { 84, 4 },    // 1200
        { 83 },
        { 80, 1, 1 }, { 84, 5 },    // South
        { 80, 1, 1 }, { 84, 6 },    // 950
        { 81 },             // TableEnd
        { 65 },             // BodyEnd
        { 72 },             // page end
    };

    /** Text 6 pixels a character and 10 high at zoom 100, scaled with the zoom; draws nothing. */
    static class Surface implements DrawingSurface {
        private double scale = 1.0;
        public void translate(int x, int y) {}
        public BitmapImage decodeImage(int id, byte[] data) { return null; }
        public BitmapImage createImage(int w, int h) { return null; }
        public DrawingSurface subImage(int w, int h) { return new Surface(); }
        public void reset() {}
        public void drawImage(int x, int y, BitmapImage image) {}
        public boolean drawTile(int x, int y, int w, int h, BitmapImage image) { return false; }
        public void drawRect(int x, int y, int w, int h) {}
        public void drawText(int x, int y, String text) {}
        public String drawBorders(boolean[] shown, int[] colors, int x, int y, int w, int h) { return null; }
        public void drawLine(int x1, int y1, int x2, int y2) {}
        public String fillRect(int x, int y, int w, int h) { return null; }
        public int getLineHeight() { return 10; }
        public BitmapImage snapshot() { return null; }
        public BitmapImage encodeImage() { return null; }
        public Dimension measureString(String s) { return new Dimension(getTextWidth(s), getTextHeight(s)); }
        public int getTextWidth(String s) { return (int)(6 * s.length() * scale); }
        public int getTextHeight(String s) { return (int)(10 * scale); }
        public boolean applyScale(double scale) { return true; }
        public void setColor(int color) {}
        public void setFont(int font, double scale) { this.scale = scale; }
    }

    private static byte[] db(int[][] codes) throws Exception {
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
        out.writeInt(STRINGS.length);
        for (int i = 0; i < STRINGS.length; i++) {
            out.writeInt(i);
            out.writeUTF(STRINGS[i]);
        }
        out.writeInt(0);
        return bytes.toByteArray();
    }

    private static GridLayout layOut(int[][] codes) throws Exception {
        Layout layout = new Layout();
        layout.load(1, WrappedStore.load(new ByteArrayInputStream(db(codes))));
        ProjectView view = layout.createView(0, 240, 320, new Surface(), null, null, null, Registry.DEFAULT);
        Vector tables = view.tree.collectFlagged(0, true);
        for (int i = 0; i < tables.size(); i++)
            if (((Component)tables.elementAt(i)).kind == 2)
                return (GridLayout)tables.elementAt(i);
        return null;
    }

    private static Rect cell(GridLayout table, int row, int column) {
        return table.findHit(row, column).getBounds();
    }

    @Test
    public void tableCellsTakeTheirColumnWidthAndRowHeight() throws Exception {
        GridLayout table = layOut(PAGE);
        assertNotNull(table);
        // the header row is the fixed part, the body rows scroll
        assertEquals(2, table.rightPart.childCount);
        assertEquals(4, table.cornerPart.childCount);
        // a column is as wide as its widest text ("Region" 36, "Sales" 30), plus the text's
        // 2-pixel inset and a 1-pixel gap on each side; a row is one 10-pixel line plus the same
        for (int row = 0; row < 3; row++) {
            assertEquals(42, cell(table, row, 0).width);
            assertEquals(36, cell(table, row, 1).width);
            assertEquals(16, cell(table, row, 0).height);
            assertEquals(42, cell(table, row, 1).left);
        }
        assertEquals(16, cell(table, 2, 0).top - cell(table, 1, 0).top);
        assertEquals(78, table.getBounds().width);
        assertEquals(48, table.getBounds().height);
    }

    @Test
    public void downMovesThroughEveryRowOfTheTable() throws Exception {
        // 3 rows of 2 columns: CursorMover checks rows against getColumnCount, as GridLayout's
        // lists hold them, so Down does not stop at row 2
        GridLayout table = layOut(PAGE);
        ProjectView view = table.root;
        view.history.rebuildItemList();
        view.history.focusItemWith(table.findHit(0, 0), 1, 1);
        view.handleKey(8, 1, 5);
        view.handleKey(8, 1, 5);
        assertSame(table.findHit(2, 0), view.history.getFocusedItem());
    }

    @Test
    public void zoomingOutShrinksTheColumnsAndRows() throws Exception {
        GridLayout table = layOut(PAGE);
        table.root.setScale(new Surface(), 50, null, 0, Registry.DEFAULT);
        // at 50% a column takes half its width at 100%, and a row one 5-pixel line and a 1-pixel
        // inset on each side
        assertEquals(21, cell(table, 0, 0).width);
        assertEquals(18, cell(table, 1, 1).width);
        assertEquals(7, cell(table, 2, 0).height);
        assertEquals(39, table.getBounds().width);
    }

    @Test
    public void longTextWrapsWithinItsCell() throws Exception {
        int[][] page = (int[][])PAGE.clone();
        page[13] = new int[] { 84, 7 };     // "a much longer caption here" in place of "1200"
        GridLayout table = layOut(page);
        // over 15 characters, the text wraps at about half its width: two lines
        assertEquals(26, cell(table, 1, 1).height);
        assertTrue(cell(table, 1, 1).width < 6 * STRINGS[7].length());
        assertEquals(cell(table, 1, 1).height, cell(table, 1, 0).height);
    }

    @Test
    public void findTypedWithCapitalsHighlightsItsMatch() throws Exception {
        GridLayout table = layOut(PAGE);
        assertTrue(table.root.load("NORth") > 0);
        // the text drawn right after a yellow fill is a highlighted match
        final Vector highlighted = new Vector();
        table.root.submitRequest(new Surface() {
            int color;
            boolean marked;
            public void setColor(int color) { this.color = color; }
            public String fillRect(int x, int y, int w, int h) { marked = color == Colors.yellowHighlight; return null; }
            public void drawText(int x, int y, String text) { if (marked) highlighted.addElement(text); marked = false; }
        }, new Rect(0, 0, 240, 320));
        assertEquals(1, highlighted.size());
        assertEquals("North", highlighted.elementAt(0));
    }

    @Test
    public void aWideCellBesideATallOneIsLaidOut() throws Exception {
        // Region is two rows high, so North, two columns wide, starts in the last column
        GridLayout table = layOut(new int[][] { { 71 }, { 64 }, { 73, 0 }, { 82, 0, 0 },
            { 83 }, { 80, 1, 2 }, { 84, 1 }, { 80, 1, 1 }, { 84, 2 },
            { 83 }, { 80, 2, 1 }, { 84, 3 },
            { 83 }, { 80, 2, 1 }, { 84, 5 },
            { 81 }, { 65 }, { 72 } });
        assertEquals(cell(table, 0, 1).height + cell(table, 1, 1).height, cell(table, 0, 0).height);
        assertEquals(cell(table, 0, 1).height, cell(table, 1, 1).top);
    }

    @Test
    public void textScrolledIntoViewIsDrawn() throws Exception {
        final int[] drawn = {0};
        final TextMetrics metrics = new TextMetrics() {
            public int getHeight() { return 10; }
            public int getSize() { return 0; }
            public double getScale() { return 1.0; }
            public int measureWidth(String text) { return 6 * text.length(); }
            public void drawText(Graphics g, String text, int x, int y, int alignment) { drawn[0]++; }
        };
        ClipCanvas screen = new ClipCanvas(240, 320, new Graphics(), new ObjectCache(new FontFactory() {
            public Object getObject(int style, double scale) { return metrics; }
        }), null);
        // a line 500 pixels down its text item, with the view scrolled down 400: on screen at 100
        screen.translate(0, -400);
        screen.drawText(0, 500, "North");
        assertEquals(1, drawn[0]);
    }
}
