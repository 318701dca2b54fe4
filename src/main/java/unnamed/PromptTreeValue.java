/*
 * Tree-style prompt parameter built on PromptParam that reports type name "PTree" and kind 6,
 * checks submitted values, and writes them as prompt-value XML. Besides the inherited values table
 * it keeps values2, a Vector of TreeNodes added through addValue2. It also keeps knownValues, a
 * set of keys, and isKnown consults both stores. validate and formatValue share the inherited
 * allNull test and the required flag. formatValue also accepts a single String, which validate
 * rejects.
 */
package unnamed;

import java.util.Hashtable;
import java.util.Vector;

public final class PromptTreeValue extends PromptParam
{

    public PromptTreeValue()
    {
        canExpand = true;
        values2 = new Vector();
        knownValues = new Hashtable();
    }

    public final String getTypeName()
    {
        return "PTree";
    }

    /**
     * Looks in the inherited values table first, when that table exists, then among the keys added
     * by registerKnown.
     */
    public final boolean isKnown(String key)
    {
        Hashtable hashtable;
        if((hashtable = values) != null && hashtable.get(key) != null)
            return true;
        if(knownValues.get(key) != null)
            return true;
        else
            return false;
    }

    public final void addValue2(String label, String key)
    {
        values2.addElement(new TreeNode(null, label, key));
    }

    /**
     * Stores the key as its own value so the Hashtable acts as a set; a null key makes
     * Hashtable.put throw NullPointerException.
     */
    public final void registerKnown(String key)
    {
        knownValues.put(key, key);
    }

    /**
     * An all-null value passes unless required, in which case it throws code 1404 with the label.
     * A String[] that is all empty fails the same way, but only when required. Any other type,
     * even a lone String, throws IllegalArgumentException.
     */
    public final boolean validate(Object value)
            throws CodedException
    {
        if(PromptParam.allNull(value))
        {
            if(required)
                throw new CodedException(1404, new String[] {
                    label()
                });
            else
                return true;
        }
        if(value instanceof String[])
        {
            String as[] = (String[])value;
            if(required && PromptParam.allEmpty(as))
                throw new CodedException(1404, new String[] {
                    label()
                });
            else
                return true;
        } else
        {
            throw new IllegalArgumentException("Must be instance of String[]");
        }
    }

    /**
     * Builds a document for a single node, holding the escaped parameter name and the node's key
     * as one non-inclusive value.
     */
    public final String toPromptXml(TreeNode treeNode)
    {
        StringBuffer stringbuffer;
        (stringbuffer = new StringBuffer()).append((new StringBuffer()).append("<promptValues xmlns='http://developer.norbevia.com/schemas/rds/types/2'>").append("<name>").append(XmlUtil.escape(name)).append("</name>").toString());
        stringbuffer.append("<values>");
        stringbuffer.append("<item>");
        stringbuffer.append("<SimplePValue>");
        stringbuffer.append((new StringBuffer()).append("<inclusive>false</inclusive>").append("<useValue>").append(XmlUtil.escape(treeNode.key)).append("</useValue>").toString());
        stringbuffer.append("</SimplePValue>");
        stringbuffer.append("</item>");
        stringbuffer.append("</values>");
        stringbuffer.append("</promptValues>");
        return stringbuffer.toString();
    }

    /**
     * A required parameter with no values yields an empty string, and an optional one yields just
     * the empty values element. flag stays true while every string is empty. For {"", "A"} it ends
     * false and both items are written, the first as <useValue/>; for {""} it stays true and no
     * items are written. The toXml(flag) header is inserted at the front only after the body is
     * finished.
     */
    public final String formatValue(Object o)
    {
        StringBuffer stringbuffer;
        (stringbuffer = new StringBuffer()).append((new StringBuffer()).append("<values>"));
        boolean flag = true;
        StringBuffer stringbuffer1 = null;
        if(PromptParam.allNull(o))
        {
            if(required)
                return "";
        } else
        {
            String as[];
            if(o instanceof String)
                as = (new String[] {
                    (String)o
                });
            else
                as = (String[])o;
            stringbuffer1 = new StringBuffer();
            for(int k = 0; k < as.length; k++)
            {
                String s = as[k];
                stringbuffer1.append("<item>");
                stringbuffer1.append((new StringBuffer()).append("<SimplePValue>"));
                if(s.length() == 0)
                {
                    stringbuffer1.append((new StringBuffer()).append("<inclusive>true</inclusive>").append("<useValue/>").toString());
                } else
                {
                    flag = false;
                    stringbuffer1.append((new StringBuffer()).append("<inclusive>true</inclusive>").append("<useValue>").append(XmlUtil.escape(s)).append("</useValue>").toString());
                }
                stringbuffer1.append("</SimplePValue>");
                stringbuffer1.append("</item>");
            }

            // Items are only written when at least one value is non-empty
            if(!flag)
                stringbuffer.append(stringbuffer1.toString());
        }
        stringbuffer.append("</values>");
        stringbuffer.append("</promptValues>");
        stringbuffer.insert(0, toXml(flag));
        return stringbuffer.toString();
    }

    public final int kind()
    {
        return 6;
    }

    public final String toString()
    {
        // Appends six attribute strings for this parameter's settings after the text from the
        // superclass.
        return (new StringBuffer()).append(super.toString()).append(PromptParam.booleanAttribute("moredate", moreDate)).append(PromptParam.booleanAttribute("prepopulate", prePopulate)).append(PromptParam.booleanAttribute("canexpand", canExpand)).append(PromptParam.attribute("cascadeon", cascadeOn)).append(PromptParam.booleanAttribute("disable", disabled)).append(PromptParam.intAttribute("prepopulatelevels", prePopulateLevels)).toString();
    }

    /**
     * TreeNodes from addValue2, each built with null as its first argument.
     */
    public final Vector values2;

    private final Hashtable knownValues;

    private String cascadeOn;

    private boolean moreDate;

    private boolean prePopulate;

    /**
     * Starts true from the constructor.
     */
    public boolean canExpand;

    private boolean disabled;

    private int prePopulateLevels;
}
