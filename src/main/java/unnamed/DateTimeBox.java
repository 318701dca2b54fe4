/*
 * Describes a date, time, date-time or interval prompt parameter. It parses stored string keys
 * into Date values, checks candidate values against the required, range and min/max rules, and
 * writes them out as XML prompt values. The type string picks the parse or format path in
 * getDates, parseDate, formatForXml and formatDisplay. normalize first trims seconds or
 * milliseconds according to the display flags. Intervals are held as Dates whose millisecond count
 * is days times 86,400,000 plus a time of day.
 */
package unnamed;

import java.util.Calendar;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;

public final class DateTimeBox extends PromptParam
{
  /**
   * Compared by reference against string literals throughout, which matches only because setType
   * interns the value; a string assigned directly without interning matches none of the branches
   * and falls to the date-time path.
   */
  public String type;

  private String calendar;

  public boolean displaySeconds;

  public boolean displayMilliseconds;

  public Date minDate;

  public Date maxDate;

  private String dateUi;

  private String clockMode;

  /**
   * Calendar fields cleared by truncate for minute precision; zeroedMillisField clears only
   * milliseconds.
   */
  public static final int[] zeroedFieldsTime = new int[]{
    Calendar.SECOND, Calendar.MILLISECOND
  };

  public static final int[] zeroedMillisField = new int[]{
    Calendar.MILLISECOND
  };

  public final String getTypeName()
  {
    // A null type or any value outside the four known names reports as PDTime.
    if (type != null) {
      if (type == "DATE") {
        return "PDate";
      }
      else
      if (type == "TIME") {
        return "PTime";
      }
      else
      if (type == "DATETIME") {
        return "PDTime";
      }
      else
      if (type == "INTERVAL") {
        return "PIntrvl";
      }
    }
    return "PDTime";
  }

  public final void setType(String type)
  {
    this.type = type.intern();
  }

  public final void setCalendar(String calendar)
  {
    this.calendar = calendar.intern();
  }

  public final int kind()
  {
    return 3;
  }

  /**
   * Each key of the inherited values table is parsed by the same type dispatch as parseDate. The
   * result follows Hashtable enumeration order, so it is not sorted. A null or empty table gives a
   * zero-length array.
   */
  public final Date[] getDates()
  {
    Hashtable values = this.values;
    if (values != null) {
      if (values.size() != 0) {
        Date[] dates = new Date[values.size()];
        int i = 0;
        Enumeration e = values.keys();
        while (e.hasMoreElements()) {
          String key = (String)e.nextElement();
          if (type == "INTERVAL") {
            dates[i++] = parseInterval(key);
          }
          else
          if (type == "TIME") {
            dates[i++] = TextUtils.parseTime(key);
          }
          else {
            dates[i++] = TextUtils.parseDate(key);
          }
        }
        return dates;
      }
    }
    return new Date[0];
  }

  public final boolean validate(Object value)
  throws CodedException
  {
    // An all-null value is valid unless the prompt is required, in which case it fails with code
    // 1404.
    if (PromptParam.allNull(value)) {
      if (required) {
        throw new CodedException(1404,
          new String[]{ label() });
      }
      return true;
    }

    Date[] array;
    if (value instanceof Date[]) {
      array = (Date[]) value;
    }
    else
    if (value instanceof Date) {
      array = new Date[]{ (Date)value };
    }
    else {
      throw new IllegalArgumentException("PDateTimeBox accepts Date[] only");
    }

    if (required) {
      // && binds tighter than ||, so a required prompt fails on an empty array, or, when it is a
      // range, on any length other than two.
      if ((array.length == 0) || range && (array.length != 2)) {
        throw new CodedException(1404,
          new String[]{ label() });
      }
    }
    // A start later than its end fails with code 1403, and the message carries the formatted end
    // date; intervals are exempt from this order check.
    if (range && (type != "INTERVAL") && (array.length == 2) &&
        (array[0] != null) && (array[1] != null) && isAfter(array[0], array[1])) {
      throw new CodedException(
        1403,
          new String[]{
            label(),
            formatDisplay(array[1]),
          }
        );
    }
    else
    if (required && (type == "INTERVAL") && (array[0].getTime() == 0)) {
      throw new CodedException(1404,
        new String[]{ label() });
    }
    // minDate and maxDate are used without null checks, so both must be set before a value is
    // validated. A null date is an open range bound, as formatValue writes it.
    for (int i = 0; i < array.length; i++) {
      // Null entries skip the bound check; any other entry outside [minDate, maxDate] fails with
      // code 1400 and reports both bounds.
      if ((array[i] != null) && (isBefore(array[i], minDate) || isAfter(array[i], maxDate))) {
        throw new CodedException(
          1400,
            new String[]{
              label(), formatDisplay(minDate), formatDisplay(maxDate)
            }
          );
      }
    }
    return true;
  }

  /**
   * Compares raw millisecond counts, so time zones play no part; a null argument throws
   * NullPointerException.
   */
  public static boolean isAfter(Date a, Date b)
  {
    return a.getTime() > b.getTime();
  }

  public static boolean isBefore(Date a, Date b)
  {
    return a.getTime() < b.getTime();
  }

