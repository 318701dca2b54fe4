package unnamed;

/**
 * Called on each request ServerConnection sends, before it goes out, to add its own parameters
 * or headers.
 */
public interface CommandCallback {
    void configure(RequestBuilder request) throws CodedException;
}
