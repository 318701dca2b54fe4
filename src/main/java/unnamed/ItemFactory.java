/*
 * Resolver that maps flag values to menu entries and objects to flag codes. getEntry builds
 * labelled StatusMessages for flags 2, 4 and 32 and returns null for any other value. ordinalOf
 * gives 32 for any non-null object, and codeOf gives flag codes for ColumnInfo objects and -1 for
 * anything else.
 */
package unnamed;

public final class ItemFactory extends FlagSetResolver {
    private final StringUtils resources;

    public ItemFactory(final StringUtils resources) {
        this.resources = resources;
    }

    public final StatusMessage getEntry(final int flags) {
        switch (flags) {
            case 2:
                return new StatusMessage(flags, this.resources.normalizeText(ResourceKeys.menuBack), null);
            case 4:
                return new StatusMessage(flags, this.resources.normalizeText(ResourceKeys.menuRunReport), null);
            case 32:
                return new StatusMessage(flags, this.resources.normalizeText(ResourceKeys.menuOpen), null);
        }
        return null;
    }

    public final int ordinalOf(final Object o) {
        if (o != null) {
            return 32;
        }
        return -1;
    }

    public final int codeOf(final Object o) {
        if (o instanceof ColumnInfo) {
            final ColumnInfo columnInfo = (ColumnInfo) o;
            // A ColumnInfo defaults to flag 2, the back entry.
            int n = 2;
            if (columnInfo != null && columnInfo.width == 3) {
                // 6 is flags 2 and 4 together, adding the run-report entry when the width is 3.
                n = 6;
            }
            return n;
        }
        return -1;
    }
}
