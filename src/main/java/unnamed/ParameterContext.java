/*
 * Collects an ordered list of name/value parameters, each with an optional municipality note,
 * together with row and drill indexes that both start at -1. Parameters are only ever appended.
 * toParamString renders them as a semicolon-separated list, and toXml renders them as a
 * DrillContext fragment that carries drillIndex but not rowIndex.
 */
package unnamed;

import java.util.Vector;

/**
 * Хранит данные текущей детализации.
 */
public final class ParameterContext {

    /**
     * Индекс текущей строки.
     */
    public int rowIndex;
    /**
     * Индекс текущей детализации.
     */
    public int drillIndex;
    /**
     * NameRef entries in insertion order; duplicate names are kept as separate entries.
     */
    private Vector parameters;

    public ParameterContext() {

        rowIndex = -1;
        drillIndex = -1;
        parameters = new Vector();
    }

    /**
     * Добавляет очередную часть контекста.
     */
    public final void addParameter(String name, String value) {

        NameRef nextParameter = new NameRef(name, value);
        addEntry(nextParameter);
    }

    private void addEntry(NameRef parameter) {
        parameters.addElement(parameter);
    }

    /**
     * Запоминает значение mun для последнего добавленного параметра.
     */
    public final void setLastMunicipality(String municipality) {
        // Only the most recently added parameter is changed; with no parameters the call does
        // nothing.
        int size = parameters.size();
        if (size == 0) {
            return;
        }
        NameRef parameter = (NameRef) parameters.elementAt(size - 1);
        parameter.description = municipality;
    }

    public final String toParamString() {

        StringBuffer text = new StringBuffer();

        // Example: (a,1) and (b,2) give a=1;b=2; and a null value is appended as the text null by
        // StringBuffer.
        for (int i = 0; i < parameters.size(); ++i) {

            NameRef parameter = (NameRef) parameters.elementAt(i);
            text.append(parameter.key);
            text.append("=");
            text.append(parameter.value);
            text.append(";");
        }

        String result = text.toString();
        // The result is cut to its first 1000 characters, which can split an entry in the middle.
        return result.length() <= 1000 ? result : result.substring(0, 1000);
    }

    /**
     * Returns the stored context as a XML fragment.
     *
     * @return the stored context as a XML fragment
     */
    public final String toXml() {

        StringBuffer xml = new StringBuffer();
        xml.append(XmlUtil.openTag("DrillContext"));

        xml.append(XmlUtil.openTag("DrillIndex"));
        xml.append(drillIndex);
        xml.append(XmlUtil.closeTag("DrillIndex"));

        for (int i = 0; i < parameters.size(); ++i) {

            NameRef parameter = (NameRef) parameters.elementAt(i);

            xml.append(XmlUtil.openTag("Parameter"));

            xml.append(XmlUtil.openTag("name"));
            xml.append(XmlUtil.escape(parameter.key));
            xml.append(XmlUtil.closeTag("name"));

            xml.append(XmlUtil.openTag("value"));
            xml.append(XmlUtil.escape(parameter.value));
            xml.append(XmlUtil.closeTag("value"));

            xml.append(XmlUtil.openTag("mun"));
            // A null description still yields an empty mun element, so every Parameter has the
            // same three children.
            if (parameter.description != null) {
                xml.append(XmlUtil.escape(parameter.description));
            }
            xml.append(XmlUtil.closeTag("mun"));

            xml.append(XmlUtil.closeTag("Parameter"));
        }

        xml.append(XmlUtil.closeTag("DrillContext"));
        return xml.toString();
    }
}
