/*
 * Form section for entering a time interval in separate numeric fields: days, hours and minutes,
 * plus seconds and milliseconds when the box's display flags ask for them. The constructor appends
 * a label and the fields to the given form. It prefills them from the passed date or from the
 * box's default value. getValue reads the fields back, treating bad input as 0, then rebuilds an
 * interval string and parses it with DateTimeBox. An all-zero entry yields null.
 */
package unnamed;

import java.util.Calendar;
import java.util.Date;

import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Item;
import javax.microedition.lcdui.StringItem;
import javax.microedition.lcdui.TextField;

public final class DateTimeForm extends BaseScreen {
	
	public DateTimeForm(Form form, DateTimeBox datetimebox, StringUtils stringutils) {
		this(form, datetimebox, stringutils, null);
	}
	
	public DateTimeForm(Form form, DateTimeBox datetimebox, StringUtils stringutils, Date date) {
		labelItem = new StringItem(datetimebox.label(), "");
		labelItem.setLayout(Item.LAYOUT_NEWLINE_AFTER);
		form.append(labelItem);
		String fieldLabels[];
		// Milliseconds imply seconds too: five fields when milliseconds are shown, four with
		// seconds only, otherwise three.
		if (datetimebox.displayMilliseconds) {
			fieldLabels = new String[5];
			fieldLabels[0] = stringutils.normalizeText(ResourceKeys.promptsDays);
			fieldLabels[1] = stringutils.normalizeText(ResourceKeys.promptsHours);
			fieldLabels[2] = stringutils.normalizeText(ResourceKeys.promptsMinutes);
			fieldLabels[3] = stringutils.normalizeText(ResourceKeys.promptsSeconds);
			fieldLabels[4] = stringutils.normalizeText(ResourceKeys.promptsMilliseconds);
		} else if (datetimebox.displaySeconds) {
			fieldLabels = new String[4];
			fieldLabels[0] = stringutils.normalizeText(ResourceKeys.promptsDays);
			fieldLabels[1] = stringutils.normalizeText(ResourceKeys.promptsHours);
			fieldLabels[2] = stringutils.normalizeText(ResourceKeys.promptsMinutes);
			fieldLabels[3] = stringutils.normalizeText(ResourceKeys.promptsSeconds);
		} else {
			fieldLabels = new String[3];
			fieldLabels[0] = stringutils.normalizeText(ResourceKeys.promptsDays);
			fieldLabels[1] = stringutils.normalizeText(ResourceKeys.promptsHours);
			fieldLabels[2] = stringutils.normalizeText(ResourceKeys.promptsMinutes);
		}
		fields = new TextField[fieldLabels.length];
		String value;
		// An explicit date wins; the default value is parsed only when no date was passed and the
		// default is non-empty.
		if (date == null && (value = datetimebox.getDefaultValue()) != null && value.length() > 0)
			date = DateTimeBox.parseInterval(value);
		if(date != null) {
			Date interval = date;
			// The day count comes from the full interval; the other units are read from a Calendar
			// set to the date returned by DateTimeBox.toTimeString.
			Date timeOfDay = DateTimeBox.toTimeString(date);
			Calendar calendar = Calendar.getInstance();
			calendar.setTime(timeOfDay);
			// Field index maps to unit as 0 days, 1 hours, 2 minutes, 3 seconds, 4 milliseconds;
			// the loop only reaches the indexes that exist.
			for(int i = 0; i < fieldLabels.length; i++) {
				int j = 0;
				switch (i) {
					case 0: // '\0'
						j = (int) DateTimeBox.dayNumber(interval);
						break;
	
					case 1: // '\001'
						j = calendar.get(Calendar.HOUR_OF_DAY);
						break;
	
					case 2: // '\002'
						j = calendar.get(Calendar.MINUTE);
						break;
	
					case 3: // '\003'
						j = calendar.get(Calendar.SECOND);
						break;
	
					case 4: // '\004'
						j = calendar.get(Calendar.MILLISECOND);
						break;
				}
				// Each field accepts up to four characters.
				fields[i] = new TextField((new StringBuffer()).append(fieldLabels[i]).append(": ").toString(), (new StringBuffer()).append("").append(j).toString(), 4, TextField.NUMERIC);
				fields[i].setLayout(Item.LAYOUT_2 | Item.LAYOUT_SHRINK);
				form.append(fields[i]);
			}
			// Prefilled fields are complete here; the loop below runs only when there is no
			// starting value, and it creates empty fields.
			return;
		}
		for(int i = 0; i < fieldLabels.length; i++) {
			fields[i] = new TextField((new StringBuffer()).append(fieldLabels[i]).append(": ").toString(), "", 4, TextField.NUMERIC);
			fields[i].setLayout(Item.LAYOUT_2 | Item.LAYOUT_SHRINK);
			form.append(fields[i]);
		}
	}
	
	@Override
	public final void setTitle(String s) {
		labelItem.setLabel(s);
	}
	
	// missing fields, empty, negative or invalid input count as 0
	private int getFieldValue(int i) {
		// An index past the end occurs when seconds or milliseconds are not shown, so their
		// getters return 0.
		if(i >= fields.length)
			return 0;
		String s;
		if((s = fields[i].getString().trim()).length() == 0)
			return 0;
		try {
			int j;
			if((j = Integer.valueOf(s).intValue()) >= 0)
				return j;
			else
				return 0;
		} catch (NumberFormatException numberformatexception) {
			return 0;
		}
	}
	
	private final long getDays() {
		return getFieldValue(0);
	}
	
	private final long getHours() {
		return getFieldValue(1);
	}
	
	private final long getMinutes() {
		return getFieldValue(2);
	}
	
	private final long getSeconds() {
		return getFieldValue(3);
	}
	
	private final long getMillis() {
		return getFieldValue(4);
	}
	
	public final Object getValue() {
		// The total is summed in milliseconds only to test for an empty entry, e.g. 1 day and 2
		// hours gives 86400000 + 7200000 = 93600000.
		long l = 86400000L * getDays();
		l += 3600000L * getHours();
		l += 60000L * getMinutes();
		l+= 1000L * getSeconds();
		l+= getMillis();
		// Nothing entered, or all zeros, returns null rather than a zero-length interval.
		if (l == 0L)
			return null;
		long l1 = getMillis();
		String s = (new StringBuffer()).append("").append(l1).toString();
		// Milliseconds are zero-padded to three digits, so 5 becomes "005" and 45 becomes "045";
		// values of 100 or more are used as they are.
		if (l1 < 10L)
			s = (new StringBuffer()).append("00").append(l1).toString();
		else if (l1 < 100L)
			s = (new StringBuffer()).append("0").append(l1).toString();
		// Each getter reparses its field. The string has the form days
		// hours:minutes:seconds.millis with no padding on the other units, e.g. 1 day 2 h 3 min 4
		// s 5 ms gives "1 2:3:4.005".
		return DateTimeBox.parseInterval((new StringBuffer()).append(getDays()).append(" ").append(getHours()).append(":").append(getMinutes()).append(":").append(getSeconds()).append(".").append(s).toString());
	}
	
	/**
	 * Shows the box label above the fields; setTitle replaces its label.
	 */
	private StringItem labelItem;
	/**
	 * One text field per shown unit, in the index order that getFieldValue uses.
	 */
	private TextField fields[];
}
