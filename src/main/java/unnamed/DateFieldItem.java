/*
 * Builds an LCDUI date, date-time or time field from a DateTimeBox spec, adds it to a form and
 * later reports its value. The start value is the given date, else the spec's saved default parsed
 * according to its type, else the current time normalized and clamped into the spec's min and max.
 * getValue reads the saved default text while the screen is not initialized, and the edited field
 * afterwards.
 */
package unnamed;

import java.util.Date;

import javax.microedition.lcdui.DateField;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Item;

public final class DateFieldItem extends BaseScreen {
  private DateField dateField;
  private final DateTimeBox dateSpec;

  /**
   * accessKey is the starting date; null means derive it from the saved default or from the clock.
   */
  public DateFieldItem(Form form, DateTimeBox date, Date accessKey) {
    this.dateSpec = date;
    if (accessKey == null) {
      String saved = date.getDefaultValue();
      if (saved != null && saved.length() != 0) {
        if (date.type == "TIME") {
          accessKey = TextUtils.parseTime(saved);
        } else {
          accessKey = TextUtils.parseDate(saved);
        }
      }
      if (accessKey == null) {
        // fall back to now, kept within the allowed range
        accessKey = date.normalize(new Date());
        // For example, with maxDate at noon today and a normalized now of 3 pm, the field starts
        // at noon.
        if (DateTimeBox.isAfter(accessKey, date.maxDate)) {
          accessKey = date.maxDate;
        } else if (DateTimeBox.isBefore(accessKey, date.minDate)) {
          accessKey = date.minDate;
        }
      }
    }
    // INTERVAL uses the same DATE_TIME mode as DATETIME.
    if (date.type == "DATE") {
      this.dateField = new DateField(labelOf(date), DateField.DATE);
    } else if (date.type == "DATETIME") {
      this.dateField = new DateField(labelOf(date), DateField.DATE_TIME);
    } else if (date.type == "TIME") {
      this.dateField = new DateField(labelOf(date), DateField.TIME);
    } else if (date.type == "INTERVAL") {
      this.dateField = new DateField(labelOf(date), DateField.DATE_TIME);
    }
    this.dateField.setLayout(Item.LAYOUT_2 | Item.LAYOUT_EXPAND);
    // The label set here replaces the one passed to the DateField constructor above.
    this.dateField.setLabel(date.label());
    if (accessKey != null) {
      this.dateField.setDate(accessKey);
    }
    form.append(this.dateField);
  }

  public DateFieldItem(Form form, DateTimeBox date) {
    this(form, date, null);
  }

  public final void setTitle(String title) {
    this.dateField.setLabel(title);
  }

  public final Object getValue() {
    // Returns null whenever the base screen's changed flag is set, before any other check.
    if (super.changed) {
      return null;
    }
    if (!super.initialized) {
      String saved = null;
      Date date = null;
      saved = this.dateSpec.getDefaultValue();
      if (saved != null && saved.length() != 0) {
        if (this.dateSpec.type == "TIME") {
          date = TextUtils.parseTime(saved);
        } else {
          date = TextUtils.parseDate(saved);
        }
      }
      return date;
    }
    // Once initialized, the result is the field date with seconds and milliseconds cleared.
    return DateTimeBox.truncate(this.dateField.getDate(), DateTimeBox.zeroedFieldsTime);
  }
}
