/*
 * Filter over HTTP responses: accepts says whether a response applies, and apply builds the
 * request to continue with from the current and previous requests.
 */
package unnamed;

public interface Filter {
   boolean accepts(HttpResponse response) throws CodedException;

   RequestBuilder apply(RequestBuilder request,
                        RequestBuilder previous,
                        HttpResponse response,
                        Registry registry) throws CodedException;
}
