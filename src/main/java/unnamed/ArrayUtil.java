package unnamed;

import java.util.Vector;

/**
 * Array and vector helpers missing from CLDC.
 */
public final class ArrayUtil {

    /**
     * A null array copies to null.
     */
    public static int[] copyArray(int[] source) {
        if (source == null) {
            return null;
        }
        int[] copy = new int[source.length];
        System.arraycopy(source, 0, copy, 0, source.length);
        return copy;
    }

    /**
     * Sorts a vector of IntRange by start, in place. Insertion sort keeps equal starts in their
     * order; the vectors are short.
     */
    public static void sort(Vector vector) {
        for (int i = 1; i < vector.size(); i++) {
            IntRange range = (IntRange) vector.elementAt(i);
            int j = i - 1;
            while (j >= 0 && ((IntRange) vector.elementAt(j)).start > range.start) {
                vector.setElementAt(vector.elementAt(j), j + 1);
                j--;
            }
            vector.setElementAt(range, j + 1);
        }
    }
}
