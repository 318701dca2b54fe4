/*
 * For an element of type 0, attaches a new TextLabelNode built from the first parameter to the
 * group, updates flags on both targets, then leaves the group.
 */
package unnamed;

/**
 * Adds an image node to a group element.
 */
public final class ImageType extends OpcodeHandler {
    public ImageType() {
        super(89, "Image");
    }
    
    public final void execute(Element component, int param1, int param2) throws CodedException {
	// Other element types are ignored, and param2 is never read.
	switch (component.type) {
	    case 0: {
	        ChartPacket group = (ChartPacket) component;
	        TextLabelNode image = new TextLabelNode(param1);
	        group.attach(image, false);
	        Component.setFlagUpward(component.getTarget(), 32768, false);
	        Component.setFlagOnParent(group.getTarget(), 4194304, false);	        
	        group.leave(0);
	    } break;
	}
    }
}
