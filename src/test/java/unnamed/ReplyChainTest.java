package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.Hashtable;

import org.junit.Test;

/**
 * The shared reply chain (job 3): which filter takes which server reply, and the code each one
 * turns it into.
 */
public class ReplyChainTest {

    /** A server reply as the filters see it; body markers are searched in the body. */
    static final class Reply implements HttpResponse {
        final int status;
        final String type;
        final String body;
        final Hashtable headers = new Hashtable();

        Reply(int status, String type, String body) {
            this.status = status;
            this.type = type;
            this.body = body;
        }

        Reply header(String name, String value) {
            headers.put(name, value);
            return this;
        }

        public int getStatusCode() {
            return status;
        }

        public boolean bodyContains(String marker) {
            return body.indexOf(marker) >= 0;
        }

        public String[] getCookies() {
            return new String[0];
        }

        public String getMessage() {
            return null;
        }

        public int getContentLength() {
            return body.length();
        }

        public String getContentType() {
            return type;
        }

        public String getHeader(String name) {
            return (String) headers.get(name);
        }

        public InputStream openStream() {
            try {
                return new ByteArrayInputStream(body.getBytes("UTF-8"));
            } catch (UnsupportedEncodingException e) {
                throw new RuntimeException(e);
            }
        }

        public void close() {
        }
    }

    static final class Request extends RequestBuilder {
        Request() throws CodedException {
            super(ServiceRequest.MODE_ONLINE, RequestUrl.parse("http://server/p2pd/servlet", false));
        }

        public void invoke() {
        }

        public RequestBuilder createRequest(int requestType, RequestUrl url) {
            Request r;
            try {
                r = new Request();
            } catch (CodedException e) {
                throw new RuntimeException(e);
            }
            r.requestType = requestType;
            r.url = url;
            return r;
        }

        public HttpResponse createResponse() {
            return null;
        }
    }

    private static int codeOf(Filter filter, HttpResponse reply) throws CodedException {
        assertTrue(filter.accepts(reply));
        try {
            filter.apply(new Request(), new Request(), reply, Registry.DEFAULT);
        } catch (CodedException e) {
            return e.code;
        }
        fail("no coded error");
        return 0;
    }

    private static final String FAILURE = "<response status=\"failure\"><error><code>%s</code>"
            + "<param>p1</param><details>d</details></error></response>";

    @Test
    public void logonAsFailureIsRetriedWithLogonAsAndOtherFailuresAreThrown() throws Exception {
        LogonResponseHandler handler = new LogonResponseHandler(new XmlParserFactory());
        Reply retry = new Reply(200, "text/xml", FAILURE.replaceAll("%s", "1112"));
        assertTrue(handler.accepts(retry));
        Request request = new Request();
        request.setParameter("mob_op", "getSettings");
        RequestBuilder next = handler.apply(new Request(), request, retry, Registry.DEFAULT);
        assertEquals("logonAs", next.getParameter("h_CAM_action"));
        assertEquals("getSettings", next.getParameter("mob_op"));

        Reply other = new Reply(200, "text/xml", FAILURE.replaceAll("%s", "1163"));
        try {
            handler.apply(new Request(), new Request(), other, Registry.DEFAULT);
            fail();
        } catch (CodedException e) {
            assertEquals(1163, e.code);
            assertEquals("p1", e.params[0]);
        }
        assertFalse(handler.accepts(new Reply(200, "text/xml", "<response status=\"success\"/>")));
    }

    @Test
    public void statusErrorsMapToTheirCodes() throws Exception {
        assertEquals(1163, codeOf(new HttpStatusErrorHandler(), new Reply(403, "text/html", "")));
        assertEquals(1164, codeOf(new HttpStatusErrorHandler(), new Reply(413, "text/html", "")));
        assertFalse(new HttpStatusErrorHandler().accepts(new Reply(500, "text/html", "")));

        assertEquals(1158, codeOf(new ChallengeHandler(), new Reply(401, "text/html", "").header("WWW-Authenticate", "NTLM")));
        assertFalse(new ChallengeHandler().accepts(new Reply(401, "text/html", "").header("WWW-Authenticate", "Basic realm=\"r\"")));
    }

    @Test
    public void soapFaultIsReportedWithItsCodeAndText() throws Exception {
        ParserFilter filter = new ParserFilter(new XmlParserFactory());
        Reply fault = new Reply(500, "text/xml; charset=UTF-8",
                "<SOAP-ENV:Envelope xmlns:SOAP-ENV=\"http://schemas.xmlsoap.org/soap/envelope/\"><SOAP-ENV:Body>"
                        + "<SOAP-ENV:Fault><faultcode>SOAP-ENV:Server</faultcode><faultstring>no such report</faultstring>"
                        + "</SOAP-ENV:Fault></SOAP-ENV:Body></SOAP-ENV:Envelope>");
        assertTrue(filter.accepts(fault));
        try {
            filter.apply(new Request(), new Request(), fault, Registry.DEFAULT);
            fail();
        } catch (CodedException e) {
            assertEquals(1152, e.code);
            assertEquals("SOAP-ENV:Server", e.params[0]);
            assertTrue(e.getMessage().indexOf("no such report") >= 0);
        }
        assertFalse(filter.accepts(new Reply(200, "text/xml", "<response status=\"success\"/>")));
    }

    @Test
    public void successReplyHandsSettingsPollDelayAndInboxToTheListener() throws Exception {
        final Object[] seen = new Object[3];
        ReplyListener listener = new ReplyListener() {
            public void setSelection(int seconds) {
                seen[0] = new Integer(seconds);
            }

            public void onItem(IntArraySet items) {
                seen[1] = items;
            }

            public void onQuery(SettingsReader reader) {
                seen[2] = reader;
            }
        };
        SettingsParser parser = new SettingsParser();
        XmlResponseHandler handler = new XmlResponseHandler(listener, new XmlParserFactory(), parser);
        Reply reply = new Reply(200, "text/xml", "<response status=\"success\">"
                + "<setting name=\"Lease.DurationHours\">2</setting><nextCall seconds=\"30\"/>"
                + "<s2 user=\"u\"><inbox>4:7</inbox></s2></response>");
        assertTrue(handler.accepts(reply));
        assertNull(handler.apply(new Request(), new Request(), reply, null));
        assertEquals("2", parser.getSettings().get("Lease.DurationHours"));
        assertEquals(new Integer(30), seen[0]);
        assertTrue(((IntArraySet) seen[1]).contains(7));
        assertTrue(seen[2] != null);
        assertFalse(handler.accepts(new Reply(200, "text/xml", FAILURE.replaceAll("%s", "1"))));
    }
}
