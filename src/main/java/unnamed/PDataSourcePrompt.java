/*
 * Describes a data-source prompt whose answer is either the name of a stored signon entry or a
 * [username, password] pair. Entries are added through addEntry and looked up in findEntry.
 * validate checks a candidate value. formatValue turns the value into credential XML, escapes it
 * once more into a useValue element, and prefixes the base class header from toXml.
 */
package unnamed;

import java.util.Enumeration;
import java.util.Vector;

/**
 * Prompt item of type PDataSource.
 */
public final class PDataSourcePrompt extends PromptParam {
    /**
     * Is written into every credential block as the dataSourceConnection text.
     */
    public String connectionName;
    /**
     * Holds the SignonEntry objects in the order they were added.
     */
    private Vector entries = new Vector();

    public final String getTypeName() {
        return "PDataSource";
    }

    public static SignonEntry newEntry() {
        return new SignonEntry();
    }

    public final void addEntry(SignonEntry entry) {
        entries.addElement(entry);
    }

    /**
     * Names come back in insertion order, and an entry without a name yields null in its slot.
     */
    public final String[] getNames() {
        String[] names = new String[entries.size()];
        Enumeration list = entries.elements();
        int i = 0;
        while (list.hasMoreElements()) {
            names[i++] = ((SignonEntry) list.nextElement()).name;
        }
        return names;
    }

    /**
     * Null is refused with 1404 when required, else rejected with false. A String must name an
     * existing signon entry or an exception is thrown. A String[] is taken as [username, password]
     * without further checks.
     */
    public final boolean validate(Object value) throws CodedException {
        if (value == null) {
            if (required) {
                throw new CodedException(1404, new String[] {label()});
            }
            return false;
        }
        if (value instanceof String) {
            // With exactly one entry, findEntry returns it whatever the name, so any String passes
            // in that case.
            SignonEntry entry = findEntry((String) value);
            if (entry == null) {
                throw new IllegalArgumentException("No signon named: " + value);
            }
            return true;
        }
        if (value instanceof String[]) {
            return true;
        }
        throw new IllegalArgumentException("PDataSource only accepts String and String[]");
    }

    /**
     * @param credentials
     *            an array [USERNAME, PASSWORD]
     */
    private String buildCredentialXml(String[] credentials) {
        StringBuffer xml = new StringBuffer();
        xml.append("<credential><dataSourceConnection>" + connectionName + "</dataSourceConnection>");
        xml.append("<username>" + XmlUtil.escape(credentials[0]) + "</username>");
        xml.append("<password>" + XmlUtil.escape(credentials[1]) + "</password></credential>");
        return xml.toString();
    }

    /**
     * A single entry matches any name. Otherwise the first entry whose name equals the argument is
     * returned, a null argument matches the first unnamed entry, and no match gives null.
     */
    private SignonEntry findEntry(String name) {
        if (entries.size() == 1) {
            return (SignonEntry) entries.elementAt(0);
        }
        Enumeration list = entries.elements();
        while (list.hasMoreElements()) {
            SignonEntry entry = (SignonEntry) list.nextElement();
            if (entry.name != null) {
                if (entry.name.equals(name)) {
                    return entry;
                }
            }
            else if (name == null) {
                return entry;
            }
        }
        return null;
    }

    private String buildSignonXml(String name) {
        StringBuffer xml = new StringBuffer();
        xml.append("<credential><dataSourceConnection>" + connectionName + "</dataSourceConnection>");
        // Needs a name that findEntry resolves, the same condition validate enforces for a String.
        SignonEntry entry = findEntry(name);
        xml.append("<dataSourceSignon>" + entry.signon + "</dataSourceSignon></credential>");
        return xml.toString();
    }

    public final String formatValue(Object value) {
        boolean empty = true;
        StringBuffer xml = new StringBuffer();
        xml.append("<values>");
        // An all-null value still yields an empty values element and a header built with empty
        // true. For example, {"u","p"} puts the escaped text of a credential with username u and
        // password p inside useValue.
        if (!PromptParam.allNull(value)) {
            empty = false;
            xml.append("<item><SimplePValue><inclusive>true</inclusive><useValue>");
            if (value instanceof String[]) {
                xml.append(XmlUtil.escape(buildCredentialXml((String[]) value)));
            }
            else {
                xml.append(XmlUtil.escape(buildSignonXml((String) value)));
            }
            xml.append("</useValue></SimplePValue></item>");
        }
        xml.append("</values>");
        xml.append("</promptValues>");
        // The header goes in front only after the body is built, because the empty flag is known
        // only then.
        xml.insert(0, toXml(empty));
        return xml.toString();
    }

    public final int kind() {
        return 4;
    }

    /**
     * Adds the escaped connection name as an attribute to the base description.
     */
    public final String toString() {
        StringBuffer buffer = new StringBuffer(super.toString());
        buffer.append(PromptParam.attribute("connection", XmlUtil.escape(connectionName)));
        return buffer.toString();
    }

    /**
     * A single entry for PDataSource prompt.
     */
    public static class SignonEntry {
        /**
         * Key that findEntry compares against.
         */
        public String name;
        /**
         * Text written into dataSourceSignon.
         */
        public String signon;
    }
}
