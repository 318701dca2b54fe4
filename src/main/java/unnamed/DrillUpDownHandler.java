/*
 * Opcode handler 121 handles only type-9 elements, replacing their indexed text with the name that
 * the element's source returns for the first parameter; other types are ignored.
 */
package unnamed;

public final class DrillUpDownHandler extends OpcodeHandler {

    public DrillUpDownHandler() {
        super(121, "DrillUpDownContext");
    }

    public final void execute(Element document, int param1, int param2) throws CodedException {
        switch (document.type) { case 9:
            IndexedText labeledvalueelement;
            String name = (labeledvalueelement = (IndexedText)document).source.getName(param1);
            labeledvalueelement.text = name;
            return;

        }
    }
}
