package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import java.io.ByteArrayInputStream;

import org.junit.Test;

/**
 * Arrow keys on a shown report (job 7) reach ProjectView.handleKey with ScreenCanvas's codes
 * (1 left, 2 right, 7 up, 8 down); KeyNavigator moves the focus between hotspots through
 * FocusManager, or scrolls the view by a quarter when there is none to move to.
 */
public class HotspotNavigationTest {
    private static ProjectView view(int contentHeight) {
        ProjectView view = new ProjectView(new Layout(), 0, "0", 0, 100, 100, null, null, Storage.EMPTY);
        view.tree.bounds.set(0, 0, 100, contentHeight);
        view.scroll.setContentSize(100, contentHeight);
        return view;
    }

    private static Component hotspot(ProjectView view, int x, int y) {
        Component c = new FormField(1);
        c.flags |= 16384;
        c.bounds.set(x, y, 40, 10);
        // Components are told apart by their span of the report code.
        c.startPos = x * 1000 + y;
        c.endPos = c.startPos + 1;
        view.tree.addChild(c);
        return c;
    }

    @Test
    public void arrowsMoveToTheHotspotInThatDirection() {
        ProjectView view = view(100);
        Component a = hotspot(view, 0, 0);
        Component b = hotspot(view, 50, 0);
        Component c = hotspot(view, 0, 30);
        view.history.rebuildItemList();
        view.history.sortItems();
        assertSame(a, view.history.getFocusedItem());

        view.handleKey(2, 1, 5);
        assertSame(b, view.history.getFocusedItem());
        view.handleKey(1, 1, 5);
        assertSame(a, view.history.getFocusedItem());
        view.handleKey(8, 1, 5);
        assertSame(c, view.history.getFocusedItem());
        view.handleKey(7, 1, 5);
        assertSame(a, view.history.getFocusedItem());
    }

    @Test
    public void chartArrowsGoToTheHotspotTheStreamNames() throws Exception {
        // a chart (96) with a picture and three hotspots: SpotBegin (x, y in 16.16), SpotIndex, then
        // the index of the hotspot to the left (124), right (125), up (126) and down (127)
        int[][] page = { { 71 }, { 64 }, { 96 }, { 89, 0 },
            { 98, 0x4000, 0x4000 }, { 123, 0 }, { 124, -1 }, { 125, 1 }, { 126, -1 }, { 127, 2 }, { 99 },
            { 98, 0xC000, 0x4000 }, { 123, 1 }, { 124, 0 }, { 125, -1 }, { 126, -1 }, { 127, -1 }, { 99 },
            { 98, 0x4000, 0xC000 }, { 123, 2 }, { 124, -1 }, { 125, -1 }, { 126, 0 }, { 127, -1 }, { 99 },
            { 97 }, { 65 }, { 72 } };
        Layout layout = new Layout();
        layout.load(1, WrappedStore.load(new ByteArrayInputStream(OpcodeInterpreterTest.db(page, new String[0]))));
        ProjectView view = layout.createView(0, 240, 320, new TableLayoutTest.Surface(), null, null, null, Registry.DEFAULT);
        FocusManager spots = view.history;
        assertNotNull(spots.getFocusedItem());
        assertSame(spots.getIndexedItem(0), spots.getFocusedItem());
        // placed on the chart, so its 8-pixel marker is drawn when it has the focus
        assertEquals(8, spots.getFocusedItem().getBounds().width);

        view.handleKey(2, 1, 5);
        assertSame(spots.getIndexedItem(1), spots.getFocusedItem());
        view.handleKey(1, 1, 5);
        assertSame(spots.getIndexedItem(0), spots.getFocusedItem());
        view.handleKey(8, 1, 5);
        assertSame(spots.getIndexedItem(2), spots.getFocusedItem());
        view.handleKey(7, 1, 5);
        assertSame(spots.getIndexedItem(0), spots.getFocusedItem());
    }

    @Test
    public void withoutHotspotsDownScrollsAQuarterAndStopsAtTheEnd() {
        ProjectView view = view(130);
        view.history.rebuildItemList();

        view.handleKey(8, 1, 5);
        assertEquals(-25, view.scroll.offsetY);
        view.handleKey(8, 1, 5);
        assertEquals(-30, view.scroll.offsetY);
        view.handleKey(7, 1, 5);
        assertEquals(-5, view.scroll.offsetY);
        assertEquals(0, view.scroll.offsetX);
    }
}
