package unnamed;

/**
 * A simple implementation of the quicksort algorithm that can be used to
 * sort an array of objects. The sort order is given by an ItemComparator.
 */
public final class QuickSort {

    /**
     * Sort an array of objects in place. If the array is already sorted
     * it is returned without modification.
     *
     * @param items the array of items to sort
     * @param c an item comparator used to test whether items are in the correct order.
     * @return the sorted array
     */
    public static Object[] sort(Object[] items, ItemComparator c) {
        if(isSorted(items, c)) {
            return items;
        }
        quickSort(items, c, 0, items.length - 1);
        return items;
    }

    /**
     * Check to see if a set of objects is already sorted
     *
     * @param items the items to check
     * @param c a comparator use to test whether items are correctly ordered
     * @return true iff the objects are already in sorted order
     */
    private static boolean isSorted(Object[] items, ItemComparator c) {
        for (int i = 1; i < items.length; i++) {
            if(c.compare(items[i], items[i - 1]) < 0) {
                return false;
            }
        }

        return true;
    }

    /**
     * Sort an array using the quicksort algorithm. NOTE: arr is modified to result
     * in the sorted array.
     *
     * @param arr the array to sort
     * @param c an item comparator used to test whether items are in the correct order.
     * @param start the index within arr of the beginning of the array segment to be sorted
     * @param end the index within arr of the end (inclusive) of the array segment to be sorted
     */
    private static void quickSort(Object[] arr, ItemComparator c, int start, int end) {
        // Segments of zero or one item are already sorted and end the recursion.
        if(start < end) {
            int p = partition(arr, c, start, end);
            // If the split lands on the last index, the left part would be the whole segment again
            // and recursion would never shrink, so the split is moved one step left.
            p = (p == end) ? p - 1 : p;
            quickSort(arr, c, start, p);
            quickSort(arr, c, p + 1, end);
        }
    }

    /**
     * Partition an array of objects around its first item as the pivot,
     * grouping the items into those that are less than the pivot and those
     * that are not.
     *
     * @param arr the array to partition
     * @param c an item comparator used to test whether items are in the correct order.
     * @param start the index within arr of the beginning of the array segment to partition
     * @param end the index within arr of the end (inclusive) of the array segment to partition
     * @return the index at which the segment is split.
     */
    private static int partition(Object[] arr, ItemComparator c, int start, int end) {
        // The first item of the segment is the pivot, so input in reverse order gives the deepest
        // recursion.
        Object pivot = arr[(start)];
        int lBound = start, uBound = end;

        while(true) {
            // Items at or above the pivot are left on the upper side, so items equal to the pivot
            // end up to the right of the split.
            while(c.compare(arr[uBound], pivot) >= 0 && lBound < uBound) {
                uBound--;
            }

            while(c.compare(arr[lBound], pivot) < 0 && lBound < uBound) {
                lBound++;
            }
            if(lBound < uBound) {
                Object t = arr[lBound];
                arr[lBound] = arr[uBound];
                arr[uBound] = t;

            } else {
                // The bounds have met, so items before this index are less than the pivot.
                return uBound;
            }
        }
    }
}
