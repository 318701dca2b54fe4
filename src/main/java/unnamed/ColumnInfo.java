/*
 * Plain mutable holder for one column's caption, width, format and default value.
 */
package unnamed;

public final class ColumnInfo
{

    public ColumnInfo()
    {
    }

    public String caption;

    public int width;

    public String format;

    public String defaultValue;
}
