/*
 * Response filter used only when a retry policy exists. It takes HTTP 400, 404, 405, 410 and 502
 * replies and asks the policy for a new server URL. It then saves that URL in the options and
 * rebuilds the request against it.
 */
package unnamed;

public class ErrorRetryHandler implements Filter {

	public ErrorRetryHandler(MobileOptions mobileoptions, RetryingLoader retryingloader) {
		session = mobileoptions;
		retryPolicy = retryingloader;
	}

	@Override
	public final boolean accepts(HttpResponse httpresponse) throws CodedException {
		// With no retry policy, this filter takes no response at all.
		if(retryPolicy == null)
			return false;
		switch (httpresponse.getStatusCode()) {
			case 400: // '\u0190'

			case 404: // '\u0194'

			case 405: // '\u0195'

			case 410: // '\u019A'

			case 502: // '\u01F6'
				return true;

			default:
				return false;
		}
	}

	@Override
	public final RequestBuilder apply(RequestBuilder request, RequestBuilder calculation, HttpResponse httpresponse, Registry credentialsRegistry) throws CodedException {
		CodedException codedexception;
		// A null response is reported as a 404 error.
		if (httpresponse != null)
			codedexception = new CodedException(0x484, new String[] {
				Integer.toString(httpresponse.getStatusCode())
			});
		else
			codedexception = new CodedException(0x484, new String[] {
				"404"
			});
		// keeps asking for another URL until the request can be rebuilt
		do {
			// Stored credentials are cleared on each attempt so none carry over to the new URL.
			credentialsRegistry.clear();
			// The policy receives the current URL and the last error. If setting, saving or
			// deriving fails, that failure becomes the error for the next round. The loop ends
			// only by returning a request or by an exception thrown out of resolveUrl.
			String s = retryPolicy.resolveUrl(session.url, codedexception);
			try {
				session.setUrl(s, true);
				session.save();
				return calculation.derive(session.getParsedUrl(), 3);
			} catch (CodedException codedexception1) {
				codedexception = codedexception1;
			}
		} while (true);
	}

	private MobileOptions session;
	private RetryingLoader retryPolicy;

}
