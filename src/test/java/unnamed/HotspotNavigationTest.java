package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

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
