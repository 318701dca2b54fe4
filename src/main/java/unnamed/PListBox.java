/*
 * A list-box prompt that keeps label-to-value and value-to-label maps, plus the labels in the
 * order they were first added, all filled through addEntry. validate checks selected labels
 * against the known labels. formatValue maps the selected labels to values and writes them as
 * simple or range prompt-value XML. valueArray turns default values into labels so that they match
 * what validate and formatValue expect.
 */
package unnamed;

import java.util.Enumeration;
import java.util.Vector;

public class PListBox extends PromptParam {
    /**
     * Maps value to label; only getLabel reads it.
     */
    private final OrderedHashtable valuesToLabels = new OrderedHashtable();
    /**
     * Holds labels, not values, each once, in the order they were first added.
     */
    private final Vector valueOrder = new Vector();
    public final OrderedHashtable labelsToValues = new OrderedHashtable();
    public boolean autoCascade;
    public String selectUi;
    public String cascadeOn;
    public boolean disabled;
    /** Shown as a search form (filter field, results and selection) instead of a choice group. */
    public boolean searchable;

    /**
     * Class object resolved by name when this class is initialized.
     */
    public static Class classRef;

    static {
        if (classRef == null) {
            classRef = PListBox.class;
        }
    }

    public static Class loadClass(String className) {
        try {
            return (Class.forName(className));
        } catch (ClassNotFoundException exception) {
            throw (new NoClassDefFoundError(exception.getMessage()));
        }
    }

    /**
     * Kind 2 is the code that RangeItem's switch casts to PListBox.
     */
    public final int kind() {
        return 2;
    }

    public final String getTypeName() {
        return "PValue";
    }

    /**
     * A repeated label takes the new value in labelsToValues but keeps its first place in
     * valueOrder, and the old value still maps to that label.
     */
    public final void addEntry(String value, String label) {
        this.labelsToValues.put(label, value);
        this.valuesToLabels.put(value, label);
        if (!this.valueOrder.contains(label))
            this.valueOrder.addElement(label);
    }

    public final String getLabel(String value) {
        if ((value == null) || (value.trim().length() == 0))
            return null;
        else {
            if (this.valuesToLabels.containsKey(value))
                return ((String) this.valuesToLabels.get(value));
            else
                return null;

        }
    }

    /**
     * Returns labels in first-added order. For example, entries (v1,A), (v2,B), (v3,A) give
     * {"A","B"}.
     */
    public final String[] getValues() {

        String[] labels = new String[this.valueOrder.size()];

        Enumeration e = this.valueOrder.elements();
        for (int i = 0; e.hasMoreElements();)
            labels[i++] = (String) e.nextElement();

        return (labels);
    }

    public final boolean validate(Object value)
            throws CodedException {

        // Only a non-required prompt accepts null. A required prompt with null fails the
        // instanceof test below and raises IllegalArgumentException.
        if ((this.required == false) && (value == null))
            return (true);

        else if (!(value instanceof String[]))
            throw (new IllegalArgumentException("PListBox accepts String[] only"));
        else {

            String[] listBoxValues = (String[]) value;

            // A range needs at least two entries, and a required range fails with 1404 only when
            // both the start and the end are blank.
            if (this.range) {

                // Check some special conditions:
                // 1. Check for range and the min # of elements

                if (this.range && listBoxValues.length < 2)
                    throw (new IllegalArgumentException("PListBox isRange() is true " + "but the String[] value doesn't have the minimum " + "2 elements."));

                // 2. Check for blank values if list box is required

                else if (allNull(listBoxValues[0]) && allNull(listBoxValues[1]) && this.required)
                    throw (new CodedException(1404, new String[]{label()}));
            }

            // Check if list box is blank

            else if (allNull(value)) {
                if (this.required)
                    throw (new CodedException(1404, new String[]{label()}));
                else
                    return (true);
            }

            // Check some conditions

            if (((this.required == true) && (listBoxValues.length == 0)) || (value == null))
                throw (new CodedException(1404, new String[]{this.name}));

            // Multi-select and range together are rejected even after the checks above pass.
            if (this.multiSelect && this.range)
                throw (new IllegalArgumentException("PListBox doesn't make sense if " + "isMultiSelect() and isRange() are " + "both true.  Check prompt data."));

            // Every non-blank entry must be a known label, otherwise code 1405 reports that entry
            // and the prompt name.
            for (int i = 0; i < listBoxValues.length; i++) {
                if ((!allNull(listBoxValues[i])) && (!this.labelsToValues.containsKey(listBoxValues[i])))
                    throw (new CodedException(1405, new String[]{listBoxValues[i], this.name}));
            }

            return (true);
        }
    }

