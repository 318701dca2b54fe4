/*
 * Static text helpers for comparing, splitting, joining, truncating, replacing and filling
 * placeholders, plus date formatting and lenient date parsing. formatDate expands pattern letters
 * through the field map that buildDateFields cuts from Date.toString() and Calendar. formatTime
 * and toHex write fixed-width digits through writeDecimal and writeHex. parseDate and parseTime
 * share parseDateWithField, which reads the text digit by digit and passes each number to
 * setCalendarField; that method stores the number and returns the next field in the order year,
 * month, day, hour, minute, second, millisecond.
 */
package unnamed;

import java.util.Calendar;
import java.util.Date;
import java.util.Hashtable;
import java.util.Vector;

public final class TextUtils
{
	public static int compareStrings(String string1, String string2)
	{
		int ret;

		// Bit 0x01 marks string1 as null or empty and 0x02 marks string2. For example, null
		// against "a" gives 0x01 and returns -1, so an empty string sorts before any text, and two
		// empty strings compare equal.
		ret = ((string1 == null || string1.length() == 0)? 0x01: 0x00)
		    | ((string2 == null || string2.length() == 0)? 0x02: 0x00);

		switch (ret) {
		case 0x01:
			return -1;
		case 0x02:
			return 1;
		case 0x03:
			return 0;

		default:
			return string1.compareTo(string2);
		}
	}

	public static int lastIndexOf(String s, char c)
	{
		int index = -1;
		int lastIndex = -1;

		if (null == s)
		{
			return -1;
		}

		// Each search starts just past the previous hit, so the last hit is kept: "abca" with 'a'
		// finds 0, then 3, and returns 3.
		while (-1 != (index = s.indexOf(c, lastIndex + 1)))
		{
			lastIndex = index;
		}

		return lastIndex;
	}

	/**
	 * Fills a, h and H from Calendar, and fills E, M, d, m, s, z and y by cutting Date.toString()
	 * at its spaces and colons. That layout is day name, month name, day, HH:mm:ss, zone and year.
	 */
	private static Hashtable buildDateFields(Date d)
	{								   
		Calendar	cal;

		cal = Calendar.getInstance();
		cal.setTime(d);

		Hashtable h = new Hashtable(10);
		int i = 0, j = 0;
		// i and j act as a cursor over this text; each field runs from i up to the next separator
		// at j.
		String s = d.toString();

		/* AM/PM */

		h.put("a", cal.get(Calendar.AM_PM) == Calendar.PM? "pm": "am");

		/* Hour-12 */

		h.put("h", "" + (cal.get(Calendar.HOUR) == 0 ? 12 : cal.get(Calendar.HOUR)));

		/* Hour-24 */

		h.put("H", "" + cal.get(Calendar.HOUR_OF_DAY));

		/* Day of the week */

		i = j + 0;
		j = s.indexOf(' ', i);
		h.put("E", s.substring(i, j));

		/* Month name */

		i = j + 1;
		j = s.indexOf(' ', i);
		h.put("M", s.substring(i, j));

		/* Dayofmonth */

		i = j + 1;
		j = s.indexOf(' ', i);
		h.put("d", s.substring(i, j));

		/* Hour */

		i = j + 1;
		// This only moves j past the colon after the hour so the minutes can be read; the hour
		// values come from Calendar above.
		j = s.indexOf(':', i);
		s.substring(i, j);

		/* Minutes */

		i = j + 1;
		j = s.indexOf(':', i);
		h.put("m", s.substring(i, j));

		/* Seconds */

		i = j + 1;
		j = s.indexOf(' ', i);
		h.put("s", s.substring(i, j));

		/* Millisecond */

		int millis = cal.get(Calendar.MILLISECOND);

		// Pads to three digits: 7 becomes "007" and 45 becomes "045".
		if (millis < 10)
		{
			h.put("S", "00" + millis);
		}
		else if (millis < 100)
		{
			h.put("S", "0" + millis);
		}
		else
		{
			h.put("S", "" + millis);
		}

		/* Time zone */

		i = j + 1;
		// The seconds search stopped at the space before the zone, so j still marks that spot.
		j = s.indexOf(' ', i);
		h.put("z", s.substring(i, j));

		/* Year */

		h.put("y", s.substring(j + 1, s.length()));

		return h;
	}

