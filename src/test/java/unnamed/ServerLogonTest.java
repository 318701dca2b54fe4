package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.net.ServerSocket;
import java.util.Hashtable;
import java.util.Properties;
import java.util.Vector;

import org.junit.Test;

/**
 * Log on (job 3) and background polling (job 14) through the real ServerConnection against the
 * server stand-in started in-process.
 */
public class ServerLogonTest {

    /** Hands every task to the listeners registered so far, as the program's dispatcher does. */
    static final class Dispatcher implements NodeVisitor {
        final Vector listeners = new Vector();

        public void visit(UiTask task) {
            for (int i = 0; i < listeners.size(); i++) {
                ((EventListener) listeners.elementAt(i)).onEvent(task);
            }
        }

        public void visit(EventListener listener) {
            listeners.addElement(listener);
        }
    }

    static final ChangeListener NO_STORE = new ChangeListener() {
        public void onStart(BinarySerializable bs, String key) {
        }

        public void onFinish(BinarySerializable bs, String key) {
        }
    };

    static int startServer(String... args) throws Exception {
        ServerSocket socket = new ServerSocket(0);
        int port = socket.getLocalPort();
        socket.close();
        String[] all = new String[args.length + 2];
        all[0] = "--port";
        all[1] = Integer.toString(port);
        System.arraycopy(args, 0, all, 2, args.length);
        stubs.server.ReportServer.main(all);
        return port;
    }

    static ServerConnection connect(MobileOptions options, Dispatcher dispatcher, int port, final Vector actions)
            throws CodedException {
        options.setUrl("http://127.0.0.1:" + port + "/mobile/", false);
        ServiceRequest requests = new ServiceRequest(options, null) {
            public RequestBuilder executeWith(int mode, RequestUrl url) throws CodedException {
                return new HttpRequest(mode, url);
            }
        };
        ServerConnection connection = new ServerConnection(requests, null, options, new XmlParserFactory(), dispatcher,
                new Filter[] {new LogonResponseHandler(new XmlParserFactory()), new BasicAuthHandler(new StringUtils(), options, null),
                        new HttpStatusErrorHandler()});
        connection.addCallback(new RequestConfigurer() {
            public void configure(RequestBuilder request) throws CodedException {
                synchronized (actions) {
                    actions.addElement(request.getParameter(Names.operationNames[0]));
                }
            }
        });
        return connection;
    }

    @Test
    public void basicLogonAsksForCredentialsAndKeepsThemForTheSession() throws Exception {
        int port = startServer("--auth", "basic");
        Dispatcher dispatcher = new Dispatcher();
        MobileOptions options = new MobileOptions(dispatcher, new StringUtils(), NO_STORE, "test");
        ServerConnection connection = connect(options, dispatcher, port, new Vector());

        // No credentials yet: the 401 asks for the user name and password.
        try {
            connection.logon(null, false);
            fail("logged on without credentials");
        } catch (MissingFieldsException missing) {
            assertEquals(1142, missing.code);
            assertEquals("u", missing.params[0]);
            assertEquals("p", missing.params[1]);
        }

        Hashtable answers = new Hashtable();
        answers.put("u", "alice");
        answers.put("p", "secret");
        options.saveCookies("HTTP-BASIC", answers);
        StringRecord about = connection.logon(null, false);
        assertNotNull(about);
        assertEquals("alice", options.getSessionUser());
        // The session that the logon started keeps the credentials for the next request.
        assertNotNull(connection.fetchProperties(false, null));
    }

    @Test
    public void theNextCallPollsTheSettingsUntilLogOffAndTheInboxIdsAreFetched() throws Exception {
        File data = new File("target/logon-test-data");
        copyData(new File("stubs/server/data"), data);
        Properties server = new Properties();
        FileInputStream in = new FileInputStream(new File(data, "server.properties"));
        server.load(in);
        in.close();
        server.setProperty("nextCall", "1");
        server.setProperty("setting.Server.URLs", "http://10.1.2.3/pushed/");
        FileOutputStream out = new FileOutputStream(new File(data, "server.properties"));
        server.store(out, null);
        out.close();

        int port = startServer("--data", data.getPath());
        Dispatcher dispatcher = new Dispatcher();
        MobileOptions options = new MobileOptions(dispatcher, new StringUtils(), NO_STORE, "test");
        Vector actions = new Vector();
        ServerConnection connection = connect(options, dispatcher, port, actions);
        SyncCache inbox = new SyncCache(connection, null, Storage.EMPTY, dispatcher, new StringUtils(), options);

        connection.logon(null, false);
        // The about reply's settings were applied (UiTask 8).
        assertTrue(options.servers.get("http://10.1.2.3/pushed/") != null);
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end && (inbox.getSpotIds().length == 0 || !actions.contains(Names.getSettingsAction))) {
            Thread.sleep(100);
        }
        // The inbox id of the about reply (render 1) was fetched, and the next call polled the settings.
        assertEquals(1, inbox.getSpotIds().length);
        assertTrue(actions.toString(), actions.contains(Names.downloadDbAction));
        assertTrue(actions.toString(), actions.contains(Names.getSettingsAction));
        // Each poll's reply sets the next one.
        end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end && count(actions, Names.getSettingsAction) < 3) {
            Thread.sleep(100);
        }
        assertTrue(actions.toString(), count(actions, Names.getSettingsAction) >= 3);
        // Log off (MainController.finish): the poll already scheduled runs no more, nor any after it.
        StringUtils strings = new StringUtils();
        new MainController(dispatcher, options, null, new Session(null, null, options, strings, null, null, null, null, dispatcher, null),
                connection, null, NO_STORE, null, strings).finish();
        Thread.sleep(500);
        int polls = count(actions, Names.getSettingsAction);
        Thread.sleep(3000);
        assertEquals(actions.toString(), polls, count(actions, Names.getSettingsAction));
    }

    static int count(Vector actions, String action) {
        int n = 0;
        synchronized (actions) {
            for (int i = 0; i < actions.size(); i++) {
                if (action.equals(actions.elementAt(i))) {
                    n++;
                }
            }
        }
        return n;
    }

    @Test
    public void anXmlErrorReplyCarriesOnlyItsOwnParams() throws Exception {
        int port = startServer();
        Dispatcher dispatcher = new Dispatcher();
        MobileOptions options = new MobileOptions(dispatcher, new StringUtils(), NO_STORE, "test");
        ServerConnection connection = connect(options, dispatcher, port, new Vector());
        for (int i = 0; i < 2; i++) {
            try {
                connection.fetchEntry("/status", null);
                fail("the status report answers with an error");
            } catch (CodedException e) {
                assertEquals(2103, e.code);
                assertEquals(1, e.params.length);
                assertEquals("status", e.params[0]);
            }
        }
    }

    static void copyData(File from, File to) throws Exception {
        to.mkdirs();
        File[] files = from.listFiles();
        for (int i = 0; i < files.length; i++) {
            File target = new File(to, files[i].getName());
            if (files[i].isDirectory()) {
                copyData(files[i], target);
            } else {
                java.nio.file.Files.copy(files[i].toPath(), target.toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }
}