  /**
   * Item XML is collected in params and copied into buffer only for a required prompt or when a
   * written date marked the value non-empty. The toXml(empty) header is inserted at position 0
   * last, once empty is known. A required prompt with an all-null value returns "" with no XML at
   * all.
   */
  public final String formatValue(Object value)
  {
    StringBuffer params = new StringBuffer();
    StringBuffer buffer = new StringBuffer();
    buffer.append("<values>");
    boolean empty = true;
    if (PromptParam.allNull(value)) {
      if (required) {
        return "";
      }
    }
    else {
      Date[] dates;
      if (value instanceof Date) {
        dates = new Date[]{ (Date)value };
      }
      else {
        dates = (Date[])value;
      }
      int length = dates.length;
      for (int i = 0; i < length; i++) {
        params.append("<item>");
        // In a range, entries pair up: i is advanced inside the pair, so three dates give a
        // RangePValue of dates 0 and 1, then a SimplePValue of date 2.
        if (range && (dates.length > (i + 1))) {
          params.append("<RangePValue>");
          params.append("<inclusive>true</inclusive>");
          Date start = dates[i++];
          // A null or Long.MIN_VALUE bound is left out, so the range is open on that side.
          if ((start != null) && (start.getTime() > Long.MIN_VALUE)) {
            params.append("<start>");
            // Date.toString is never empty, so any date written here clears the empty flag.
            if ((start.toString()).length() != 0) {
              empty = false;
            }
            params.append(
              "<inclusive>true</inclusive><useValue>" +
              formatForXml(start) +
              "</useValue>"
            );
            params.append("</start>");
          }
          Date end = dates[i];
          if ((end != null) && (end.getTime() > Long.MIN_VALUE)) {
            if ((end.toString()).length() != 0) {
              empty = false;
            }
            params.append("<end>");
            params.append(
              "<inclusive>true</inclusive><useValue>" +
              formatForXml(end) +
              "</useValue>"
            );
            params.append("</end>");
          }
          params.append("</RangePValue>");
        }
        else {
          Date date = dates[i];
          if ((date != null) && (date.getTime() > Long.MIN_VALUE)) {
            if ((date.toString()).length() != 0) {
              empty = false;
            }
            params.append("<SimplePValue>");
            params.append(
              "<inclusive>true</inclusive><useValue>" +
              formatForXml(date) +
              "</useValue>"
            );
            params.append("</SimplePValue>");
          }
        }
        params.append("</item>");
      }
      if (required) {
        buffer.append(params.toString());
      }
      else if (empty == false) {
        buffer.append(params.toString());
      }
    }
    buffer.append("</values>");
    buffer.append("</promptValues>");
    buffer.insert(0, toXml(empty));
    return buffer.toString();
  }

  /**
   * Normalizes the date first, so the display flags decide the precision sent. Intervals get a "P"
   * prefix, then the day count and time of day. DATE values get a fixed T00:00:00 suffix.
   */
  private String formatForXml(Date date)

  {
    Date normalized = normalize(date);
    String formatted;
    if (type == "INTERVAL") {
      formatted = "P" +
        formatWithOffset(normalized, "'DT'H'H'm'M's.SSS'S'");
    }
    else if (type == "TIME") {
      formatted = TextUtils.formatDate(normalized, "HH:mm:ss.SSS").toString();
    }
    else if (type == "DATE") {
      formatted = TextUtils.formatDate(normalized,
        "yyyy-MM-dd").toString() +
        "T00:00:00";
    }
    else {
      if (displayMilliseconds) {
        formatted = TextUtils.formatDate(normalized,
          "yyyy-MM-ddTHH:mm:ss.SSS").toString();
      }
      else if (displaySeconds) {
        formatted = TextUtils.formatDate(normalized,
          "yyyy-MM-ddTHH:mm:ss").toString();
      }
      else {
        formatted = TextUtils.formatDate(normalized,
          "yyyy-MM-ddTHH:mm:ss").toString();
      }
    }
    return formatted;
  }

  /**
   * Produces the text shown in error messages from validate and in DateKey.toString, again after
   * normalize.
   */
  public final String formatDisplay(Date date)
  {
    String formatted;
    Date normalized = normalize(date);
    if (type == "INTERVAL") {
      formatted = formatWithOffset(normalized, "' 'HH:mm:ss.SSS");
    }
    else if (type == "DATE") {
      formatted = TextUtils.formatDate(normalized,
        "yyyy-MM-dd").toString();
    }
    else if (type == "TIME") {
      formatted = TextUtils.formatDate(normalized, "HH:mm:ss.SSS").toString();
    }
    else {
      formatted = TextUtils.formatDate(normalized,
        "yyyy-MM-dd HH:mm:ss.SSS").toString();
    }
    return formatted;
  }

  public final Date parseDate(String source)

  {
    Date parsed;
    if (type == "INTERVAL") {
      parsed = parseInterval(source);
    }
    else if (type == "TIME") {
      parsed = TextUtils.parseTime(source);
    }
    else {
      parsed = TextUtils.parseDate(source);
    }
    return parsed;
  }

