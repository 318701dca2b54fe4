/*
 * Maps a bit set of flags to status messages supplied by subclasses through getEntry.
 */
package unnamed;

public abstract class FlagSetResolver implements ItemConstants
{
  public abstract int ordinalOf(Object entry);

  public abstract StatusMessage getEntry(int code);

  public abstract int codeOf(Object entry);

  public final StatusMessage[] getFlagged(int flagSet)
  {
    int value = flagSet;
    int flaggedCount = 0;
    // clear the sign bit so the shifts below end
    if (value < 0) {
      value ^= Integer.MIN_VALUE;
    }
    int key = value;
    // Counts set bits to size the result; for 10 (binary 1010) the count is 2.
    while (key != 0) {
      flaggedCount += (key & 1);
      key >>= 1;
    }
    StatusMessage[] result = new StatusMessage[flaggedCount];
    int mask = 1;
    int resultIndex = 0;
    key = value;
    // Walks bits from low to high, passing each set bit as a one-bit mask, so 10 asks getEntry(2)
    // and then getEntry(8).
    do {
      if (key <= 0)
      {
        break;
      }
      if ((key & 1) > 0) {
        StatusMessage m = getEntry(mask);
        if (m != null) {
          result[resultIndex++] = m;
        }
      }
      key >>= 1;
      mask <<= 1;
    } while (true);
    // getEntry may return null, so the filled part is copied to an exact-size array; no messages
    // gives the shared EMPTY_ITEMS.
    if (resultIndex > 0) {
      StatusMessage[] trim = new StatusMessage[resultIndex];
      System.arraycopy(result, 0, trim, 0, resultIndex);
      return trim;
    }
    return ItemConstants.EMPTY_ITEMS;
  }
}
