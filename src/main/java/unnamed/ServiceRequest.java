/*
 * Base for requests to the mobile service: execute makes sure the session has a usable URL, then
 * has the subclass build the request for the mode and marks it with b_action=mobileService.
 */
package unnamed;

public abstract class ServiceRequest {
  public static int MODE_OFFLINE = 0;
  public static int MODE_ONLINE = 1;
  private final MobileOptions session;
  private final RetryingLoader resolver;

  public ServiceRequest(MobileOptions session, RetryingLoader resolver) {
    this.session = session;
    this.resolver = resolver;
  }

  public abstract RequestBuilder executeWith(int mode, RequestUrl url)
      throws CodedException;

  public final RequestBuilder execute(int mode) throws CodedException {
    // Without a resolver, an invalid URL is left as it is and the request proceeds.
    if (!session.hasValidUrl()) {
      if (resolver != null) {
        // keep asking for a URL until the session accepts one, passing on the last failure
        CodedException lastError = null;
        // The loop ends only once setUrl and save both succeed; either one failing feeds its
        // exception to the next resolveUrl call.
        while (true) {
          String candidateUrl = resolver.resolveUrl(session.url, lastError);
          try {
            session.setUrl(candidateUrl, true);
            session.save();
            break;
          } catch (CodedException e) {
            lastError = e;
          }
        }
      }
    }
    RequestBuilder request = executeWith(mode, session.getParsedUrl().build());
    request.setParameter("b_action", "mobileService");
    return request;
  }

  public static Class cachedClass;

  public static Class loadClass(String className) {
    try {
      return Class.forName(className);
    } catch (ClassNotFoundException e) {
      throw new NoClassDefFoundError(e.getMessage());
    }
  }

  static {
    if (cachedClass == null) {
      cachedClass = ServiceRequest.class;
    }
  }
}
