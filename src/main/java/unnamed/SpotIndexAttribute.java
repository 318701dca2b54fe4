package unnamed;

/**
 * Sets the spot index of a hotspot target.
 */
public class SpotIndexAttribute extends OpcodeHandler {

    /**
     * Creates a new <code>SpotIndexAttribute</code> instance.
     */
    public SpotIndexAttribute() {
	super(123, "SpotIndex");
    }

    /**
     * Sets the spot index when the element's target is a hotspot.
     * 
     * @param element
     *            Element whose target is to have the spot index set.
     * @param enabled
     *            New spot index value.
     */
    public final void execute(Element element, int enabled, int extra)
            throws CodedException {

        // Only element type 0 whose target has type code 5 is changed; every other combination is
        // ignored without error.
        switch (element.type) {
        case 0:
            ChartPacket packet = (ChartPacket) element;

            switch (packet.getTarget().kind) {
            case 5:
                ((Hotspot) packet.getTarget()).row = enabled;
                break;
            }
            break;
        }
    }

    /**
     * Class object resolved by name when this class is initialized.
     */
    public static Class classRef;

    static {
	if (classRef == null) {
	    // Resolved once when the class is initialized; a missing class fails initialization.
	    classRef = SpotIndexAttribute.class;
	}
    }

    public static Class loadClass(String className) {
	try {
	    return (Class.forName(className));
	} catch (ClassNotFoundException exception) {
	    throw (new NoClassDefFoundError(exception.getMessage()));
	}
    }
}
