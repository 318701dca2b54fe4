package unnamed;

/**
 * Called on each request ServerConnection sends, before it goes out, to add its own parameters
 * or headers.
 */
public interface RequestConfigurer {
    void configure(RequestBuilder request) throws CodedException;
}
