package unnamed;

/**
 * Built by GridLayout.initGrid once its cell geometry is known; it keeps the table and the
 * geometry it was built for.
 */
public final class Navigator
{
    private final GridLayout table;
    private final CellLayout geometry;

    public Navigator(GridLayout table, CellLayout geometry)
    {
        this.table = table;
        this.geometry = geometry;
    }
}
