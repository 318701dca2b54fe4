package unnamed;

/**
 * Command 130 sets the current component's vertical alignment on layout elements (kind 2), as
 * TextAlign sets the horizontal one.
 */
public final class VerticalAlignStyle extends OpcodeHandler {
    public VerticalAlignStyle() {
        super(130, "VerticalAlign");
    }

    public final void execute(Element element, int mode, int extra) throws CodedException {
        switch (element.type) {
            case 2:
                // only 0 top, 1 centre and 2 bottom are applied
                switch (mode) {
                    case 0:
                    case 1:
                    case 2:
                        // fixedHeight holds the vertical alignment that BoxLayout reads
                        element.getTarget().setFixedHeight(mode);
                        break;
                }
                break;
        }
    }
}
