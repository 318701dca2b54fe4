/*
 * Handles opcode 98, named SpotBegin, by attaching a Hotspot to an element. The two parameters are
 * fixed-point coordinates, converted to doubles and clamped into the range 0 to 1.
 */
package unnamed;

/**
 * Befehl 98 (SpotBegin): setzt den Spot eines Elements.
 * 
 */

public class SpotBeginCommand extends OpcodeHandler {

    public SpotBeginCommand() {
        super(98, "SpotBegin");
    }
    
    /**
     * Acts only on elements of type 0, which are cast to ChartPacket; any other type is ignored.
     */
    public final void execute(Element e, int p1, int p2) throws CodedException {
        switch (e.type) {
        case 0:
            double x = FixedPoint.toDouble(p1);
            double y = FixedPoint.toDouble(p2);
            
            // Out-of-range values snap to the nearer bound: 1.5 becomes 1 and -0.2 becomes 0. The
            // message string built next goes nowhere.
            if (x < 0 || x > 1) {
                x = (x < 0) ? 0 : 1;
                new StringBuffer().append("invalid spot x-coordinate: ").append(FixedPoint.toDouble(p1)).append(" p1: ")
                        .append(p1).append(" - setting to ").append(x).toString();
            }
            if (y < 0 || y > 1) {
                y = (y < 0) ? 0 : 1;
                new StringBuffer().append("invalid spot y-coordinate: ").append(FixedPoint.toDouble(p2)).append(" p2: ")
                        .append(p2).append(" - setting to ").append(y).toString();
            }            
            ((ChartPacket) e).attach(new Hotspot(x, y), true);
            break;
        }
    }
	
	
	
	public static Class ownClass;

	public static Class classForName3(String name)  {
		try {
			return Class.forName(name);
		} catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
	}
	
	static {
		if (ownClass == null) {
			ownClass = SpotBeginCommand.class;
		}
	}
	
}
