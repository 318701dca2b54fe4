/*
 * Keeps a set of ints as inclusive IntRange entries in a Vector, sorted by start and, after add or
 * parse, merged when they overlap or touch. add and remove change single values, and toSpec and
 * parse convert to and from text such as "1-3,5". The lookups stop scanning early, so they depend
 * on the entries being sorted.
 */
package unnamed;

import java.util.Vector;

public final class IntRangeSet {

    public Vector ranges;

    public IntRangeSet()
    {
        ranges = new Vector();
    }

    public final boolean contains(int i)
    {
        int j;
        if((j = indexOfRange(i)) != -1)
            return true;
        else
            return false;
    }

    /**
     * Example: with [1-3] and [5-6], adding 4 inserts [4-4] at index 1, and mergeAdjacent then
     * joins everything into [1-6].
     */
    public final void add(int i)
    {
        int j;
        if((j = indexOfRange(i)) != -1)
            return;
        j = insertionIndex(i);
        IntRange range = new IntRange(this, i, i);
        ranges.insertElementAt(range, j);
        mergeAdjacent();
    }

    /**
     * Shrinks the range that holds i, or splits it. For example, removing 3 from [1-5] leaves
     * [1-2] and [4-5], while removing 4 from [4-4] makes start 5 exceed end 4, so the range is
     * dropped.
     */
    public final void remove(int i)
    {
        int k;
        if((k = indexOfRange(i)) == -1)
            return;
        IntRange range;
        if((range = rangeAt(k)).start == i)
            range.start++;
        else
        if(range.end == i)
        {
            range.end--;
        } else
        {
            // Split the range around the removed value
            IntRange lower = new IntRange(this, range.start, i - 1);
            IntRange upper = new IntRange(this, i + 1, range.end);
            ranges.setElementAt(lower, k);
            ranges.insertElementAt(upper, k + 1);
        }
        IntRange current;
        // After a split, index k holds the lower piece, which is never empty, so only a one-value
        // range that shrank past itself is removed.
        if((current = rangeAt(k)).start > current.end)
        {
            ranges.removeElementAt(k);
        }
    }

    /**
     * Writes single-value ranges as "5" and others as "1-3", separated by commas, for example
     * "1-3,5".
     */
    public final String toSpec()
    {
        StringBuffer stringbuffer = new StringBuffer();
        int j = ranges.size();
        for(int i = 0; i < j; i++)
        {
            if(i != 0)
                stringbuffer.append(',');
            IntRange range;
            if((range = rangeAt(i)).start == range.end)
            {
                stringbuffer.append(Integer.toString(range.start));
            } else
            {
                stringbuffer.append(Integer.toString(range.start));
                stringbuffer.append('-');
                stringbuffer.append(Integer.toString(range.end));
            }
        }

        return stringbuffer.toString();
    }

    /**
     * A null or empty string gives an empty set. Blank pieces between commas are skipped, and a
     * piece that is not a number throws NumberFormatException. The list is sorted before merging
     * because mergeAdjacent only joins neighbours.
     */
    public final void parse(String s)
        throws NumberFormatException
    {
        Vector vector = new Vector();
        if(s == null || s.length() == 0)
        {
            ranges = vector;
            return;
        }
        int j = 0;
        int i;
        for(i = s.indexOf(',', 1); i != -1; i = s.indexOf(',', j + 1))
        {
            IntRange range;
            if((range = parseRange(s.substring(j, i))) != null)
            {
                vector.addElement(range);
            }
            j = i + 1;
        }

        IntRange lastRange;
        // Parses the text after the last comma, or the whole string when there is no comma.
        if(j < s.length() && (lastRange = parseRange(s.substring(j))) != null)
            vector.addElement(lastRange);
        ArrayUtil.sort(vector);
        ranges = vector;
        mergeAdjacent();
    }

    private IntRange parseRange(String s)
        throws NumberFormatException
    {
        if(s == null)
            return null;
        s = s.trim();
        if(s.length() == 0)
            return null;
        int k;
        IntRange range;
        // Text with no dash is a single value; otherwise it is split at the first dash, so "2-7"
        // becomes start 2 and end 7.
        if((k = s.indexOf('-')) == -1)
        {
            int i = Integer.parseInt(s);
            range = new IntRange(this, i, i);
        } else
        {
            int j = Integer.parseInt(s.substring(0, k));
            int l = Integer.parseInt(s.substring(k + 1));
            range = new IntRange(this, j, l);
        }
        return range;
    }

    private IntRange rangeAt(int i)
    {
        return (IntRange)ranges.elementAt(i);
    }

    /**
     * Linear scan that stops as soon as a range starts past i, since no later range can hold it.
     */
    private int indexOfRange(int i)
    {
        int j = ranges.size();
        for(int k = 0; k < j; k++)
        {
            IntRange range = rangeAt(k);
            if(i >= range.start && i <= range.end)
                return k;
            if(range.start > i)
                break;
        }

        return -1;
    }

    /**
     * Returns the first index whose start is at least i, or the size of the list when every start
     * is smaller.
     */
    private int insertionIndex(int i)
    {
        int k = ranges.size();
        int j;
        for(j = 0; j < k && i > rangeAt(j).start; j++);
        return j;
    }

    /**
     * Joins a range into the previous one when it starts no more than one past the previous end;
     * for example, [1-3], [4-6], [9-9] becomes [1-6], [9-9]. The earlier range object is widened
     * in place, and the Vector is replaced only if some merge happened.
     */
    private void mergeAdjacent()
    {
        int j = ranges.size();
        Vector vector = new Vector(j);
        boolean flag = false;
        if(j <= 1)
            return;
        IntRange last = rangeAt(0);
        vector.addElement(last);

        for(int i = 1; i < j; i++)
        {
            IntRange next;
            if((next = rangeAt(i)).start <= last.end + 1)
            {
                last.end = Math.max(last.end, next.end);
                flag = true;
            } else
            {
                vector.addElement(next);
                last = next;
            }
        }

        if(flag)
            ranges = vector;
    }
}
