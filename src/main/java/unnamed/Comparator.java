/*
 * Defines two orderings for ReportInfo objects, chosen by integer code through fromCode: title
 * then ascending version, or newest date first then descending version. Arguments that are not
 * both ReportInfo compare as equal, and a null title or date sorts before a set one. priority
 * holds the code each ordering was built with.
 */
package unnamed;

public abstract class Comparator
  implements ItemComparator
{
  public final int priority;
  public static Comparator nameComparator = new Comparator(1) {
    public final int compare(Object o1, Object o2) {
      if (!(o1 instanceof ReportInfo) || !(o2 instanceof ReportInfo))
      {
        return 0;
      }
      ReportInfo info1 = (ReportInfo)o1;
      ReportInfo info2 = (ReportInfo)o2;
      if (info1.title == null) {
        if (info2.title == null) {
          return 0;
        }
        return -1;
      }
      if (info2.title == null) {
        return 1;
      }
      int c;
      // Equal titles fall back to version; versions 3 and 5 give -1, so the lower version comes
      // first.
      if ((c = info1.title.compareTo(info2.title)) == 0) {
        return Comparator.compare(info1.version, info2.version);
      }
      return c;
    }
  };

  public static Comparator dateComparator = new Comparator(2)
  {
    public final int compare(Object o1, Object o2) {
      if (!(o1 instanceof ReportInfo) || !(o2 instanceof ReportInfo))
      {
        return 0;
      }
      ReportInfo info1 = (ReportInfo)o1;
      ReportInfo info2 = (ReportInfo)o2;
      if (info1.date == null)
      {
        if (info2.date == null) {
          return 0;
        }
        return -1;
      }
      if (info2.date == null) {
        return 1;
      }

      // A later date returns -1, so the newest report sorts first; on equal dates the swapped
      // arguments put the higher version first.
      if (info1.date.getTime() < info2.date.getTime())
        return 1;
      if (info1.date.getTime() > info2.date.getTime()) {
        return -1;
      }
      return Comparator.compare(info2.version, info1.version);
    }
  };

  /** The order used when a stored code is unknown: by date. */
  public static Comparator DEFAULT = dateComparator;

  /**
   * The private constructor leaves the two static instances as the only orderings.
   */
  private Comparator(int p)
  {
    this.priority = p;
  }

  public abstract int compare(Object paramObject1, Object paramObject2);

  /**
   * Code 1 gives by-name and 2 by-date; any other code gives DEFAULT.
   */
  public static final Comparator fromCode(int code)
  {
    switch (code) {
    case 1:
      return nameComparator;
    case 2:
      return dateComparator;
    }

    return DEFAULT;
  }

  private static int compareInts(int a, int b) {
    if (a < b)
      return -1;
    if (a > b)
      return 1;
    return 0;
  }

  /**
   * Returns only -1, 0 or 1 by comparison rather than subtraction, so extreme values cannot
   * overflow the result.
   */
  public static int compare(int x0, int x1)
  {
    return compareInts(x0, x1);
  }
}
