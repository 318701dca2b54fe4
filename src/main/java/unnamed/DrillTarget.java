/*
 * Collects a drill-through target (its cmPath, named typed parameters and path objects) and writes
 * them as a DrillTarget XML fragment. Parameters and path objects keep insertion order. Label and
 * position are held for callers, but toXml does not write them.
 */
package unnamed;

import java.util.Vector;

public final class DrillTarget
{

    public String label;
    public String cmPath;
    public int position;
    private Vector parameters;
    private Vector pathObjects;

    public DrillTarget()
    {
        label = "";
        cmPath = "";
        parameters = new Vector();
        pathObjects = new Vector();
        position = -1;
    }

    /**
     * Stored as a NamePair with the name as key and the type as value, the two fields toXml reads
     * back.
     */
    public final void addParameter(String name, String type)
    {
        NamePair namepair = new NamePair(name, type);
        parameters.addElement(namepair);
    }

    public final void addPathObject(String path)
    {
        pathObjects.addElement(path);
    }

    /**
     * Output order is fixed: cmPath, then one Parameter per pair with name and type, then one
     * pathObj per path. All text passes through XmlUtil.escape, so a fresh target still yields an
     * empty cmPath element.
     */
    public final String toXml()
    {
        StringBuffer stringbuffer;
        (stringbuffer = new StringBuffer()).append(XmlUtil.openTag("DrillTarget"));
        stringbuffer.append(XmlUtil.openTag("cmPath"));
        stringbuffer.append(XmlUtil.escape(cmPath));
        stringbuffer.append(XmlUtil.closeTag("cmPath"));
        for(int i = 0; i < parameters.size(); i++)
        {
            NamePair pair = (NamePair)parameters.elementAt(i);
            stringbuffer.append(XmlUtil.openTag("Parameter"));
            stringbuffer.append(XmlUtil.openTag("name"));
            stringbuffer.append(XmlUtil.escape(pair.key));
            stringbuffer.append(XmlUtil.closeTag("name"));
            stringbuffer.append(XmlUtil.openTag("type"));
            stringbuffer.append(XmlUtil.escape(pair.value));
            stringbuffer.append(XmlUtil.closeTag("type"));
            stringbuffer.append(XmlUtil.closeTag("Parameter"));
        }

        for(int j = 0; j < pathObjects.size(); j++)
        {
            String path = (String)pathObjects.elementAt(j);
            stringbuffer.append(XmlUtil.openTag("pathObj"));
            stringbuffer.append(XmlUtil.escape(path));
            stringbuffer.append(XmlUtil.closeTag("pathObj"));
        }

        stringbuffer.append(XmlUtil.closeTag("DrillTarget"));
        return stringbuffer.toString();
    }
}
