package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import org.junit.Test;

/** Server URLs entered in the options (job 2) and redirects resolved against them (job 3). */
public class RequestUrlTest {

    @Test
    public void relativeReferencesResolveAgainstTheServerUrl() throws Exception {
        RequestUrl server = RequestUrl.parse("http://host:8080/p2pd/servlet/dispatch?x=1", false);
        assertEquals("/p2pd/servlet/dispatch", server.getPath());
        assertEquals("x=1", server.query);
        server.merge(RequestUrl.parse("../documentation/en/index.html", false));
        assertEquals("http://host:8080/p2pd/documentation/en/index.html", server.toString());
        RequestUrl resolved = server.copy();
        server.base = null;
        assertEquals("http://host:8080/p2pd/servlet/dispatch?x=1", server.build().toString());
        resolved.merge(RequestUrl.parse("/cgi-bin/gw?b_action=xts.run#top", false));
        assertEquals("http://host:8080/cgi-bin/gw?b_action=xts.run", resolved.build().toString());
        resolved.merge(RequestUrl.parse("https://other/x", false));
        assertEquals("https://other/x", resolved.copy().toString());
    }

    @Test
    public void malformedUrlsAreRefusedWith1006() throws Exception {
        assertNull(RequestUrl.parse("", false));
        String[] bad = {"http://ho st/x", "http://host:port/x", "http:///x", "http:x"};
        for (int i = 0; i < bad.length; i++) {
            try {
                RequestUrl.parse(bad[i], false);
                fail(bad[i]);
            } catch (CodedException e) {
                assertEquals(1006, e.code);
            }
        }
    }
}
