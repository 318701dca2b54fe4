/*
 * Redirect filter: it accepts responses with status 301 or 302. It then builds the follow-up
 * request from the Location header, resolved to a full URL through the MobileOptions context, and
 * derived from the builder argument.
 */
package unnamed;

/**
 * Handles HTTP redirects.
 */
public final class HttpRedirectHandler implements Filter {
  private MobileOptions context;
	
	public HttpRedirectHandler(MobileOptions context) {
		this.context = context;
	}

	public final boolean accepts(HttpResponse response)
			throws CodedException {
		switch(response.getStatusCode()) {
		  // The 301 block has no return, so control falls through to the 302 case and also yields
		  // true.
		  case 301: {
      }
		  case 302: {
				return true;
      }
    }
		return false;
	}

	public final RequestBuilder apply(RequestBuilder requestBuilder, RequestBuilder builder, HttpResponse response, Registry qualifiers) throws CodedException {
		String s;
	  // A missing or empty Location header fails with code 1156, which carries the status code as
	  // text, such as "302".
	  if((s = response.getHeader(Names.locationHeader)) == null || s.length() == 0) {
			throw new CodedException(1156, new String[] {Integer.toString(response.getStatusCode())}, "no 'Location' header provided");
		}
		RequestBuilder e = builder.derive(context.resolveUrl(s), 1);
		// The derived request is marked offline before it is returned to the caller.
		e.requestType = ServiceRequest.MODE_OFFLINE;
		return e;
	}

  public static Class ownClass;

  static {
    if (ownClass == null) {
      ownClass = HttpRedirectHandler.class;
    }
  }

  private static Class classForName(String s)
  {
    try
    {
      return Class.forName(s);
    }
    catch (ClassNotFoundException classnotfoundexception)
    {
      throw new NoClassDefFoundError(classnotfoundexception.getMessage());
    }

  }
}
