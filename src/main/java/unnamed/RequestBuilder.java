/*
 * Holds a request's URL, type, parameters and headers for subclasses that implement createRequest,
 * createResponse and invoke. setHeader watches cookie headers and keeps a session token that
 * hasSession reports on. copy and derive build a new request through createRequest and fill it
 * from this one. They pass headers through setHeader, so a cookie header also sets the new
 * request's session.
 */
package unnamed;

import java.util.Enumeration;
import java.util.Hashtable;

public abstract class RequestBuilder implements Callback {
	// Url user wants to access
	public RequestUrl url;
	/**
	 * Passed unchanged to createRequest by copy and derive.
	 */
	public int requestType;
	// Request parameters
	public final Hashtable parameters;
	// Request headers
	public final Hashtable headers;
	// Session cookie
	private ItemInfo session;
	
	/**
	 * False until a cookie header carrying a session token has been set; after that the stored
	 * ItemInfo decides.
	 */
	public final boolean hasSession() {
		if (session != null) {
			return session.isVisible();
		} else {
			return false;
		}
	}

	/**
	 * Hashtable rejects a null key or value with NullPointerException, so removeParameter is the
	 * way to drop an entry.
	 */
	public final void setParameter(final String key, final String value) throws CodedException {
		parameters.put(key, value);
	}

	public final void setParameter(final String key, final int value) throws CodedException {
		parameters.put(key, Integer.toString(value));
	}

	public final String getParameter(final String key) throws CodedException {
		return (String)parameters.get(key);
	}

	public final void removeParameter(final String key) throws CodedException {
		parameters.remove(key);
	}

	/**
	 * A null or empty value removes the header. A cookie header, matched case-insensitively, that
	 * contains both mob_session and cam_passport= sets the session to the text between
	 * cam_passport= and the next ';' or the end. Removing the header later leaves the session in
	 * place.
	 */
	public final void setHeader(final String key, final String value) throws CodedException {
		if (value == null || value.length() == 0) {
			headers.remove(key);
		} else {
			if(key.equalsIgnoreCase("cookie")) {
				final String LOOKING_FOR = "cam_passport=";
				int startIndex = value.indexOf(LOOKING_FOR);
				if (value.indexOf("mob_session") >= 0 && startIndex >= 0) {
					int endIndex = value.indexOf(';', startIndex);
					if (endIndex < 0) {
						endIndex = value.length();
					}
					// Example: mob_session=1; cam_passport=abc; lang=en yields abc; an empty token
					// keeps the previous session.
					String cookie = value.substring(startIndex + LOOKING_FOR.length(), endIndex);
					if (cookie.length() > 0) {
						session = new ItemInfo(cookie);
					}
				}				
			}
			
			headers.put(key, value);
		}
	}

	public static Class selfClass;

	static {
		// The field has no initializer, so it is null here and always ends up as
		// RequestBuilder.class.
		if (selfClass == null) {
			selfClass = RequestBuilder.class;
		}
	}

	/**
	 * A missing class surfaces as NoClassDefFoundError with the original message, so callers
	 * handle no checked exception.
	 */
	public static Class loadClass(final String name) {
		try {
			return Class.forName(name);
		} catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
	}

	public abstract void invoke();

	public abstract RequestBuilder createRequest(final int requestType, final RequestUrl url) throws CodedException;
	
	public abstract HttpResponse createResponse() throws CodedException;	
	
	/**
	 * Joins parameters as key=value pairs separated by '&', with no URL encoding. Example: a=1 and
	 * bb=22 give a=1&bb=22, length 9. Hashtable order varies, but the length does not. An empty
	 * table gives 0.
	 */
	public final int encodedLength() {
		final StringBuffer content = new StringBuffer();
		final Enumeration keysEnum = parameters.keys();
		boolean first = true;
		
		while (keysEnum.hasMoreElements()) {
			final String key = (String)keysEnum.nextElement();
			final String value = (String)parameters.get(key);
			
			if (!first) {
				content.append('&');
			} else {
				first = false;
			}
			
			content.append(key);
			content.append('=');
			content.append(value);
		}
		
		return content.toString().length();
	}
	
