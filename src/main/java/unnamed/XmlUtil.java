package unnamed;

import java.util.Hashtable;

public final class XmlUtil
{
    

    /**
     * For a given XML Tag Name, get its type field value. The type field value
     * determines how an element represented by the tag will be treated.
     */
    public static int toTypeCode(String tagName)
    {
        // Unknown names and null both map to 0.
        if (tagName == null) return 0;
        else if (tagName.equals("folder")) return 1;
        else if (tagName.equals("report")) return 3;
        else return 0;
    }

    /**
     * Performs XML "escaping" on a text string, replacing the characters
     * &amp;, &lt;, &gt;, &quot;, ', ? and ] by their escaped forms.
     * 
     * @param text -
     *            the text to escape.
     * @return the escaped text.
     */
    public static String escape(String text)
    {
        // Null input gives an empty string, not null.
        int length = text == null ? 0 : text.length();
        StringBuffer buffer = new StringBuffer(length);
        for (int i = 0; i < length; i++)
        {
            char ch = text.charAt(i);
            switch (ch)
            {
                case '&':
                    buffer.append("&amp;");
                    break;
                case '<':
                    buffer.append("&lt;");
                    break;
                case '>':
                    buffer.append("&gt;");
                    break;
                case '"':
                    buffer.append("&quot;");
                    break;
                case '\'':
                    // A numeric reference is used for the apostrophe; unescape maps both it and
                    // the named &apos; form back to the character.
                    buffer.append("&#39;");
                    break;
                case '?':
                    buffer.append("&#63;");
                    break;
                case ']':
                    buffer.append("&#93;");
                    break;
                default:
                    buffer.append(ch);
                    break;
            }
        }
        return buffer.toString();
    }

    public static final String openTag(String tagName)
    {
        StringBuffer buff = new StringBuffer();

        buff.append('<');
        buff.append(tagName);
        buff.append('>');

        return buff.toString();
    }

    public static final String closeTag(String tagName)
    {
        StringBuffer buff = new StringBuffer();

        buff.append("</");
        buff.append(tagName);
        buff.append('>');

        return buff.toString();
    }

    private static Hashtable entities = null;

    static
    {
        // Initialize entity map

        entities = new Hashtable();

        // These entries decide what unescape replaces; anything else between & and ; is left as
        // written.
        entities.put("&amp;", "&");
        entities.put("&lt;", "<");
        entities.put("&gt;", ">");
        entities.put("&quot;", "\"");
        entities.put("&apos;", "\'");
        entities.put("&#39;", "\'");
        entities.put("&#63;", "?");
        entities.put("&#93;", "]");
    }

    /**
     * Performs XML "unescaping" on a text string, replacing the entities
     * known to the entity map by their characters.
     * 
     * @param text -
     *            the text to unescape.
     * @return the unescaped text.
     */
    public static String unescape(String text)
    {

        // Null and empty input come back unchanged.
        if ((text == null) || (text.length() < 1)) return (text);

        final String LDELIMITER = "&";

        final String RDELIMITER = ";";

        StringBuffer unescaped = new StringBuffer();

        String searchEntity;
        String replaceEntity;

        int index = 0;
        int lIndex, rIndex;

        while (index < text.length())
        {
            lIndex = text.indexOf(LDELIMITER, index);

            if (lIndex == -1)
            {
                unescaped.append(text.substring(index));
                index = text.length();
                break;
            }

            // The first semicolon after the ampersand ends the candidate entity, e.g. "&lt;b" has
            // none and is copied as it stands.
            rIndex = text.indexOf(RDELIMITER, lIndex);

            if (rIndex == -1)
            {
                unescaped.append(text.substring(index));
                index = text.length();
                break;
            }

            unescaped.append(text.substring(index, lIndex));

            // Check if value between '&'...';' is
            // a valid XML entity.

            searchEntity = text.substring(lIndex, rIndex + 1);

            replaceEntity = (String) XmlUtil.entities.get(searchEntity);

            // For an unknown entity only the ampersand is copied and scanning resumes right after
            // it, so a later real entity inside the span is still found.
            if (replaceEntity == null)
            {
                unescaped.append(text.substring(lIndex, lIndex + 1));
                index = lIndex + 1;
            } else
            {
                unescaped.append(replaceEntity);
                index = rIndex + 1;
            }
        }
        return (unescaped.toString());
    }

}
