/*
 * Handler for opcode 125. For a type-0 element whose ChartPacket target has kind 5, it stores the
 * first int argument in the Hotspot's leftIndex; other elements and kinds are ignored, and j is
 * unused.
 */
package unnamed;

public class SpotUpCommand extends OpcodeHandler
{

    public SpotUpCommand()
    {
        super(125, "SpotUp");
    }

    public final void execute(Element element, int i, int j)
        throws CodedException
    {
        switch(element.type)
        {
        case 0:
            ChartPacket cellbatch;
            if((cellbatch = (ChartPacket)element).getTarget().kind == 5)
                ((Hotspot)cellbatch.getTarget()).leftIndex = i;
            break;
        }
    }

    /**
     * Set to this class on load; loadClass rethrows a missing class as NoClassDefFoundError.
     */
    public static Class classRef;

    static
    {
        if (classRef == null)
        {
            classRef = SpotUpCommand.class;
        }
    }

    public static Class loadClass (String className)
    {
        try
        {
            return Class.forName(className);
        }
        catch (ClassNotFoundException e)
        {
            throw new NoClassDefFoundError (e.getMessage());
        }
    }
}
