/*
 * Opcode handler registered as 95 with the name Flow; it sets the flow of layout elements.
 */
package unnamed;

public class FlowCommand extends OpcodeHandler  {
    public FlowCommand() {
        super(95, "Flow");
    }

    @Override
    public final void execute(Element element, int flow,
                                   int extra) throws CodedException {
        // Only elements of type 3 or 11 are handled, and they are cast to LayoutContext; other
        // types are ignored.
        switch(element.type) {
           case 3:
           case 11: {
              LayoutContext spc = (LayoutContext)element;
              // Only flow values 0 and 1 are applied; any other value leaves the element
              // unchanged.
              switch(flow) {
                 case 0:
                 case 1: {
                    spc.setFlow(flow);
                 }
              }
           }
        }
    }

    public static Class loadClass(String name) {
        try {
          return Class.forName(name);
        }
        catch(ClassNotFoundException e) {
           throw new NoClassDefFoundError(e.getMessage());
        }
    }

    public static Class ownClass;
    static {
        if(ownClass == null) {
           ownClass = FlowCommand.class;
    }
    }
}