	/**
	 * Text between single quotes is copied literally. A letter equal to the previous non-quoted
	 * character is skipped, so "dd" prints the day once. Letters found in the field map are
	 * replaced by their value, and any other character is copied.
	 */
	public static String formatDate(Date d, String pattern)
	{
		StringBuffer	ret;
		char			prev;

		ret = new StringBuffer();
		prev = ' ';

		Hashtable h = buildDateFields(d);
		char[] carray = pattern.toCharArray();
		boolean insideQuotes = false;

		for (int i = 0; i < carray.length; i++)
		{
			if (insideQuotes)
			{
				if (carray[i] != '\'')
				{
					ret.append(carray[i]);
				}
				else
				{
					insideQuotes = false;
				}
			}
			else if (carray[i] == '\'')
			{
				insideQuotes = true;
			}
			else if (carray[i] != prev)
			{
				if (carray[i] == 'h')
				{
					prev = carray[i];

					// A single h prints 9 o'clock as "9", while hh prints it as "09".
					if (i+1 < carray.length && carray[i+1] == 'h')
					{
						/* Print hours always with 2 digits */

						int hours;

						hours = Integer.parseInt((String)h.get("" + prev));

						if (hours < 10)
						{
							ret.append("0" + hours);
						}
						else
						{
							ret.append("" + hours);
						}
					}
					else
					{
						ret.append((String)h.get("" + prev));
					}
				}
				else if (carray[i] == 'M')
				{
					prev = carray[i];

					// The month name is printed when M is followed by a non-M or by at least two
					// more Ms. Otherwise a number is printed. So "MMM yyyy" gives the name,
					// "MM-dd" gives "03", and an M near the pattern's end also gives the number.
					if (i+2 < carray.length && (carray[i+1] != 'M' || carray[i+2] == 'M'))
					{
						ret.append((String)h.get("" + prev));
					}
					else
					{
						Calendar cal;
						int month;

						cal = Calendar.getInstance();
						cal.setTime(d);

						/* Months are printed 1 based */

						month = cal.get(Calendar.MONTH) + 1;

						if (month < 10)
						{
							ret.append("0" + month);
						}
						else
						{
							ret.append("" + month);
						}

						// Skips the rest of the run of Ms. i-- then leaves the following character
						// for the outer loop's i++.
						for (; i < carray.length && carray[i] == 'M'; i++)
						{
						}

						i--;
					}
				}
				else
				{
					prev = carray[i];

					if (h.containsKey("" + prev))
					{
						if (carray[i] == 'H')
						{
							// Same padding as for hh: HH prints hour 7 as "07".
							if (i+1 < carray.length && carray[i+1] == 'H')
							{
								/* Print hours always with 2 digits */

								int hours;

								hours = Integer.parseInt((String)h.get("" + prev));

								if (hours < 10)
								{
									ret.append("0" + hours);
								}
								else
								{
									ret.append("" + hours);
								}
							}
							else
							{
								ret.append((String)h.get("" + prev));
							}
						}
						else
						{
							ret.append((String)h.get("" + prev));
						}
					}
					else
					{
						// Characters with no field, such as '-', are copied and become prev, so
						// "--" prints a single dash.
						ret.append(prev);
					}
				}
			}
		}

		return ret.toString();
	}

	/**
	 * Produces 24-hour "HH:mm:ss" in a fixed 8-char buffer; 9:05:03 gives "09:05:03".
	 */
	public static String formatTime(Date date)
	{
		char[]	buffer;

		buffer = new char[8];

		if (null == date)
		{
			return "";
		}

		Calendar cal = Calendar.getInstance();
		cal.setTime(date);

		int hours = cal.get(Calendar.HOUR_OF_DAY);
		int minutes = cal.get(Calendar.MINUTE);
		int seconds = cal.get(Calendar.SECOND);

		/*
		 * HH:mm:ss
		 * ^
		 */

		writeDecimal(hours, buffer, 0, 2);

		/*
		 * HH:mm:ss
		 *   ^
		 */

		buffer[2] = ':';

		/*
		 * HH:mm:ss
		 *    ^^
		 */

		writeDecimal(minutes, buffer, 3, 2);

		/*
		 * HH:mm:ss
		 *      ^
		 */

		buffer[5] = ':';

		/*
		 * HH:mm:ss
		 *       ^^
		 */

		writeDecimal(seconds, buffer, 6, 2);

		return new String(buffer);
	}

	/* If the string starts with a valid date (possibly with a timestamp),
	 * then this method will truncate the date to Year, Month, Day, Hour,
	 * Minute, Second and Millisecond fields, based on which were present in
	 * the original String.
	 */

