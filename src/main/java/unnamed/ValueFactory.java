/*
 * Provider whose label, key and value are fixed ResourceKeys zoom-scene strings. resolve asks the
 * HistoryNavigator to build a ProjectView from the stored surface, index and flags using the given
 * registry. It then clears that registry before returning the view.
 */
package unnamed;

public final class ValueFactory implements Provider {

    private final HistoryNavigator source;
    private final DrawingSurface type;
    private final int index;
    private final int flags;

    public ValueFactory(final HistoryNavigator source, final DrawingSurface type, final int index, final int flags) {
        this.index = index;
        this.type = type;
        this.source = source;
        this.flags = flags;
    }

    public final String getLabel() {
        return ResourceKeys.zoomScene1;
    }

    public final String getKey() {
        return ResourceKeys.zoomScene2;
    }

    public final String getValue() {
        return ResourceKeys.zoomSceneButton;
    }

    public final Object resolve(final Registry registry) throws CodedException {
        final ProjectView view =
                source.applyLabel(type, index, flags, registry);
        registry.clear();
        return view;
    }
}
