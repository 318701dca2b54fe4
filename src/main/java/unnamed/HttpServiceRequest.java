package unnamed;

/**
 * Builds the HTTP requests sent to the server.
 */
public final class HttpServiceRequest extends ServiceRequest {

    public HttpServiceRequest(MobileOptions session, RetryingLoader resolver) {
        super(session, resolver);
    }

    public final RequestBuilder executeWith(int mode, RequestUrl url) throws CodedException {
        return new HttpRequest(mode, url);
    }
}
