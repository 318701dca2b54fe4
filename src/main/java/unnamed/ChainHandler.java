/*
 * Filter that tries a fixed array of filters in order and remembers the first one that accepts a
 * response, so apply must follow a successful accepts call. Each accepts call replaces the
 * remembered filter, and a call that matches nothing leaves the earlier choice in place.
 */
package unnamed;

public class ChainHandler implements Filter
{
    private final Filter[] rules;
    private Filter matched;
    public static Class classRef;

    public ChainHandler(final Filter[] rules) {
        this.rules = rules;
    }

    public final boolean accepts(final HttpResponse httpResponse) throws CodedException {
        for (int i = 0; i < this.rules.length; ++i) {
            if (this.rules[i].accepts(httpResponse)) {
                this.matched = this.rules[i];
                return true;
            }
        }
        return false;
    }

    public final RequestBuilder apply(final RequestBuilder requestBuilder, final RequestBuilder requestBuilder2, final HttpResponse httpResponse, final Registry bundle) throws CodedException {
    	// Hands all four arguments unchanged to the filter picked by the last successful accepts.
    	return this.matched.apply(requestBuilder, requestBuilder2, httpResponse, bundle);
    }

    public static Class classForName(final String s) {
        try {
            return Class.forName(s);
        }
        catch (ClassNotFoundException e) {
            // Turns the checked ClassNotFoundException into an Error, so callers need no catch.
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

    static {
        // Keeps this class object in the public static field the first time the class loads.
        if (ChainHandler.classRef == null) {
            ChainHandler.classRef = ChainHandler.class;
        }
    }
}
