package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.net.ServerSocket;
import java.util.Random;
import java.util.Vector;

import org.junit.Test;

/**
 * Prompts (job 8) against the server stand-in: answers too long for one request are deflated,
 * sent in Base64 chunks and named by FILE=/tmp/id; the server reads them, asks the second page,
 * and then runs the report on all the answers.
 */
public class PromptUploadTest {

    @Test
    public void largeAnswersAreUploadedInChunksAndTheReportRunsOnThem() throws Exception {
        int port;
        ServerSocket socket = new ServerSocket(0);
        port = socket.getLocalPort();
        socket.close();
        stubs.server.ReportServer.main(new String[] {"--port", Integer.toString(port)});

        NodeVisitor visitor = new NodeVisitor() {
            public void visit(UiTask task) {
            }

            public void visit(EventListener listener) {
            }
        };
        ChangeListener store = new ChangeListener() {
            public void onStart(BinarySerializable bs, String key) {
            }

            public void onFinish(BinarySerializable bs, String key) {
            }
        };
        MobileOptions options = new MobileOptions(visitor, new StringUtils(), store, "test");
        options.setUrl("http://127.0.0.1:" + port + "/mobile/", false);
        ServiceRequest requests = new ServiceRequest(options, null) {
            public RequestBuilder executeWith(int mode, RequestUrl url) throws CodedException {
                return new HttpRequest(mode, url);
            }
        };
        ServerConnection connection = new ServerConnection(requests, null, options, new XmlParserFactory(), visitor,
                new Filter[] {new HttpStatusErrorHandler()});

        final Vector actions = new Vector();
        connection.addCallback(new RequestConfigurer() {
            public void configure(RequestBuilder request) throws CodedException {
                actions.addElement(request.getParameter(Names.operationNames[0]));
            }
        });
        StringBuffer note = new StringBuffer();
        Random random = new Random(7);
        while (note.length() < 3000) {
            note.append((char) ('a' + random.nextInt(26)));
        }
        final String text = note.toString();
        final int[] pages = {0};
        connection.authFilter = new ItemFilter() {
            public boolean matches(Template page) throws CodedException {
                pages[0]++;
                if (pages[0] == 1) {
                    page.setValue("Note", text);
                    page.setValue("Region", new String[] {"East"});
                } else {
                    page.setValue("SalesDB", new String[] {"ann", "pw"});
                }
                return true;
            }
        };

        ReportInfo info = connection.fetchEntry("/sales/sales-analysis", null);
        assertNotNull(info);
        assertEquals(2, pages[0]);
        int chunks = 0;
        for (int i = 0; i < actions.size(); i++) {
            if (Names.chunkRequestAction.equals(actions.elementAt(i))) {
                chunks++;
            }
        }
        assertTrue("chunk requests: " + actions, chunks >= 4);

        int[] total = new int[1];
        byte[] db = connection.fetchBytes(0, 128000, total, true, null);
        String strings = new String(db, "ISO-8859-1");
        assertTrue(strings.indexOf("Note for the title: " + text) >= 0);
        assertTrue(strings.indexOf("Regions: East") >= 0);
    }
}
