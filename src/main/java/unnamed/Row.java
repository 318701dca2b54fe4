/*
 * Holds one row's cell vector, which the creator must assign; the RowAccess argument is ignored.
 */
package unnamed;

import java.util.Vector;

public final class Row
{

    public Vector cells;

    private Row()
    {
    }

    public Row(RowAccess rowaccess)
    {
        this();
    }
}
