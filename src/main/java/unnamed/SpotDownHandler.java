/*
 * Opcode handler 127 acts on type-0 elements whose current target has kind 5, storing the first
 * parameter as that hotspot's bottom index; anything else is ignored.
 */
package unnamed;

public class SpotDownHandler extends OpcodeHandler {

    public SpotDownHandler() {
        super(127, "SpotDown");
    }

    @Override public final void execute(Element document, int start, int end) throws CodedException {
        switch (document.type) { case 0:
            ChartPacket chartupdate;
            if ((chartupdate = (ChartPacket)document).getTarget().kind == 5)
                ((Hotspot)chartupdate.getTarget()).bottomIndex = start;
            return;

        }
    }
}
