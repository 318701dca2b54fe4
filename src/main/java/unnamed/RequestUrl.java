package unnamed;

/**
 * A parsed URL: scheme://host:port/path?query#fragment. A relative reference merged into it is
 * kept in base until copy, build or toString resolves it against this URL.
 */
public final class RequestUrl {
    public String scheme;
    public String host;
    public int port = -1;
    public String path;
    public String query;
    public String fragment;
    /**
     * The relative reference set by merge, or null.
     */
    public RequestUrl base;

    /**
     * Parses s; null or empty gives null. With absolute set, a URL with no scheme is refused.
     * Malformed text (white space, a scheme with no host, a port that is not a number) throws
     * code 1006 with s as its parameter.
     */
    public static RequestUrl parse(String s, boolean absolute) throws CodedException {
        if (s == null || s.length() == 0) {
            return null;
        }
        for (int i = 0; i < s.length(); i++) {
            if (s.charAt(i) <= ' ') {
                throw new CodedException(1006, new String[]{s});
            }
        }
        RequestUrl url = new RequestUrl();
        String rest = s;
        int i = rest.indexOf('#');
        if (i >= 0) {
            url.fragment = rest.substring(i + 1);
            rest = rest.substring(0, i);
        }
        i = rest.indexOf('?');
        if (i >= 0) {
            url.query = rest.substring(i + 1);
            rest = rest.substring(0, i);
        }
        i = rest.indexOf(':');
        int slash = rest.indexOf('/');
        if (i > 0 && (slash < 0 || i < slash)) {
            url.scheme = rest.substring(0, i);
            rest = rest.substring(i + 1);
        }
        if (rest.startsWith("//")) {
            rest = rest.substring(2);
            slash = rest.indexOf('/');
            String authority = slash < 0 ? rest : rest.substring(0, slash);
            rest = slash < 0 ? "" : rest.substring(slash);
            i = authority.lastIndexOf(':');
            if (i >= 0) {
                try {
                    url.port = Integer.parseInt(authority.substring(i + 1));
                } catch (NumberFormatException e) {
                    throw new CodedException(1006, new String[]{s});
                }
                authority = authority.substring(0, i);
            }
            if (authority.length() == 0) {
                throw new CodedException(1006, new String[]{s});
            }
            url.host = authority;
        } else if (url.scheme != null && (url.scheme.equalsIgnoreCase("http") || url.scheme.equalsIgnoreCase("https"))) {
            throw new CodedException(1006, new String[]{s});
        }
        if (absolute && url.scheme == null) {
            throw new CodedException(1006, new String[]{s});
        }
        url.path = rest;
        return url;
    }

    public final String getPath() {
        return path;
    }

    /**
     * Keeps other as the relative reference that copy, build and toString resolve.
     */
    public final void merge(RequestUrl other) {
        base = other;
    }

    /**
     * A field-for-field copy, merged reference included.
     */
    public final RequestUrl cloneUrl() {
        RequestUrl url = new RequestUrl();
        url.scheme = scheme;
        url.host = host;
        url.port = port;
        url.path = path;
        url.query = query;
        url.fragment = fragment;
        url.base = base;
        return url;
    }

    /**
     * This URL with the merged reference resolved (RFC 3986 section 5.2); the result has none.
     */
    public final RequestUrl copy() {
        RequestUrl url = cloneUrl();
        url.base = null;
        RequestUrl ref = base;
        if (ref == null) {
            return url;
        }
        if (ref.scheme != null) {
            url = ref.cloneUrl();
            url.path = removeDots(url.path);
            return url;
        }
        url.fragment = ref.fragment;
        if (ref.host != null) {
            url.host = ref.host;
            url.port = ref.port;
            url.path = removeDots(ref.path);
            url.query = ref.query;
            return url;
        }
        if (ref.path == null || ref.path.length() == 0) {
            if (ref.query != null) {
                url.query = ref.query;
            }
            return url;
        }
        if (ref.path.startsWith("/")) {
            url.path = removeDots(ref.path);
        } else {
            String dir = path == null ? "" : path;
            int i = dir.lastIndexOf('/');
            dir = i < 0 ? (host != null ? "/" : "") : dir.substring(0, i + 1);
            url.path = removeDots(dir + ref.path);
        }
        url.query = ref.query;
        return url;
    }

    /**
     * The URL a request is sent to: the resolved copy without its fragment.
     */
    public final RequestUrl build() {
        RequestUrl url = copy();
        url.fragment = null;
        return url;
    }

    // "/a/b/../c/./d" gives "/a/c/d"; ".." never climbs above the root.
    private static String removeDots(String path) {
        if (path == null || (path.indexOf("./") < 0 && !path.endsWith("."))) {
            return path;
        }
        String[] segments = TextUtils.split(path, '/', false);
        String[] kept = new String[segments.length];
        int n = 0;
        for (int i = 0; i < segments.length; i++) {
            if (segments[i].equals("..")) {
                if (n > 0 && kept[n - 1].length() > 0) {
                    n--;
                }
            } else if (!segments[i].equals(".")) {
                kept[n++] = segments[i];
            }
        }
        StringBuffer b = new StringBuffer();
        for (int i = 0; i < n; i++) {
            if (i > 0 || (path.startsWith("/") && kept[0].length() > 0)) {
                b.append('/');
            }
            b.append(kept[i]);
        }
        String last = segments.length == 0 ? "" : segments[segments.length - 1];
        if (path.endsWith("/") || last.equals("..") || last.equals(".")) {
            b.append('/');
        }
        return b.toString();
    }

    /**
     * The resolved URL as text; an empty query is left out.
     */
    public final String toString() {
        RequestUrl url = base == null ? this : copy();
        StringBuffer b = new StringBuffer();
        if (url.scheme != null) {
            b.append(url.scheme).append(':');
        }
        if (url.host != null) {
            b.append("//").append(url.host);
            if (url.port >= 0) {
                b.append(':').append(url.port);
            }
        }
        if (url.path != null) {
            b.append(url.path);
        }
        if (url.query != null && url.query.length() > 0) {
            b.append('?').append(url.query);
        }
        if (url.fragment != null) {
            b.append('#').append(url.fragment);
        }
        return b.toString();
    }
}
