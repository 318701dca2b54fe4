package unnamed;

import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;

/**
 * One prompt of a prompt page, as read from the server's prompt description. Kinds: 1 text box,
 * 2 list box, 3 date/time box, 4 data source, 5 search and select, 6 tree. Two prompts are equal
 * when their names are equal, so an answer given on a later page replaces the earlier one.
 */
public abstract class PromptParam
{
    public String name;
    public String id;
    /** The text shown for the prompt; the name stands in when the server sends none. */
    public String caption;
    public boolean required;
    public boolean range;
    public boolean multiSelect;
    public boolean autoSubmit;
    /**
     * Default values, keyed by use value; a simple default maps to its display value, a range
     * default maps its start to its end. Null until the first default is read.
     */
    public Hashtable values;

    public abstract int kind();

    public abstract String getTypeName();

    /**
     * Throws a CodedException (1400 and up) when the value breaks the prompt's rules; a value of
     * the wrong type throws IllegalArgumentException.
     */
    public abstract boolean validate(Object value) throws CodedException;

    /**
     * The promptValues element answering this prompt with the value.
     */
    public abstract String formatValue(Object value);

    public final String label()
    {
        if (caption != null && caption.length() != 0)
            return caption;
        return name;
    }

    public final void addDefault(String key, String value)
    {
        if (key == null)
            return;
        if (values == null)
            values = new Hashtable();
        values.put(key, value == null ? key : value);
    }

    /**
     * The first default use value, or null when there is none.
     */
    public final String getDefaultValue()
    {
        if (values == null || values.size() == 0)
            return null;
        return (String) values.keys().nextElement();
    }

    /**
     * The defaults as the value an editor would give: the use values.
     */
    public String[] valueArray()
    {
        if (values == null)
            return new String[0];
        String[] array = new String[values.size()];
        Enumeration keys = values.keys();
        for (int i = 0; keys.hasMoreElements(); i++)
            array[i] = (String) keys.nextElement();
        return array;
    }

    /**
     * Opening of the answer: the promptValues element and the prompt's name. The header is the
     * same whether or not the answer is empty; an empty answer differs only by its empty values
     * element, which the server reads as no value for the prompt.
     */
    public final String toXml(boolean empty)
    {
        return new StringBuffer("<promptValues><name>").append(XmlUtil.escape(name)).append("</name>").toString();
    }

    public String toString()
    {
        return new StringBuffer(getTypeName()).append(attribute("name", name)).append(attribute("id", id))
            .append(attribute("caption", caption)).append(booleanAttribute("required", required))
            .append(booleanAttribute("range", range)).append(booleanAttribute("multiselect", multiSelect))
            .append(booleanAttribute("autosubmit", autoSubmit)).append(attribute("default", getDefaultValue())).toString();
    }

    public final boolean equals(Object o)
    {
        if (!(o instanceof PromptParam))
            return false;
        String other = ((PromptParam) o).name;
        return name == null ? other == null : name.equals(other);
    }

    public final int hashCode()
    {
        return name == null ? 0 : name.hashCode();
    }

    /**
     * True for null, a blank String, a Date at Long.MIN_VALUE, and an array (of any depth) whose
     * entries are all null in this sense; an empty array counts as null.
     */
    public static boolean allNull(Object value)
    {
        if (value == null)
            return true;
        if (value instanceof String)
            return isEmpty((String) value);
        if (value instanceof Date)
            return ((Date) value).getTime() == Long.MIN_VALUE;
        if (value instanceof Object[])
        {
            Object[] array = (Object[]) value;
            for (int i = 0; i < array.length; i++)
                if (!allNull(array[i]))
                    return false;
            return true;
        }
        return false;
    }

    public static boolean isEmpty(String value)
    {
        return value == null || value.trim().length() == 0;
    }

    public static boolean allEmpty(String[] values)
    {
        for (int i = 0; i < values.length; i++)
            if (!isEmpty(values[i]))
                return false;
        return true;
    }

    public static boolean allEmptyRows(String[][] rows)
    {
        for (int i = 0; i < rows.length; i++)
            if (!allEmpty(rows[i]))
                return false;
        return true;
    }

    public static boolean isNumeric(String value)
    {
        try
        {
            Double.parseDouble(value.trim());
            return true;
        }
        catch (NumberFormatException e)
        {
            return false;
        }
    }

    /**
     * Empty entries are skipped; every other entry must be a number.
     */
    public static boolean allNumeric(String[] values)
    {
        for (int i = 0; i < values.length; i++)
            if (!isEmpty(values[i]) && !isNumeric(values[i]))
                return false;
        return true;
    }

    public static boolean allNumericRows(String[][] rows)
    {
        for (int i = 0; i < rows.length; i++)
            if (!allNumeric(rows[i]))
                return false;
        return true;
    }

    public static String attribute(String name, String value)
    {
        if (value == null)
            return "";
        return new StringBuffer(" ").append(name).append("=\"").append(value).append('"').toString();
    }

    public static String booleanAttribute(String name, boolean value)
    {
        return attribute(name, value ? "true" : "false");
    }

    public static String intAttribute(String name, int value)
    {
        return attribute(name, Integer.toString(value));
    }

    /**
     * A SimplePValue holding the escaped use value.
     */
    public static String simpleXml(String value, boolean inclusive)
    {
        return new StringBuffer("<SimplePValue><inclusive>").append(inclusive).append("</inclusive><useValue>")
            .append(XmlUtil.escape(value)).append("</useValue></SimplePValue>").toString();
    }

    /**
     * A RangePValue; an empty end is left out, which leaves that side of the range open.
     */
    public static String rangeXml(String start, String end, boolean inclusive)
    {
        StringBuffer xml = new StringBuffer("<RangePValue><inclusive>").append(inclusive).append("</inclusive>");
        if (start != null && start.length() != 0)
            xml.append("<start><inclusive>").append(inclusive).append("</inclusive><useValue>").append(XmlUtil.escape(start)).append("</useValue></start>");
        if (end != null && end.length() != 0)
            xml.append("<end><inclusive>").append(inclusive).append("</inclusive><useValue>").append(XmlUtil.escape(end)).append("</useValue></end>");
        return xml.append("</RangePValue>").toString();
    }
}
