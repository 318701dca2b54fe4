/*
 * Pairs an array of StringPair items with a separate integer count field.
 */
package unnamed;

public final class IndexedArray
{

    public IndexedArray()
    {
    }

    public StringPair[] items;

    public int count;
}
