/*
 * Opcode 124 handler: for a type-0 element it takes the ChartPacket's target and, if the target is
 * kind 5, sets its Hotspot column to position. endPosition is ignored.
 */
package unnamed;

public class SpotLeftElement extends OpcodeHandler {
    public static Class classRef;
    static {
        // classRef is set once, when the class is initialized.
        if (classRef == null) {
            classRef = SpotLeftElement.class;
        }
    }

    public SpotLeftElement() {
        super(124, "SpotLeft");
    }

    public final void execute(Element element, int position, int endPosition) throws CodedException {
        switch (element.type) {
            case 0:
                Component target = ((ChartPacket)element).getTarget();
                if (target.kind == 5) {
                    ((Hotspot) target).column = position;
                }
                break;
            default:
                break;
        }
    }

    public static Class loadClass(String className) {
        try {
            // A missing class is rethrown as NoClassDefFoundError carrying the original message.
            return Class.forName(className);
        } catch (ClassNotFoundException ex) {
            throw new java.lang.NoClassDefFoundError(ex.getMessage());
        }
    }
}