	public static Date parseTime(String date)
	{
		// Starts at the hour field, so "14:30" sets hour 14 and minute 30 on the base day that
		// parseDateWithField starts from.
		return parseDateWithField(date, Calendar.HOUR_OF_DAY);    
	}

	public static Date parseDate(String date)
	{                                                           
		// Starts at the year field, so the numbers are read in the order year, month, day, hour,
		// minute, second.
		return parseDateWithField(date, Calendar.YEAR);    
	}

	public static String toHex(int d)
	{
		// The output is always "0x00" followed by six hex digits, so 255 gives "0x000000FF".
		char[] carray = new char[10];

		carray[0] = '0';
		carray[1] = 'x';
		carray[2] = '0';
		carray[3] = '0';

		writeHex(d, carray, 4, 6);

		return new String(carray);
	}

	public static String formatOne(String pattern, 
			String arg1)
	{
		return formatMessage(pattern, new String[] {arg1});
	}

	/**
	 * {1} through {9} take arguments[0] through arguments[8]. A placeholder whose argument is
	 * missing or null produces nothing, so "{1} of {2}" with {"3","5"} gives "3 of 5".
	 */
	public static String formatMessage(String pattern, 
			String[] arguments)
	{                          
		int patternLength;

		// With null arguments the pattern is returned with its placeholders still in place.
		if (pattern == null || arguments == null)
		{
			return pattern;
		}

		int sbLength = pattern.length();
		for (int i = 0; i < arguments.length; i++)
		{
			if (arguments[i] != null)
			{
				sbLength += arguments[i].length();
			}
		}
		StringBuffer sb = new StringBuffer(sbLength);

		patternLength = pattern.length();

		for (int i = 0; i < patternLength; i++)
		{
			char ch = pattern.charAt(i);

			switch (ch)
			{
			case '{':
				// A '{' that is the last character is dropped.
				if (i != patternLength - 1)
				{
					i++;

					ch = pattern.charAt(i);

					switch (ch)
					{
					case '1':
					case '2':
					case '3':
					case '4':
					case '5':
					case '6':
					case '7':
					case '8':
					case '9':
						int ch2int = ch - '1';

						if (ch2int >= 0 &&
						ch2int < arguments.length &&
						arguments[ch2int] != null)
						{
							sb.append(arguments[ch2int]);
						}

						break;

					// Any other character after '{' is written as '%' plus that character, so
					// "{x}" becomes "%x".
					default:
						sb.append('%');
					sb.append(ch);
					break;
					}

					// The closing brace is optional; "{1" still gets replaced.
					if (i != patternLength - 1 &&
							pattern.charAt(i + 1) == '}')
					{
						i++;
					}
				}
				break;

			default:
				sb.append(ch);
				break;
			}
		}

		return sb.toString();
	}

	public static int parseIntOrDefault(String number, int def)
	{
		try
		{
			// Both null and non-numeric text make Integer.parseInt throw NumberFormatException, so
			// both yield def.
			return Integer.parseInt(number);
		}
		catch (NumberFormatException ex)
		{
			return def;
		}
	}

	public static String[] splitWords(String s)
	{
		// No trimming is done, so two spaces in a row yield an empty word.
		return split(s, ' ', false);
	}

	/**
	 * Keeps empty pieces between adjacent delimiters but drops an empty last piece: "a,,b," gives
	 * ["a","","b"]. A null input gives an empty array.
	 */
	public static String[] split(String s, char delim, boolean trim)
	{
		Vector	 v;
		String[] ret;
		int		index1;
		int		index2;
		String	word;
		int		count;
		int		i;

		v = new Vector();

		if (null != s)
		{
			index1 = 0;
			index2 = s.indexOf(delim, index1);
			
			while (-1 != index2)
			{
				word   = s.substring(index1, index2);
				
				if (trim)
				{
					word = word.trim();
				}

				if (null != word)
				{
					v.addElement(word);
				}
				index1 = index2 + 1;
				index2 = s.indexOf(delim, index1);
			}

			if (index1 < s.length())
			{
				word = s.substring(index1);

				if (trim)
				{
					word = word.trim();
				}
				v.addElement(word);
			}
		}

		ret = new String[count = v.size()];
		
		for (i=0; i<count; i++)
		{
			ret[i] = (String)v.elementAt(i);
		}
		
		return ret;
	}

	private static void writeDecimal(int value, char[] buffer, int pos, int count)
	{
		int index;
		int number;

		number = value;

		// Fills the digits right to left, so the field is zero padded and higher digits are
		// dropped. 7 with count 2 writes "07", and 123 writes "23".
		index = pos + count - 1;

		while (index >= pos)
		{
			buffer[index] = (char)('0' + (number % 10));
			number /= 10;

			index--;
		}
	}

