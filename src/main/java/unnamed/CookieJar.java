package unnamed;

/**
 * Keeps the cookies the server sets and gives them back as the value of the Cookie header.
 */
public interface CookieJar {

    /**
     * Keeps nothing and sends no cookie.
     */
    CookieJar EMPTY = new CookieJar() {
        public String getValue() {
            return null;
        }

        public void setValue(String name, String value) {
        }
    };

    /**
     * The Cookie header value, or null when there is no cookie to send.
     */
    String getValue();

    void setValue(String name, String value);
}