	public String toString() {
		final StringBuffer sb = new StringBuffer();
		
		sb.append("RIM server request URL '");
		sb.append(url.toString());
		sb.append("', content ");
		sb.append("[");
		
		String s = "";		
		Enumeration keysEnum = parameters.keys();
			
		while (keysEnum.hasMoreElements()) {
			String key = (String)keysEnum.nextElement();
			String value = (String)parameters.get(key);
			sb.append(s).append(key).append("=");
			if (value != null) {
				sb.append(value);
			}
			s = ", ";
		}
		
		sb.append("]");
		sb.append("', headers ");
		sb.append("[");
		
		s = "";		
		keysEnum = headers.keys();
			
		while (keysEnum.hasMoreElements()) {
			String key = (String)keysEnum.nextElement();
			String value = (String)headers.get(key);
			sb.append(s).append(key).append("=");
			if (value != null) {
				sb.append(value);
			}
			s = ", ";
		}
		
		sb.append("]");
		
		return sb.toString();
	}
	
	// Copy everything.
	public final RequestBuilder copy()
			throws CodedException {
		// Parameters are put directly. Headers go through setHeader, so the copy takes its session
		// from its own cookie header.
		RequestBuilder http = createRequest(requestType, url);

		String key;
		String value;

		Enumeration keysEnum = parameters.keys();

		while (keysEnum.hasMoreElements()) {
			key = (String) keysEnum.nextElement();
			value = (String) parameters.get(key);

			http.parameters.put(key, value);
		}

		keysEnum = headers.keys();

		while (keysEnum.hasMoreElements()) {
			key = (String) keysEnum.nextElement();
			value = (String) headers.get(key);

			http.setHeader(key, value);
		}

		return http;
	}

	/*
	 * Creates a new request for a copy of the given Url. No change is made in the original.
	 * Flags: 1: clone headers 2: clone parameters 4: keep the Url's query (otherwise the
	 * query is moved into the parameters)
	 */
	public final RequestBuilder derive(
		RequestUrl url,
		int flags)
			throws CodedException {
		
		// Works on a clone, so clearing the query leaves the caller's URL untouched.
		RequestUrl url2 = url.cloneUrl();

		if ((flags & 4) == 0) {
			url2.query = "";
		}

		RequestBuilder http = createRequest(requestType, url2);

		String key;
		String value;

		if ((flags & 4) == 0) {
			String query = url.query;
			if (query != null && query.length() > 0) {
				// Each key=value piece becomes a parameter; pieces without '=' or starting with
				// '=' are dropped. Example: a=1&b&=2&c=x=y yields a=1 and c=x=y.
				String[] split = TextUtils.split(query, '&', false);
				for(int i = 0; i<split.length; i++) {
					int equalsSign = split[i].indexOf('=');
					if(equalsSign > 0) {
						http.setParameter(split[i].substring(0, equalsSign), split[i].substring(equalsSign + "=".length(), split[i].length()));
					}
				}
			}

		}
		// Runs after the query parameters, so an entry from this request replaces a query
		// parameter with the same key.
		if ((flags & 2) != 0) {
			Enumeration keysEnum = parameters.keys();

			while (keysEnum.hasMoreElements()) {
				key = (String) keysEnum.nextElement();
				value = (String) parameters.get(key);

				http.parameters.put(key, value);
			}
		}

		if ((flags & 1) != 0) {
			Enumeration  keysEnum = headers.keys();

			while (keysEnum.hasMoreElements()) {
				key = (String) keysEnum.nextElement();
				value = (String) headers.get(key);

				http.setHeader(key, value);
			}
		}

		return http;
	}

	public RequestBuilder(
		int requestType,
		RequestUrl url) {
		parameters = new Hashtable();
		headers = new Hashtable();
		this.requestType = requestType;
		this.url = url;
	}
}