	private static void writeHex(int value, char[] buffer, int pos, int count)
	{
		int index;
		int number;
		int c;

		number = value;

		index = pos + count - 1;

		while (index >= pos)
		{	
			// Same right-to-left fill in base 16, so 255 with count 6 writes "0000FF".
			c = number % 0x10;

			if (c < 0xA)
			{
				buffer[index] = (char)('0' + c);
			}
			else
			{
				buffer[index] = (char)('A' + c - 0xA);
			}

			number /= 0x10;

			index--;
		}
	}

	/**
	 * Collects digits into number. At each separator it commits number to the current field and
	 * moves on to the next field; other characters are ignored.
	 */
	private static Date parseDateWithField(String strDate, int lastField)
	{                            
		Calendar	cal;
		int			field;
		int			count;
		int			number;
		char		c;

		field = lastField;
		cal = Calendar.getInstance();

		// Any field the text does not reach keeps its value from this base, with the hour forced
		// to 0.
		cal.setTime(new Date(0));
		cal.set(Calendar.HOUR_OF_DAY, 0);    

		number = 0;

		strDate = strDate.trim();

		count = strDate.length();

		for (int i=0; i<count; i++)
		{
			c = strDate.charAt(i);

			switch (c)
			{
			case '0':
			case '1':
			case '2':
			case '3':
			case '4':
			case '5':
			case '6':
			case '7':
			case '8':
			case '9':
				number = number * 10 + (c - '0');
				break;

			case '-':
			case '.':
			case '/':
			case ' ':
			case ':':
				// Each separator advances one field even when no digits came before it, so two
				// separators in a row store 0 in one field. With parseTime, "10:20:30.5" sets hour
				// 10, minute 20 and second 30, and then reaches the millisecond field.
				field = setCalendarField(cal, field, number);

				/* Milliseconds are the last field, so the rest of
				 * the string is read as milliseconds and the loop ends.
				 */

				if (field == Calendar.MILLISECOND)
				{
					i++;

					if (i >= count)
					{
						break;
					}

					/* Ignore more than 3 digits for millisecond field */

					int len;

					strDate  = strDate.substring(i).trim();
					len  	 = strDate.length();

					if (len > 0)
					{
						if (len >= 3)
						{
							len = 3;
						}

						strDate = strDate.substring(0, len);

						// Pads the digits so they read as a fraction of a second: ".5" gives 500
						// and ".12" gives 120.
						if (strDate.length() == 2)
						{
							strDate += "0";
						}
						else if (strDate.length() == 1)
						{
							strDate += "00";
						}

						int millis_i = Integer.parseInt(strDate);
						cal.set(Calendar.MILLISECOND, millis_i); 
					}

					i = count;
				}
				number = 0;
				break;

			default:
				/* Ignore invalid input */
				break;
			}

			// The last number has no separator after it, so the current field is rewritten after
			// every digit: "14" sets hour 1, then 14.
			if (number != 0)
			{
				/* Set the current field with the digits read so far */

				setCalendarField(cal, field, number);
			}
		}

		return cal.getTime();
	}

	/**
	 * Stores number in field and returns the field that comes next, or -1 after milliseconds. Any
	 * field not listed, such as -1, is left unchanged and returned as is.
	 */
	private static int setCalendarField(Calendar cal, int field, int number)
	{
		switch (field)
		{
		case Calendar.YEAR:
			cal.set(Calendar.YEAR, number);
			field = Calendar.MONTH;

			break;

		case Calendar.MONTH:
			// Calendar months start at 0, so a month written as 3 is stored as 2.
			cal.set(Calendar.MONTH, number - 1);
			field = Calendar.DAY_OF_MONTH;

			break;

		case Calendar.DAY_OF_MONTH:
			cal.set(Calendar.DAY_OF_MONTH, number);
			field = Calendar.HOUR_OF_DAY;

			break;

		case Calendar.HOUR_OF_DAY:
			cal.set(Calendar.HOUR_OF_DAY, number);
			field = Calendar.MINUTE;

			break;

		case Calendar.MINUTE:
			cal.set(Calendar.MINUTE, number);
			field = Calendar.SECOND;

			break;

		case Calendar.SECOND:
			cal.set(Calendar.SECOND, number);
			field = Calendar.MILLISECOND;

			break;

		case Calendar.MILLISECOND:
			cal.set(Calendar.MILLISECOND, number);

			/* No field follows milliseconds */

			field = -1;

			break;
		}

		return field;
	}
	public static String truncateStart(int maxLength, String text)
	{
		// Keeps the last maxLength-3 characters after a "... " prefix: maxLength 8 on "abcdefghij"
		// gives "... fghij".
		if (text.length() > maxLength && text.length() > 3)
		{
			int start = text.length() - (maxLength - 3);
			return "... " + text.substring(start, start + (maxLength - 3));
		}
		else
		{
			return text;
		}
	}