    /**
     * Selected labels are mapped to values and wrapped as values items, and the header from
     * toXml(noValues) is inserted at the front last, once noValues is known. A null value gives
     * "". A non-null value that allNull accepts still gets the header and an empty values element.
     */
    public final String formatValue(Object value) {

        StringBuffer pvalues = new StringBuffer();

        pvalues.append("<values>");

        boolean noValues = true;

        if (allNull(value)) {
            if (value == null)
                return ("");
        }

        else {
            String[] values = (String[]) value;

            StringBuffer vals = new StringBuffer();

            for (int i = 0; i < values.length; i++) {
                // Blank entries become "", others are looked up as labels. For a range this is the
                // start's value, because i has not yet been advanced.
                String fullVal = allNull(values[i]) ? "" : (String) this.labelsToValues.get(values[i]);
                vals.append("<item>");

                // A range consumes two entries per item through the i++ below. For example,
                // {"A","B","C"} gives one RangePValue for A..B and a SimplePValue for C.
                if (this.range && (values.length > i + 1)) {
                    vals.append("<RangePValue>");
                    vals.append("<inclusive>true</inclusive>");

                    // The start label is mapped through labelsToValues, as simple values are;
                    // fullVal holds its value.
                    String start = values[i++];

                    if (start != null) {
                        vals.append("<start>");
                        if (start.length() != 0)
                            noValues = false;
                        vals.append("<inclusive>true</inclusive><useValue>"
                                + XmlUtil.escape(fullVal) + "</useValue>");

                        vals.append("</start>");
                    }

                    else {
                        vals.append("<start>");
                        // A null start falls back to the first stored value, written without
                        // escaping.
                        vals.append("<inclusive>true</inclusive><useValue>"
                                + this.labelsToValues.getFirstValue() + "</useValue>");
                        vals.append("</start>");
                    }

                    String end = values[i];

                    if (end != null) {
                        if (end.toString().length() != 0)
                            noValues = false;
                        vals.append("<end>");

                        vals.append("<inclusive>true</inclusive><useValue>"
                                + XmlUtil.escape((String) this.labelsToValues.get(end)) + "</useValue>");

                        vals.append("</end>");

                        vals.append("</RangePValue>");
                    } else {
                        vals.append("<end>");

                        // A null end falls back to the last stored value, also unescaped.
                        vals.append("<inclusive>true</inclusive><useValue>"
                                + this.labelsToValues.getLastValue() + "</useValue>");

                        vals.append("</end>");

                        vals.append("</RangePValue>");
                    }
                } else {
                    vals.append("<SimplePValue>");
                    // fullVal is the value mapped from the label, empty for a blank entry, which
                    // is written as a nil value.
                    if (fullVal.length() == 0) {
                        noValues = false;
                        vals.append("<inclusive>true</inclusive><useValue xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xsi:nill=\"true\"/>");
                    } else {
                        noValues = false;
                        vals.append("<inclusive>true</inclusive><useValue>"
                                + XmlUtil.escape(fullVal) + "</useValue>");
                    }

                    vals.append("</SimplePValue>");
                }

                vals.append("</item>");
            }

            // If there's any non-null values, place them
            // in pvalues

            if (noValues == false)
                pvalues.append(vals.toString());
        }

        pvalues.append("</values>");
        pvalues.append("</promptValues>");
        pvalues.insert(0, toXml(noValues));
        return (pvalues.toString());
    }

    /**
     * The default values as labels, the form validate and formatValue take.
     */
    public final String[] valueArray() {
        // Each default value that has a label is replaced by that label, and unknown values stay
        // as they are. For example, {"v1","x"} with v1 mapped from A gives {"A","x"}.
        String[] labels = super.valueArray();
        for (int i = 0; i < labels.length; i++) {
            String label = getLabel(labels[i]);
            if (label != null)
                labels[i] = label;
        }
        return labels;
    }

    public String toString() {
        StringBuffer buff = new StringBuffer();
        buff.append(super.toString());
        // The four list-box attributes are appended after the base prompt's text.
        buff.append(booleanAttribute("autocascade", this.autoCascade));
        buff.append(attribute("selectui", this.selectUi));
        buff.append(attribute("cascadeon", this.cascadeOn));
        buff.append(booleanAttribute("disable", this.disabled));
        return buff.toString();
    }
}
