/*
 * For an element of type 7, treats it as an ItemBuilder, looks both integer parameters up as names
 * in its source, and adds them as a name/value property.
 */
package unnamed;

/**
 * Adds a drill parameter name/value pair to an element.
 */
public final class DrillParamNameType extends OpcodeHandler {
    public DrillParamNameType() {
        super(106, "DrillParamNameType");
    }

    public final void execute(Element component, int param1, int param2) throws CodedException {
        // Elements of any other type fall through the switch untouched.
        switch (component.type) {
            case 7: {
                ItemBuilder chart = (ItemBuilder) component;
                String name = chart.source.getName(param1);
                String value = chart.source.getName(param2);
                chart.addProperty(name, value);
                break;
            }
        }
    }
}
