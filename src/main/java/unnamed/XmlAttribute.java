/*
 * Records one XML name with its namespace URI, local name, flags, mask, list link and an
 * AttributeStore of its attributes. Namespaces are not looked up by prefix: xml maps to the
 * standard XML namespace, and any other prefix maps to a synthetic urn:x-prefix: URI. Unprefixed
 * names take the scope's default URI for this name and the empty string for attributes.
 * addAttribute and appendAttribute drop namespace declarations and normalize non-CDATA values
 * before storing them.
 */
package unnamed;

public final class XmlAttribute
{

    public XmlAttribute(String qualifiedName, int flags, int mask, int position, NamespaceScope namespaceContext)
    {
        this.qualifiedName = qualifiedName;
        this.flags = flags;
        this.mask = mask;
        this.position = position;
        attributes = new AttributeStore();
        this.namespaceContext = namespaceContext;
        // namespaceContext must be assigned before this call, since an unprefixed name reads its
        // defaultUri.
        namespaceUri = resolveNamespace(qualifiedName, false);
        localName = getLocalName(qualifiedName);
    }

    /**
     * For "a:b" this returns "urn:x-prefix:a". With no colon, useDefault true yields "" and false
     * yields the scope's default URI.
     */
    private String resolveNamespace(String name, boolean useDefault)
    {
        int i;
        if((i = name.indexOf(':')) == -1)
        {
            if(useDefault)
                return "";
            else
                return namespaceContext.defaultUri;
        }
        String s;
        if((s = name.substring(0, i)).equals("xml"))
            return "http://www.w3.org/XML/1998/namespace";
        else
            return (new StringBuffer()).append("urn:x-prefix:").append(s).toString().intern();
    }

    /**
     * Everything after the first colon, so "a:b" gives "b"; a name with no colon is returned
     * unchanged.
     */
    private static String getLocalName(String qName)
    {
        int i;
        if((i = qName.indexOf(':')) == -1)
            return qName;
        else
            return qName.substring(i + 1).intern();
    }

    /**
     * Compares this object's flags with the other object's mask, not with its own mask.
     */
    public final boolean hasFlag(XmlAttribute other)
    {
        if((flags & other.mask) != 0)
            return true;
        else
            return false;
    }

    /**
     * A new name is added with type CDATA when none is given. An existing name keeps its stored
     * type when atype is null and is overwritten in place.
     */
    public final void addAttribute(AttributeStore store, String qName, String atype, String value)
    {
        if(qName.equals("xmlns") || qName.startsWith("xmlns:"))
            return;
        String s = resolveNamespace(qName, true);
        String s2 = getLocalName(qName);
        int idx;
        if((idx = store.getIndex(qName)) == -1)
        {
            String s1 = qName.intern();
            if(atype == null)
                atype = "CDATA";
            if(!atype.equals("CDATA"))
                value = normalizeValue(value);
            store.add(s, s2, s1, atype, value);
        } else
        {
            if(atype == null)
                atype = store.getType(idx);
            if(!atype.equals("CDATA"))
                value = normalizeValue(value);
            store.set(idx, s, s2, qName, atype, value);
        }
    }

    // Trims the value and collapses runs of spaces into one
    private static String normalizeValue(String value)
    {
        if(value == null)
            return value;
        String s;
        // When no double space remains after trimming, the trimmed value is returned at once. Only
        // the space character counts, so "  a   b " becomes "a b" while tabs are kept.
        if((s = value.trim()).indexOf("  ") == -1)
            return s;
        boolean flag = false;
        int i = s.length();
        StringBuffer stringbuffer = new StringBuffer(i);
        for(int k = 0; k < i; k++)
        {
            char c;
            if((c = s.charAt(k)) == ' ')
            {
                if(!flag)
                    stringbuffer.append(c);
                flag = true;
            } else
            {
                stringbuffer.append(c);
                flag = false;
            }
        }

        s = stringbuffer.toString();
        return s;
    }

    public final void appendAttribute(String qName, String atype, String value)
    {
        addAttribute(attributes, qName, atype, value);
    }

    public int flags;

    public AttributeStore attributes;

    public int position;

    public XmlAttribute next;

    public String qualifiedName;

    public String namespaceUri;

    public String localName;

    private NamespaceScope namespaceContext;

    private int mask;
}
