package unnamed;

import java.util.Vector;

/**
 * Target for a drill-through, written as XML by toXml.
 */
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
        // -1 means no position was set.
        position = -1;
    }

    public final void addParameter(String name, String type)
    {
        NamePair namepair = new NamePair(name, type);
        parameters.addElement(namepair);
    }

    public final void addPathObject(String path)
    {
        pathObjects.addElement(path);
    }

    public final String toXml()
    {
        StringBuffer stringbuffer;
        (stringbuffer = new StringBuffer()).append(PathUtil.openTag("DrillTarget"));
        stringbuffer.append(PathUtil.openTag("cmPath"));
        // The cmPath element holds label; the cmPath field is not written.
        stringbuffer.append(PathUtil.escape(label));
        stringbuffer.append(PathUtil.closeTag("cmPath"));
        for(int i = 0; i < parameters.size(); i++)
        {
            NamePair pair = (NamePair)parameters.elementAt(i);
            stringbuffer.append(PathUtil.openTag("Parameter"));
            stringbuffer.append(PathUtil.openTag("name"));
            stringbuffer.append(PathUtil.escape(pair.key));
            stringbuffer.append(PathUtil.closeTag("name"));
            stringbuffer.append(PathUtil.openTag("type"));
            stringbuffer.append(PathUtil.escape(pair.value));
            stringbuffer.append(PathUtil.closeTag("type"));
            stringbuffer.append(PathUtil.closeTag("Parameter"));
        }

        for(int j = 0; j < pathObjects.size(); j++)
        {
            String path = (String)pathObjects.elementAt(j);
            stringbuffer.append(PathUtil.openTag("pathObj"));
            stringbuffer.append(PathUtil.escape(path));
            stringbuffer.append(PathUtil.closeTag("pathObj"));
        }

        stringbuffer.append(PathUtil.closeTag("DrillTarget"));
        return stringbuffer.toString();
    }
}
