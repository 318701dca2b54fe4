package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import java.util.Vector;

import org.junit.Test;

/**
 * Location (job 12): the stand-in's stores-nearby report answers location-needed; the shared reply
 * chain's LocationResponseHandler takes it and retries with the fix of the JSR-179 stand-in, or
 * with mob_la=false when the location option is 'never'.
 */
public class LocationReplyTest {

    /** The retried request of stores-nearby: {mob_lat, mob_lon, mob_la} of each request sent. */
    private static Vector run(int locationMode) throws Exception {
        System.setProperty("jsr179.position", "59.3293,18.0686");
        int port = ServerLogonTest.startServer();
        ServerLogonTest.Dispatcher dispatcher = new ServerLogonTest.Dispatcher();
        StringUtils strings = new StringUtils();
        MobileOptions options = new MobileOptions(dispatcher, strings, ServerLogonTest.NO_STORE, "test");
        options.setUrl("http://127.0.0.1:" + port + "/mobile/", false);
        options.refreshMode = locationMode;
        LocationResponseHandler location = new LocationResponseHandler(options);
        Session device = new Session(null, null, options, strings, null, null, null, null, dispatcher, null);
        location.locationSource = new DeviceLocation(device, options, strings, null);
        ServiceRequest requests = new ServiceRequest(options, null) {
            public RequestBuilder executeWith(int mode, RequestUrl url) throws CodedException {
                return new HttpRequest(mode, url);
            }
        };
        ServerConnection connection = new ServerConnection(requests, null, options, new XmlParserFactory(), dispatcher,
                new Filter[] {new LogonResponseHandler(new XmlParserFactory()), location, new HttpStatusErrorHandler()});
        final Vector sent = new Vector();
        connection.addCallback(new RequestConfigurer() {
            public void configure(RequestBuilder request) throws CodedException {
                if (Names.compileReportAction.equals(request.getParameter(Names.operationNames[0]))) {
                    sent.addElement(new String[] {request.getParameter(Names.latitudeNames[0]),
                            request.getParameter(Names.longitudeNames[0]), request.getParameter(Names.laNames[0])});
                }
            }
        });
        assertNotNull(connection.fetchEntry("/stores/stores-nearby", null));
        return sent;
    }

    @Test
    public void locationNeededIsRetriedWithTheFix() throws Exception {
        Vector sent = run(2);
        // The first request carries no location; the location-needed reply is taken and retried once.
        assertEquals(2, sent.size());
        assertNull(((String[]) sent.elementAt(0))[0]);
        String[] retry = (String[]) sent.elementAt(1);
        assertEquals(59.3293, Double.parseDouble(retry[0]), 1e-9);
        assertEquals(18.0686, Double.parseDouble(retry[1]), 1e-9);
        assertNull(retry[2]);
    }

    @Test
    public void locationRefusedIsRetriedWithLaFalse() throws Exception {
        Vector sent = run(0);
        assertEquals(2, sent.size());
        String[] retry = (String[]) sent.elementAt(1);
        assertNull(retry[0]);
        assertEquals("false", retry[2]);
    }
}
