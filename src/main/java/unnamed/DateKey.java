/*
 * Wraps a Date with the DateTimeBox that formats it, so a list can show the formatted text while
 * keys still match by instant.
 */
package unnamed;

import java.util.Date;

public final class DateKey
{
  private Date date;

  private DateTimeBox box;

  public DateKey(Date value, DateTimeBox box)
  {
    this.date = value;
    this.box = box;
  }

  public final String toString()
  {
    return box.formatDisplay(date);
  }

  public final int hashCode()
  {
    int result = 1;
    result = 31 * result + ((date == null) ? 0 : date.hashCode());
    result = 31 * result + ((box == null) ? 0 : box.hashCode());
    return result;
  }

  public final boolean equals(Object obj)
  {
    if (this == obj) {
      return true;
    }
    if (obj == null) {
      return false;
    }
    if (getClass() != obj.getClass()) {
      return false;
    }

    DateKey other = (DateKey)obj;
    // Equality rests only on the millisecond instant; the box is not compared.
    if (other.date.getTime() != date.getTime()) {
      return false;
    }
    return true;
  }
}
