/*
 * Component created with 0, 0 and layer 0; copy uses the private copying constructor, and
 * rendering is handed to the shared BoxLayout instance.
 */
package unnamed;

public final class TableElement extends Component {

    private TableElement(final TableElement source) {
        super(source);
    }

    public TableElement(final ProjectView root) {
        super(0, 0);
        super.setRoot(root);
    }

    @Override
    public final Component copy() {
        return new TableElement(this);
    }

    @Override
    public final SelectionListener getRenderer() {
        return BoxLayout.getInstance();
    }

    @Override
    public final int getLayer() {
        return 0;
    }
}