  /**
   * DATE, or a box without seconds, clears seconds and milliseconds; with seconds but no
   * milliseconds only milliseconds are cleared. For example, 10:15:42.250 with displaySeconds
   * false becomes 10:15:00.000.
   */
  public final Date normalize(Date source)
  {
    if (type == "DATE") {
      return truncate(source, zeroedFieldsTime);
    }
    else if (!displaySeconds) {
      return truncate(source, zeroedFieldsTime);
    }
    else if (!displayMilliseconds) {
      return truncate(source, zeroedMillisField);
    }
    else {
      return source;
    }
  }

  public static Date parseInterval(String value)
  {
    Date ret;
    // Text before the first space is the day count and the rest is the time; with no space, or a
    // space at index 0, the whole string is parsed as a time.
    int i = value.indexOf(' ');
    if (i > 0) {
      String time = value.substring(i).trim();
      ret = TextUtils.parseTime(time);

      // days is a long, so days * 86400000 cannot overflow int arithmetic. A non-numeric day part
      // throws NumberFormatException. For "2 01:30:00.000", where the time reads 01:30 in the
      // default calendar, the result is 2 * 86400000 + 5400000 = 178200000.
      long days = Integer.parseInt(value.substring(0, i).trim());
      ret.setTime((days * 86400000) + timeOfDayMillis(ret));
    }
    else {
      ret = TextUtils.parseTime(value);
    }
    return ret;
  }

  // Builds an HH:mm:ss.SSS time from the part of the date below one whole day.
  public static Date toTimeString(Date date)
  {
    long day = dayNumber(date);
    // Removes whole days of raw UTC millis. For example, 90061001 gives day 1, remainder 3661001,
    // then 1 h, 1 min, 1 s, 1 ms, and parses "01:01:01.001".
    long millis = date.getTime() - day * 86400000;
    long hours = millis / 3600000;
    String hoursString = "" + hours;
    if (hours < 10) {
      hoursString = "0" + hours;
    }
    millis -= hours * 3600000;
    long minutes = millis / 60000;
    String minuteString = "" + minutes;
    if (minutes < 10) {
      minuteString = "0" + minutes;
    }
    millis -= minutes * 60000;
    long seconds = millis / 1000;
    String secondsString = "" + seconds;
    if (seconds < 10) {
      secondsString = "0" + seconds;
    }
    millis -= seconds * 1000;
    // Pads milliseconds to three digits so 5 becomes "005" and 42 becomes "042".
    String millisString = "" + millis;
    if (millis < 10) {
      millisString = "00" + millis;
    } else if (millis < 100) {
      millisString = "0" + millis;
    }
    return TextUtils.parseTime(hoursString + ":" + minuteString +
      ":" + secondsString + "." + millisString);
  }

  private static String formatWithOffset(Date date, String format)
  {
    // The day number is printed as a plain integer in front of the time of day formatted with the
    // given pattern.
    int day = (int)dayNumber(date);
    Calendar calendar = Calendar.getInstance();
    calendar.setTime(date);
    Date tod = toTimeString(date);
    return day + TextUtils.formatDate(tod, format).toString();
  }

  public static long dayNumber(Date date)
  {
    // Integer division truncates toward zero, so dates before the epoch round toward day 0.
    return date.getTime() / 86400000;
  }

  /**
   * Reads the fields from a default-time-zone Calendar, unlike dayNumber, which works on raw UTC
   * millis.
   */
  private static long timeOfDayMillis(Date date)
  {
    Calendar calendar = Calendar.getInstance();
    calendar.setTime(date);
    return
      (calendar.get(Calendar.HOUR_OF_DAY) * 3600000) +
      (calendar.get(Calendar.MINUTE) * 60000) +
      (calendar.get(Calendar.SECOND) * 1000) +
      (calendar.get(Calendar.MILLISECOND));
  }

  public static Date truncate(Date date, int[] truncateCalendarField)
  {
    // A null field list falls back to clearing seconds and milliseconds.
    if (truncateCalendarField == null) {
      truncateCalendarField = zeroedFieldsTime;
    }
    Calendar calendar = Calendar.getInstance();
    calendar.setTime(date);
    for (int i = 0; i < truncateCalendarField.length; i++) {
      calendar.set(truncateCalendarField[i], 0);
    }
    return calendar.getTime();
  }

  /**
   * Appends this prompt's attributes after the superclass output; the clock mode is written only
   * for TIME prompts.
   */
  public final String toString()
  {
    StringBuffer b = new StringBuffer();

    b.append(super.toString());

    b.append(
      PromptParam.booleanAttribute("displayseconds", displaySeconds));

    b.append(
      PromptParam.booleanAttribute("displaymilliseconds",
        displayMilliseconds));

    b.append(
      PromptParam.attribute("clndr", calendar));
    b.append(
      PromptParam.attribute("dateui", dateUi));
    b.append(
      PromptParam.attribute("dvalue", getDefaultValue()));
    if (type == "TIME") {
      b.append(PromptParam.attribute("cmode", clockMode));
    }
    else {
      b.append("");
    }

    return b.toString();
  }
}
