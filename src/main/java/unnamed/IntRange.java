/*
 * Holds an inclusive start and end pair; the IntRangeSet argument is not stored.
 */
package unnamed;

public final class IntRange {
    public int start;
    public int end;

    public IntRange(IntRangeSet intRangeSet, int i, int j)
    {
        start = i;
        end = j;
    }
}
