package unnamed;

public final class ValueFactory implements Provider {

    private final HistoryNavigator source;
    private final FactoryType type;
    private final int index;
    private final int flags;

    /**
     * Stored for create(), which forwards them to applyLabel.
     */
    public ValueFactory(final HistoryNavigator source, final FactoryType type, final int index, final int flags) {
        this.index = index;
        this.type = type;
        this.source = source;
        this.flags = flags;
    }

    public final String getName() {
        return ResourceKeys.zoomScene1;
    }

    public final String getDescription() {
        return ResourceKeys.zoomScene2;
    }

    public final String getHint() {
        return ResourceKeys.zoomSceneButton;
    }

    public final Object create(final Registry registry) throws CodedException {
        final ProjectView view =
                source.applyLabel(type, index, flags, registry);
        // The registry is cleared once the view has been built.
        registry.clear();
        return view;
    }
}
