package unnamed;

/**
 * Sends a search term to the server and returns the reports found; the search screen runs it
 * under the progress screen.
 */
public final class SearchRequest implements Provider {
    private final ServerConnection connection;
    private final NodeVisitor visitor;
    private final String term;

    public SearchRequest(ServerConnection connection, NodeVisitor visitor, String term) {
        this.connection = connection;
        this.visitor = visitor;
        this.term = term;
    }

    public final String getLabel() {
        return ResourceKeys.search1;
    }

    public final String getKey() {
        return ResourceKeys.search2;
    }

    public final String getValue() {
        return ResourceKeys.searchButton;
    }

    public final Object resolve(Registry registry) throws CodedException {
        ItemEntry[] rows = this.connection.fetchRows(this.term, registry);
        this.visitor.visit(new UiTask(this, 4, this.term));
        return rows;
    }
}
