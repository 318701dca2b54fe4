/*
 * Answers layout callbacks for a component by combining a GridLayout model with a CellLayout.
 * measure returns edge flags for table cells (kind 3) and a default offset for kind 7. canLayout
 * tests the low four bits of that result, and fit tries every available adjustment in turn.
 */
package unnamed;

public class PruningChecker implements LayoutCallback
{

    public PruningChecker(GridLayout model, CellLayout spotHandler)
    {
        this.model = model;
        this.spotHandler = spotHandler;
    }

    /**
     * Any other kind returns 0, which canLayout treats as unable to lay out.
     */
    public final int measure(Component check)
    {
        switch(check.kind)
        {
        case 7:
            return CellLayout.getDefaultOffset();

        case 3:
            TableCell cell = (TableCell)check;
            return spotHandler.getEdgeFlags(cell);
        }
        return 0;
    }

    /**
     * All three adjustments run even after one succeeds, and the result is true if any of them
     * reported true. The model's layout manager goes first, always given false for grow, then the
     * kind-specific step, then scrolling the component's absolute bounds into view.
     */
    public final boolean fit(Component check, boolean grow, int amount, boolean checkDown)
    {
        boolean result = false;
        if(model.getLayoutManager().fit(model, false, amount, checkDown))
            result = true;
        switch(check.kind)
        {
        case 7:
            if(CellLayout.isFixed())
                result = true;
            break;

        case 3:
            TableCell cell = (TableCell)check;
            if(spotHandler.tryResize(cell, amount, checkDown))
                result = true;
            break;
        }
        Rect rect = check.getAbsoluteBounds();
        if(check.root.scroll.scrollToVisible(rect, amount, checkDown))
            result = true;
        return result;
    }

    public final boolean canLayout(Component check, LayoutContext planner)
    {
        int flags;
        // Equivalent to (flags & 15) != 0: a measure of 5 gives true, and 16 gives false.
        if(((flags = measure(check)) & 1) != 0 || (flags & 2) != 0 || (flags & 4) != 0 || (flags & 8) != 0)
            return true;
        else
            return false;
    }

    private GridLayout model;

    private CellLayout spotHandler;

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
            ownClass = PruningChecker.class;
    }
}