	/**
	 * Puts the separator before every element except the first. An empty array gives "", and a
	 * null element appends "null".
	 */
	private static String joinObjects(Object[] objects, String separator)
	{
		StringBuffer text = new StringBuffer();
		String separatorStr = "";

		for (int i = 0; i < objects.length; i++)
		{
			text.append(separatorStr);
			text.append(objects[i]);
			separatorStr = separator;
		}

		return text.toString();
	}

	public static String joinStrings(String[] strings, String separator)
	{
		return joinObjects((Object[])strings, separator);
	}

	public static String truncateEnd(int maxLength, String text)
	{
		String postfix = "...";

		// maxLength 10 on "abcdefghijkl" keeps 6 characters and adds "...", giving "abcdef...".
		// Null text, short enough text, or a maxLength of 3 or less returns the text unchanged.
		if (text != null && text.length() > maxLength &&
				maxLength > postfix.length())
		{
			return text.substring(0, maxLength -
					postfix.length() - 1) + postfix;
		}
		else
		{
			return text;
		}
	}

	public static String replaceEach(String s, String[] search, String replace[], boolean caseSensitive)
	{
		if (search == null || search.length == 0 ||
				(search.length == 1 && (search[0] == null || search[0] == "")) ||
				replace == null || replace.length == 0 || s == null)
			return s;

		int start = 0;
		StringBuffer result = new StringBuffer();
		String us = s; 

		// Only as many pairs are used as both arrays hold.
		int replaceCount = search.length <= replace.length 
		? search.length : replace.length;

		if (!caseSensitive)
		{
			// Matches are found in an uppercased copy, and those positions are used to cut the
			// original s.
			us = s.toUpperCase();
		}

		for(;;)
		{
			String r = "";
			String s2 = "";
			int index = -1;

			// Picks the earliest match of any non-empty key at or after start; when two keys match
			// at the same spot, the earlier pair wins.
			for(int i = 0; i < replaceCount; i++)
			{
				if(search[i] == null || search[i].equals(""))
				{
					continue;
				}

				String key = caseSensitive ? search[i] : search[i].toUpperCase();

				int ns = us.indexOf(key, start);

				if(ns >= 0 && (index < 0 || ns < index))
				{                           	
					index = ns;
					r = key;
					s2 = replace[i];
				}                        
			}

			if(index >= 0)
			{
				result.append(s.substring(start, index));
				result.append(s2);
				// Searching resumes after the match, so replaced text is never searched again:
				// "aXbX" with "X" to "-" gives "a-b-".
				start = index + r.length();
			}
			else
			{
				break;
			}
		}

		result.append(s.substring(start));

		return result.toString();
	}

	/**
	 * Find the first iso start date in the string
	 *
	 * @param s String containing the iso date
	 * @return Returns null if not found.
	 */
	public static String findIsoDate(String s)
	{
		int index, len;

		len = s.length();

		for (index = 0; index < len-9; index++)
		{
			// Matches three chars that pass CharClass.isUpper, '-', three more, '-', and a char
			// that passes CharClass.isDigit; the loop bound also needs one character after that
			// first digit.
			if (!CharClass.isUpper(s.charAt(index)) ||
				!CharClass.isUpper(s.charAt(index+1)) ||
				!CharClass.isUpper(s.charAt(index+2)) ||
				 s.charAt(index+3) != '-' ||
				!CharClass.isUpper(s.charAt(index+4)) ||
				!CharClass.isUpper(s.charAt(index+5)) ||
				!CharClass.isUpper(s.charAt(index+6)) ||
				 s.charAt(index+7) != '-' ||
				!CharClass.isDigit(s.charAt(index+8)))
			{
				continue;
			}

			int start, end;

			start = index;
	
			// Skips past the first digit, then extends end over every digit that follows.
			index += 9;

			while (index < len)
			{
				if (!CharClass.isDigit(s.charAt(index)))
				{
					break;
				}
				else
				{
					index++;
				}
			}

			end = index;

			return s.substring(start, end);
		}

		return null;
	}
}
