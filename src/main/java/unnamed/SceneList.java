package unnamed;

import java.util.Vector;

/**
 * Class which returns information about a scene containing the list.
 */
public class SceneList extends DrillThroughContext
{

    /** Associated Scene record containing this List. */
    private ProjectView scene;

    /**
     * Creates a new instance. The context items are taken from the current
     * entry of the scene's history.
     */
    public SceneList(ProjectView scene)
    {

        // Context items come from the top history entry only when it carries flag 262144;
        // otherwise the list stays empty.
        this.scene = scene;

        // extract context items value from the scene

        Component current = scene.history.getFocusedItem();

        super.contexts = new Vector();

        if (current != null && current.hasFlag(262144))
            super.contexts = current.collectItems(scene);

        try
        {
            // Any failure reading the scene's items leaves an empty item list instead of failing
            // construction.
            super.targets = scene.listItems();
        }
        catch (Exception f)
        {
            super.targets = new Vector();
        }
    }

    /**
     * Fails with code 2025 when the scene is null.
     */
    public final String[] getDrillNames() throws CodedException { if (scene == null) throw (new CodedException(2025, "scene is null")); return (super.getDrillNames()); }

    /**
     * Class object resolved by name when this class is initialized.
     */
    public static Class classRef;

    static { if (classRef == null) { classRef = SceneList.class; } }

    public static Class loadClass(String className) { try { return (Class.forName(className)); } catch (ClassNotFoundException exception) { throw (new NoClassDefFoundError(exception.getMessage())); } }
}
