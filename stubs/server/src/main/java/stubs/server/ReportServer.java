// Stand-in for the report server: a small loopback HTTP server answering the requests of the client's ServerConnection.
package stubs.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.DeflaterOutputStream;
import java.util.zip.InflaterInputStream;

/**
 * Start: java -cp out stubs.server.ReportServer [--port 8085] [--auth none|form|basic] [--data DIR]
 * [--session-minutes N]; or --write-db REPORT FILE [name=value ...] [--dbz] to write a report's DB and exit.
 */
public final class ReportServer {
    static final String RDS = "http://developer.norbevia.com/schemas/rds/types/2";
    /** Names the action may come under (Names.operationNames, then plain ones). */
    static final String[] ACTION_NAMES = {"mob_op", "mob_o", "o", "operation", "mob_action", "action"};
    /** Parameters that are not report references or request data. */
    static final List<String> INFRA = List.of("b_action", "mob_op", "mob_o", "o", "operation", "mob_action", "action",
            "h_CAM_action", "CAMUsername", "CAMPassword", "CAMNamespace", "mob_lat", "mob_lon", "mob_alt", "mob_la",
            "mob_of", "mob_mthd", "mob_bdy", "mob_tid", "mob_wid", "mob_sids");

    final Store store;
    final String auth;
    final long sessionMillis;
    int port;

    /** A render: the report, its DB and when it was made. */
    record Render(int id, String report, String label, byte[] db, Date time) {
    }

    /** A logged-on user; the cam_passport cookie is the key. */
    static final class Session {
        final String user;
        long lastUse = System.currentTimeMillis();
        Render lastRender;

        Session(String user) {
            this.user = user;
        }
    }

    /** A prompt conversation: the report, the pages sent and the answers so far. */
    static final class Conversation {
        final String report;
        int page = 1;
        final Map<String, List<String>> answers = new HashMap<>();

        Conversation(String report) {
            this.report = report;
        }
    }

    final Map<Integer, Render> renders = new ConcurrentHashMap<>();
    final Map<String, Session> sessions = new ConcurrentHashMap<>();
    final Map<Integer, StringBuilder> chunks = new ConcurrentHashMap<>();
    final Map<String, Conversation> conversations = new ConcurrentHashMap<>();
    final AtomicInteger ids = new AtomicInteger(0);
    final List<Integer> inbox = new ArrayList<>();
    volatile Render lastRender;

    ReportServer(Store store, String auth, long sessionMillis) {
        this.store = store;
        this.auth = auth;
        this.sessionMillis = sessionMillis;
    }

    public static void main(String[] args) throws Exception {
        System.setProperty("java.awt.headless", "true");
        int port = Integer.getInteger("report.port", 8085);
        String auth = System.getProperty("report.auth", "none");
        String data = System.getProperty("report.data");
        long minutes = Long.getLong("report.sessionMinutes", 0);
        String writeReport = null, writeFile = null;
        boolean dbz = false;
        Map<String, List<String>> writeParams = new HashMap<>();
        for (int i = 0; i < args.length; i++) {
            switch (args[i]) {
                case "--port": port = Integer.parseInt(args[++i]); break;
                case "--auth": auth = args[++i]; break;
                case "--data": data = args[++i]; break;
                case "--session-minutes": minutes = Long.parseLong(args[++i]); break;
                case "--write-db": writeReport = args[++i]; writeFile = args[++i]; break;
                case "--dbz": dbz = true; break;
                default:
                    int eq = args[i].indexOf('=');
                    if (writeReport != null && eq > 0) {
                        writeParams.computeIfAbsent(args[i].substring(0, eq), k -> new ArrayList<>()).add(args[i].substring(eq + 1));
                    } else {
                        System.err.println("unknown argument: " + args[i]);
                        System.exit(2);
                    }
            }
        }
        if (!List.of("none", "form", "basic").contains(auth)) {
            System.err.println("--auth must be none, form or basic");
            System.exit(2);
        }
        Store store = new Store(dataDir(data));
        ReportServer server = new ReportServer(store, auth, minutes * 60000);
        if (writeReport != null) {
            Path out = Paths.get(writeFile);
            server.writeDb(writeReport, writeParams, out, dbz);
            System.out.println("wrote " + out + " (" + Files.size(out) + " bytes)");
            return;
        }
        server.start(port);
    }

    static Path dataDir(String given) {
        if (given != null) return Paths.get(given);
        for (String d : new String[]{"stubs/server/data", "data", "../data"}) {
            if (Files.isDirectory(Paths.get(d))) return Paths.get(d);
        }
        throw new IllegalStateException("no data directory: give --data DIR");
    }

    /** Writes the DB of a report run on params (prompt answers or drill parameters) to a file; dbz = zlib of it. */
    void writeDb(String report, Map<String, List<String>> params, Path out, boolean dbz) throws IOException {
        String id = store.findReport(report);
        if (id == null) throw new IllegalArgumentException("no report " + report);
        Double lat = params.containsKey("mob_lat") ? Double.valueOf(params.get("mob_lat").get(0)) : null;
        Double lon = params.containsKey("mob_lon") ? Double.valueOf(params.get("mob_lon").get(0)) : null;
        byte[] db = ReportDb.build(store, id, ReportDb.run(store, id, params, lat, lon, lat == null));
        if (dbz) {
            ByteArrayOutputStream z = new ByteArrayOutputStream();
            try (DeflaterOutputStream d = new DeflaterOutputStream(z)) {
                d.write(db);
            }
            db = z.toByteArray();
        }
        Files.write(out, db);
    }

    void start(int port) throws IOException {
        this.port = port;
        for (String r : store.server.getProperty("inbox", "").split(",")) {
            String id = store.findReport(r.trim());
            if (id != null) inbox.add(render(id, new HashMap<>(), null, null, true).id());
        }
        HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::handle);
        http.setExecutor(Executors.newFixedThreadPool(4));
        http.start();
        System.out.println("report server stand-in on http://127.0.0.1:" + port + "/mobile/ (auth " + auth + ", "
                + store.reports.size() + " reports, inbox renders " + inbox + ")");
    }

    // ---- request plumbing -------------------------------------------------------------------

    static Map<String, String> parseForm(String s, Map<String, String> into) {
        if (s == null || s.isEmpty()) return into;
        for (String pair : s.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(decode(k), decode(v));
        }
        return into;
    }

    static String decode(String s) {
        try {
            return URLDecoder.decode(s, StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return s;
        }
    }

    static String esc(String s) {
        return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    static String unesc(String s) {
        return s.replace("&lt;", "<").replace("&gt;", ">").replace("&quot;", "\"").replace("&apos;", "'").replace("&amp;", "&");
    }

    static String first(Map<String, String> params, String... names) {
        for (String n : names) if (params.containsKey(n)) return params.get(n);
        return null;
    }

    static void send(HttpExchange ex, int status, String type, byte[] body, String... headers) throws IOException {
        if (type != null) ex.getResponseHeaders().set("Content-Type", type);
        for (int i = 0; i + 1 < headers.length; i += 2) ex.getResponseHeaders().add(headers[i], headers[i + 1]);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            try (OutputStream out = ex.getResponseBody()) {
                out.write(body);
            }
        }
        ex.close();
        System.out.println("  -> " + status + " " + (type == null ? "" : type) + " " + body.length + " bytes");
    }

    static void xml(HttpExchange ex, String body) throws IOException {
        send(ex, 200, "text/xml", ("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n" + body).getBytes(StandardCharsets.UTF_8));
    }

    static String success(String inner) {
        return "<response status=\"success\">" + inner + "</response>";
    }

    static void error(HttpExchange ex, int code, String message, String details, String... params) throws IOException {
        StringBuilder b = new StringBuilder("<response status=\"failure\"><error><code>").append(code).append("</code>");
        for (String p : params) b.append("<param>").append(esc(p)).append("</param>");
        b.append("<message>").append(esc(message)).append("</message><details>").append(esc(details)).append("</details></error></response>");
        xml(ex, b.toString());
    }

    void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getRawPath();
            String query = ex.getRequestURI().getRawQuery();
            Map<String, String> params = parseForm(query, new LinkedHashMap<>());
            byte[] body = ex.getRequestBody().readAllBytes();
            if (body.length > 0) parseForm(new String(body, StandardCharsets.UTF_8), params);
            System.out.println(ex.getRequestMethod() + " " + path + " " + shorten(params));
            // path modes: a redirect, and error statuses, whatever the request
            if (path.startsWith("/old")) {
                String to = "http://127.0.0.1:" + port + "/mobile" + path.substring(4) + (query == null ? "" : "?" + query);
                send(ex, 302, "text/plain", new byte[0], "Location", to);
                return;
            }
            if (path.startsWith("/forbidden")) {
                send(ex, 403, "text/plain", "forbidden".getBytes(StandardCharsets.UTF_8));
                return;
            }
            if (path.startsWith("/gone")) {
                send(ex, 410, "text/plain", "gone".getBytes(StandardCharsets.UTF_8));
                return;
            }
            if (path.startsWith("/missing")) {
                send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
                return;
            }
            Session session = session(ex, params);
            if (session == null) return; // a logon reply was sent
            session.lastUse = System.currentTimeMillis();
            dispatch(ex, params, session);
        } catch (Exception e) {
            e.printStackTrace();
            try {
                error(ex, 1157, "stand-in failure", e.toString());
            } catch (IOException ignored) {
            }
        }
    }

    static String shorten(Map<String, String> params) {
        String s = params.toString();
        return s.length() > 300 ? s.substring(0, 300) + "..." : s;
    }

    // ---- logon modes ------------------------------------------------------------------------

    String cookie(HttpExchange ex, String name) {
        for (String h : ex.getRequestHeaders().getOrDefault("Cookie", List.of())) {
            for (String part : h.split(";")) {
                String t = part.trim();
                if (t.startsWith(name + "=")) return t.substring(name.length() + 1);
            }
        }
        return null;
    }

    /** The session of the request, made when the logon of the mode succeeds; null after a logon reply was sent. */
    Session session(HttpExchange ex, Map<String, String> params) throws IOException {
        String passport = cookie(ex, "cam_passport");
        Session s = passport == null ? null : sessions.get(passport);
        if (s != null && sessionMillis > 0 && System.currentTimeMillis() - s.lastUse > sessionMillis) {
            sessions.remove(passport);
            System.out.println("  session of " + s.user + " expired");
            s = null;
        }
        switch (auth) {
            case "basic": {
                String user = basicUser(ex);
                if (user == null) {
                    boolean tried = ex.getRequestHeaders().getFirst("Authorization") != null;
                    String realm = tried ? "Report Server (wrong user name or password, try again)" : "Report Server";
                    send(ex, 401, "text/plain", "authorization required".getBytes(StandardCharsets.UTF_8),
                            "WWW-Authenticate", "Basic realm=\"" + realm + "\"");
                    return null;
                }
                if (s == null || !s.user.equals(user)) s = newSession(ex, user);
                return s;
            }
            case "form": {
                String u = params.get("CAMUsername"), pw = params.get("CAMPassword");
                if (u != null && pw != null) {
                    if (checkPassword(u, pw)) return newSession(ex, u);
                    logonForm(ex, "Logon failed: the user name or password is wrong.");
                    return null;
                }
                if (s != null) return s;
                if (!"logonAs".equals(params.get("h_CAM_action"))) {
                    error(ex, 1112, "logon required", "Log on to the report server first.");
                } else {
                    logonForm(ex, null);
                }
                return null;
            }
            default:
                return s != null ? s : newSession(ex, "guest");
        }
    }

    String basicUser(HttpExchange ex) {
        String a = ex.getRequestHeaders().getFirst("Authorization");
        if (a == null || !a.regionMatches(true, 0, "Basic ", 0, 6)) return null;
        String plain;
        try {
            plain = new String(Base64.getDecoder().decode(a.substring(6).trim()), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return null;
        }
        int colon = plain.indexOf(':');
        if (colon < 0) return null;
        String user = plain.substring(0, colon);
        int slash = user.indexOf('\\');
        if (slash >= 0) user = user.substring(slash + 1); // a domain before the user name is accepted
        return checkPassword(user, plain.substring(colon + 1)) ? user : null;
    }

    boolean checkPassword(String user, String password) {
        String entry = store.user(user);
        return entry != null && entry.split("\\|")[0].equals(password);
    }

    Session newSession(HttpExchange ex, String user) {
        String passport = "101:" + Long.toHexString(Double.doubleToLongBits(Math.random())) + Integer.toHexString(ids.incrementAndGet());
        Session s = new Session(user);
        sessions.put(passport, s);
        String entry = store.user(user);
        String display = entry == null || entry.indexOf('|') < 0 ? user : entry.substring(entry.indexOf('|') + 1);
        ex.getResponseHeaders().add("Set-Cookie", "mob_session=un=" + user + "|uid=" + Math.abs(user.hashCode()) + "|dn=" + display
                + "; Path=/, cam_passport=" + passport + "; Path=/");
        System.out.println("  new session for " + user);
        return s;
    }

    void logonForm(HttpExchange ex, String failure) throws IOException {
        String action = ex.getRequestURI().getRawPath();
        String page = "<html><head><title>Log on</title></head><body>\n"
                + "<h1>Log on to the Report Server</h1>\n"
                + "<p>Please type your credentials for authentication.</p>\n"
                + "<form name=\"logon\" method=\"post\" action=\"" + esc(action) + "\">\n"
                + (failure == null ? "" : "<p class=\"err\">" + esc(failure) + "</p>\n")
                + "<input type=\"hidden\" name=\"h_CAM_action\" value=\"logonAs\"/>\n"
                + "<input type=\"hidden\" name=\"CAMNamespace\" value=\"stubs\"/>\n"
                + "<p>User ID: <input type=\"text\" name=\"CAMUsername\" value=\"\"/></p>\n"
                + "<p>Password: <input type=\"password\" name=\"CAMPassword\" value=\"\"/></p>\n"
                + "<p><input type=\"submit\" name=\"ok\" value=\"OK\"/></p>\n"
                + "</form></body></html>\n";
        send(ex, 200, "text/html", page.getBytes(StandardCharsets.UTF_8));
    }

    // ---- actions ----------------------------------------------------------------------------

    void dispatch(HttpExchange ex, Map<String, String> params, Session session) throws IOException {
        String action = first(params, ACTION_NAMES);
        String a = action == null ? "" : action.toLowerCase();
        boolean promptUrl = params.values().stream().anyMatch(v -> v.startsWith("/promptDescription/"));
        if (a.equals("about")) about(ex, session);
        else if (a.contains("setting")) settings(ex, session);
        else if (a.equals("browseportal") || a.equals("browse") || a.equals("items")) items(ex, params, session);
        else if (a.equals("search") || a.equals("rows")) search(ex, params, session);
        else if (a.contains("download") || a.equals("bytes")) download(ex, params, session);
        else if (a.equals("getkey") || a.equals("platform")) send(ex, 200, "application/x-mob-key", new byte[0], "X-Mob-Key-Type", "NONE");
        else if (a.contains("tree")) tree(ex, params);
        else if (a.contains("chunk") || a.equals("post")) chunk(ex, params);
        else if (a.contains("updown")) drillUpDown(ex, params, session);
        else if (promptUrl || a.contains("prompt")) searchPrompt(ex, params);
        else if (!a.isEmpty() || reportRef(params) != null) render(ex, params, session);
        else error(ex, 2000, "unknown request", "No action and no report in the request.");
    }

    /** What every success reply may carry: pushed settings, the next call and the inbox. */
    String push(Session session, boolean settingsBlock) {
        StringBuilder b = new StringBuilder();
        if (settingsBlock) b.append("<settings>").append(settingElements()).append("</settings>");
        int next = Integer.parseInt(store.server.getProperty("nextCall", "0"));
        if (next > 0) b.append("<nextCall seconds=\"").append(next).append("\"/>");
        b.append("<s2 user=\"").append(esc(session.user)).append("\">");
        if (!inbox.isEmpty()) {
            StringBuilder ids = new StringBuilder();
            for (int id : inbox) ids.append(ids.length() == 0 ? "" : ":").append(id);
            b.append("<inbox>").append(ids).append("</inbox>");
        }
        return b.append("</s2>").toString();
    }

    String settingElements() {
        Properties s = store.server;
        StringBuilder b = new StringBuilder();
        for (String k : new java.util.TreeSet<>(s.stringPropertyNames())) {
            if (k.startsWith("setting.")) {
                b.append("<setting name=\"").append(esc(k.substring(8))).append("\">").append(esc(s.getProperty(k))).append("</setting>");
            }
        }
        b.append("<setting name=\"Server.Time\">").append(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date())).append("</setting>");
        if (!s.containsKey("setting.Server.URLs")) {
            b.append("<setting name=\"Server.URLs\">http://127.0.0.1:").append(port).append("/mobile/</setting>");
        }
        return b.toString();
    }

    void about(HttpExchange ex, Session session) throws IOException {
        Properties s = store.server;
        xml(ex, success("<about><product>" + esc(s.getProperty("product")) + "</product><vendor>" + esc(s.getProperty("vendor"))
                + "</vendor><version><major>" + s.getProperty("version.major") + "</major><minor>" + s.getProperty("version.minor")
                + "</minor><minor2>" + s.getProperty("version.minor2") + "</minor2><build>" + s.getProperty("version.build")
                + "</build></version></about>" + push(session, true)));
    }

    void settings(HttpExchange ex, Session session) throws IOException {
        xml(ex, success(settingElements() + push(session, false)));
    }

    /** Params other than the infrastructure ones, in request order. */
    static List<Map.Entry<String, String>> extras(Map<String, String> params) {
        List<Map.Entry<String, String>> out = new ArrayList<>();
        for (Map.Entry<String, String> e : params.entrySet()) if (!INFRA.contains(e.getKey())) out.add(e);
        return out;
    }

    void items(HttpExchange ex, Map<String, String> params, Session session) throws IOException {
        String path = "/";
        for (Map.Entry<String, String> e : extras(params)) {
            if (e.getValue().startsWith("/") || e.getValue().isEmpty()) {
                path = e.getValue().isEmpty() ? "/" : e.getValue();
                break;
            }
        }
        if (path.startsWith("/content")) path = path.length() == 8 ? "/" : path.substring(8);
        StringBuilder b = new StringBuilder();
        for (String[] c : store.children(path)) {
            String p = Store.join(c[0], c[2]);
            b.append("<item><label>").append(esc(c[3])).append("</label><itemType>").append(c[1]).append("</itemType><cmPath>")
                    .append(esc(p)).append("</cmPath><sourcePath>").append(esc(p)).append("</sourcePath></item>");
        }
        xml(ex, success(b + push(session, false)));
    }

    /** Reports whose label, title or description holds the term (any case); an empty term finds them all. */
    void search(HttpExchange ex, Map<String, String> params, Session session) throws IOException {
        String term = "";
        for (Map.Entry<String, String> e : extras(params)) {
            term = e.getValue();
            break;
        }
        String t = term.trim().toLowerCase();
        List<String> found = new ArrayList<>();
        for (Map.Entry<String, Properties> r : store.reports.entrySet()) {
            String hay = (store.labelOf(r.getKey()) + " " + r.getValue().getProperty("title", "") + " "
                    + r.getValue().getProperty("description", "")).toLowerCase();
            if (hay.contains(t)) found.add(r.getKey());
        }
        StringBuilder b = new StringBuilder("<count>" + found.size() + "</count>");
        for (String id : found) {
            String p = store.pathOf(id);
            b.append("<report><label>").append(esc(store.labelOf(id))).append("</label><cmPath>").append(esc(p))
                    .append("</cmPath><sourcePath>").append(esc(p)).append("</sourcePath></report>");
        }
        xml(ex, success(b + push(session, false)));
    }

    /**
     * downloadDB: the render is the one named by a number param that is a render id (START), else the last render
     * of the session; the chunk starts at mob_of (else 0) and is at most SIZE bytes (the other number param).
     */
    void download(HttpExchange ex, Map<String, String> params, Session session) throws IOException {
        Render render = null;
        int size = -1;
        for (Map.Entry<String, String> e : extras(params)) {
            int v;
            try {
                v = Integer.parseInt(e.getValue().trim());
            } catch (NumberFormatException nfe) {
                continue;
            }
            if (render == null && renders.containsKey(v)) render = renders.get(v);
            else if (size < 0 && v > 0) size = v;
        }
        int offset = params.containsKey("mob_of") ? Integer.parseInt(params.get("mob_of").trim()) : 0;
        if (render == null) render = session.lastRender != null ? session.lastRender : lastRender;
        if (render == null) {
            error(ex, 2019, "no render to download", "Run a report first.");
            return;
        }
        byte[] db = render.db();
        int len = Math.max(0, Math.min(size < 0 ? db.length : size, db.length - offset));
        byte[] chunk = new byte[len];
        System.arraycopy(db, Math.min(offset, db.length), chunk, 0, len);
        send(ex, 200, "application/x-mob-db", chunk, "X-Mob-DB-Length", Integer.toString(db.length),
                "X-Mob-Offset", Integer.toString(offset));
    }

    /** chunkRequest: the first chunk opens an upload, a chunk with an open upload's id appends to it. */
    void chunk(HttpExchange ex, Map<String, String> params) throws IOException {
        String data = params.getOrDefault("mob_bdy", "");
        Integer id = null;
        for (Map.Entry<String, String> e : extras(params)) {
            try {
                int v = Integer.parseInt(e.getValue().trim());
                if (chunks.containsKey(v)) id = v;
            } catch (NumberFormatException ignored) {
            }
        }
        if (id == null) {
            id = ids.incrementAndGet();
            chunks.put(id, new StringBuilder());
        }
        StringBuilder all = chunks.get(id);
        all.append(data);
        xml(ex, success("<chunkedRequest id=\"" + id + "\" length=\"" + all.length() + "\"/>"));
    }

    /** browseTreePrompt: the children of the node named in the body's useValue. */
    void tree(HttpExchange ex, Map<String, String> params) throws IOException {
        String key = null;
        for (Map.Entry<String, String> e : params.entrySet()) {
            Matcher m = Pattern.compile("<useValue>(.*?)</useValue>", Pattern.DOTALL).matcher(e.getValue());
            if (m.find()) key = unesc(m.group(1));
        }
        StringBuilder b = new StringBuilder("<rds:treePromptNode xmlns:rds=\"" + RDS + "\">");
        for (String[] n : store.tree) {
            if (n[0].equals(key == null ? "-" : key)) b.append(option(n[1], n[2]));
        }
        xml(ex, success(b + "</rds:treePromptNode>"));
    }

    static String option(String use, String display) {
        return "<rds:options><rds:useValue>" + esc(use) + "</rds:useValue><rds:displayValue>" + esc(display)
                + "</rds:displayValue></rds:options>";
    }

    /** The prompt-description call of a search-and-select prompt: its options are the customers matching the search value. */
    void searchPrompt(HttpExchange ex, Map<String, String> params) throws IOException {
        String storeId = null, xmlBody = "";
        for (Map.Entry<String, String> e : params.entrySet()) {
            if (e.getValue().startsWith("/promptDescription/report/")) storeId = e.getValue().substring(26);
            else if (e.getValue().contains("<searchPValue")) xmlBody = e.getValue();
        }
        String value = tag(xmlBody, "value", "");
        String name = tag(xmlBody, "parameterName", "Customer");
        String pid = tag(xmlBody, "id", name);
        boolean caseInsensitive = !"false".equals(tag(xmlBody, "caseInsensitive", "true"));
        boolean anywhere = !"false".equals(tag(xmlBody, "matchAnywhere", "true"));
        String conv = tag(xmlBody, "conversationID", "");
        StringBuilder options = new StringBuilder();
        for (String[] c : store.customers) {
            String hay = caseInsensitive ? c[1].toLowerCase() : c[1];
            String needle = caseInsensitive ? value.toLowerCase() : value;
            if (anywhere ? hay.contains(needle) : hay.startsWith(needle)) options.append(option(c[0], c[1]));
        }
        String report = storeId == null ? null : store.findReport(storeId);
        String caption = name;
        if (report != null) {
            for (String[] def : promptDefs(store.reports.get(report))) if (def[2].equals(name)) caption = def[3];
        }
        xml(ex, success("<rds:GetPromptDescriptionResponse xmlns:rds=\"" + RDS + "\"><rds:prompts label=\""
                + urlEnc(report == null ? "" : store.labelOf(report)) + "\" storeid=\"" + esc(storeId) + "\">"
                + "<rds:conversationID>" + esc(conv) + "</rds:conversationID>"
                + "<rds:PSearchAndSelect>" + common(name, pid, caption, false, false, false)
                + "<rds:caseInsensitive>" + caseInsensitive + "</rds:caseInsensitive><rds:matchAll>false</rds:matchAll>"
                + "<rds:matchAnywhere>" + anywhere + "</rds:matchAnywhere><rds:searchValue>" + esc(value) + "</rds:searchValue>"
                + options + "</rds:PSearchAndSelect></rds:prompts></rds:GetPromptDescriptionResponse>"));
    }

    static String tag(String xml, String name, String dflt) {
        Matcher m = Pattern.compile("<" + name + "(?:\\s[^>]*)?>(.*?)</" + name + ">", Pattern.DOTALL).matcher(xml);
        return m.find() ? unesc(m.group(1)) : dflt;
    }

    static String urlEnc(String s) {
        return URLEncoder.encode(s, StandardCharsets.UTF_8).replace("+", "%20");
    }

    // ---- renders ----------------------------------------------------------------------------

    /** The report a request names: a DrillThrough target, or any param value that is a report id, path or label. */
    String reportRef(Map<String, String> params) {
        for (Map.Entry<String, String> e : params.entrySet()) {
            String v = e.getValue();
            if (v.contains("<DrillThrough") || v.contains("<DrillTarget")) {
                String id = store.findReport(tag(v, "cmPath", ""));
                if (id == null) id = store.findReport(tag(v, "pathObj", ""));
                if (id != null) return id;
            }
        }
        for (Map.Entry<String, String> e : extras(params)) {
            if (e.getValue().startsWith("<") || e.getValue().length() > 200) continue;
            String id = store.findReport(e.getValue());
            if (id != null) return id;
        }
        return null;
    }

    void render(HttpExchange ex, Map<String, String> params, Session session) throws IOException {
        String id = reportRef(params);
        Render kept = id == null ? keptRender(params) : null;
        if (kept != null) {
            // an entry asked by render id (the inbox ids of s2): the render made before
            session.lastRender = kept;
            renderReply(ex, kept);
            return;
        }
        if (id == null) {
            error(ex, 2101, "report not found", "No report of the stand-in is named in " + shorten(params), "report");
            return;
        }
        Properties p = store.reports.get(id);
        if (p.getProperty("error.code") != null) {
            error(ex, Integer.parseInt(p.getProperty("error.code")), p.getProperty("error.message", "error"),
                    p.getProperty("error.details", ""), p.getProperty("error.param", id));
            return;
        }
        Map<String, List<String>> values = new HashMap<>();
        // drill parameters: <Parameter><name>N</name><value>V</value></Parameter>, or a plain param of that name
        for (Map.Entry<String, String> e : params.entrySet()) {
            Matcher m = Pattern.compile("<Parameter>\\s*<name>([^<]*)</name>\\s*<value>([^<]*)</value>", Pattern.DOTALL).matcher(e.getValue());
            while (m.find()) values.computeIfAbsent(unesc(m.group(1)), k -> new ArrayList<>()).add(unesc(m.group(2)));
        }
        String fp = p.getProperty("filter.param");
        if (fp != null && params.containsKey(fp) && !values.containsKey(fp)) values.put(fp, List.of(params.get(fp)));
        List<String[]> prompts = promptDefs(p);
        if (!prompts.isEmpty()) {
            String answers = answers(params);
            if (answers == null) {
                String conv = "conv-" + ids.incrementAndGet();
                conversations.put(conv, new Conversation(id));
                promptPage(ex, id, conv, 1, prompts);
                return;
            }
            String convId = tag(answers, "conversationID", "");
            Conversation conv = conversations.computeIfAbsent(convId, k -> new Conversation(id));
            conv.answers.putAll(parseAnswers(answers));
            int pages = 0;
            for (String[] def : prompts) pages = Math.max(pages, Integer.parseInt(def[0]));
            if (conv.page < pages) {
                conv.page++;
                promptPage(ex, id, convId, conv.page, prompts);
                return;
            }
            values.putAll(conv.answers);
        }
        Double lat = null, lon = null;
        boolean refused = "false".equals(params.get("mob_la"));
        if ("true".equals(p.getProperty("location"))) {
            try {
                if (params.containsKey("mob_lat")) lat = Double.valueOf(params.get("mob_lat"));
                if (params.containsKey("mob_lon")) lon = Double.valueOf(params.get("mob_lon"));
            } catch (NumberFormatException e) {
                lat = lon = null;
            }
            if ((lat == null || lon == null) && !refused) {
                xml(ex, "<response status=\"location-needed\"><location-needed report=\"" + esc(id) + "\"/></response>");
                return;
            }
        }
        Render r = render(id, values, lat, lon, refused);
        session.lastRender = r;
        renderReply(ex, r);
    }

    /**
     * drillUpDown from a member (mob_sp) of a render (mob_it): mob_cm 3 goes up, 4 down, to the report named by the
     * rendered report's up / down property, run with the member as its filter parameter.
     */
    void drillUpDown(HttpExchange ex, Map<String, String> params, Session session) throws IOException {
        Render from = null;
        try {
            from = renders.get(Integer.parseInt(first(params, "mob_it", "it").trim()));
        } catch (RuntimeException e) {
            from = null;
        }
        if (from == null) {
            error(ex, 2101, "render not found", "No render of the stand-in is named in " + shorten(params), "render");
            return;
        }
        String target = store.reports.get(from.report()).getProperty("3".equals(first(params, "mob_cm", "cm")) ? "up" : "down");
        if (target == null) {
            error(ex, 2101, "no drill target", "Report " + from.report() + " has no drill target that way.", from.report());
            return;
        }
        Map<String, String> q = new HashMap<>();
        q.put("mob_op", "drillUpDown");
        q.put("report", target);
        String fp = store.reports.get(target).getProperty("filter.param");
        String member = first(params, "mob_sp", "sp");
        if (fp != null && member != null) q.put(fp, member);
        render(ex, q, session);
    }

    /** The render that the only param names by number (an entry asked by render id), if any. */
    Render keptRender(Map<String, String> params) {
        if (extras(params).size() != 1) return null;
        for (Map.Entry<String, String> e : extras(params)) {
            try {
                Render r = renders.get(Integer.parseInt(e.getValue().trim()));
                if (r != null) return r;
            } catch (NumberFormatException ignored) {
            }
        }
        return null;
    }

    void renderReply(HttpExchange ex, Render r) throws IOException {
        String id = r.report();
        Properties rp = store.reports.get(id);
        xml(ex, success("<render><renderID>" + r.id() + "</renderID><label>" + esc(r.label()) + "</label><renderTime>"
                + new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(r.time()) + "</renderTime><size>" + r.db().length
                + "</size><cmPath>" + esc(store.pathOf(id)) + "</cmPath><sourcePath>" + esc(store.pathOf(id))
                + "</sourcePath><sourceCode>0</sourceCode><description>" + esc(rp.getProperty("description", ""))
                + "</description></render>"));
    }

    Render render(String id, Map<String, List<String>> values, Double lat, Double lon, boolean refused) throws IOException {
        ReportDb.Result result = ReportDb.run(store, id, values, lat, lon, refused);
        Render r = new Render(ids.incrementAndGet(), id, result.title, ReportDb.build(store, id, result), new Date());
        renders.put(r.id(), r);
        lastRender = r;
        System.out.println("  render " + r.id() + " of " + id + " on " + values + ": " + r.db().length + " bytes");
        return r;
    }

    /** prompt.<page>.<n>=type|name|caption|flags|extra, as {page, type, name, caption, flags, extra}, in page order. */
    static List<String[]> promptDefs(Properties p) {
        List<String[]> out = new ArrayList<>();
        for (int page = 1; page < 10; page++) {
            for (int n = 1; p.containsKey("prompt." + page + "." + n); n++) {
                String[] d = (p.getProperty("prompt." + page + "." + n) + "||||").split("\\|", -1);
                out.add(new String[]{Integer.toString(page), d[0], d[1], d[2], d[3], d[4]});
            }
        }
        return out;
    }

    /** The prompt answers of a request: an inline promptAnswers value, or the chunks of FILE=/tmp/<id> (Base64 of zlib). */
    String answers(Map<String, String> params) {
        for (Map.Entry<String, String> e : params.entrySet()) if (e.getValue().contains("<promptAnswers")) return e.getValue();
        for (Map.Entry<String, String> e : params.entrySet()) {
            Matcher m = Pattern.compile("^/tmp/(\\d+)$").matcher(e.getValue().trim());
            if (m.find() && chunks.containsKey(Integer.parseInt(m.group(1)))) {
                String text = chunks.remove(Integer.parseInt(m.group(1))).toString().replaceAll("\\s", "");
                try {
                    byte[] z = Base64.getDecoder().decode(text.replace('-', '+').replace('_', '/'));
                    try (InputStream in = new InflaterInputStream(new ByteArrayInputStream(z))) {
                        return new String(in.readAllBytes(), StandardCharsets.UTF_8);
                    }
                } catch (IOException | IllegalArgumentException bad) {
                    return text; // not deflated: the chunks are the answers themselves
                }
            }
        }
        return null;
    }

    /** name -> values of each promptValues element; a range gives {start, end}. */
    static Map<String, List<String>> parseAnswers(String xml) {
        Map<String, List<String>> out = new HashMap<>();
        Matcher pv = Pattern.compile("<promptValues([^>]*)>(.*?)</promptValues>", Pattern.DOTALL).matcher(xml);
        while (pv.find()) {
            String body = pv.group(2);
            String name = tag(body, "name", null);
            if (name == null) {
                Matcher a = Pattern.compile("name=[\"']([^\"']*)[\"']").matcher(pv.group(1));
                if (a.find()) name = a.group(1);
            }
            if (name == null) continue;
            List<String> values = new ArrayList<>();
            if (body.contains("<RangePValue>")) {
                values.add(tag(tag(body, "start", ""), "useValue", ""));
                values.add(tag(tag(body, "end", ""), "useValue", ""));
            } else {
                Matcher u = Pattern.compile("<useValue(?:\\s[^>]*)?(?:/>|>(.*?)</useValue>)", Pattern.DOTALL).matcher(body);
                while (u.find()) values.add(u.group(1) == null ? "" : unesc(u.group(1)));
            }
            out.put(name, values);
        }
        return out;
    }

    static String common(String name, String id, String caption, boolean required, boolean multi, boolean range) {
        return "<rds:name>" + esc(name) + "</rds:name><rds:id>" + esc(id) + "</rds:id><rds:caption>" + esc(caption)
                + "</rds:caption><rds:required>" + required + "</rds:required><rds:multiSelect>" + multi
                + "</rds:multiSelect><rds:range>" + range + "</rds:range><rds:autoSubmit>false</rds:autoSubmit>";
    }

    void promptPage(HttpExchange ex, String id, String conv, int page, List<String[]> prompts) throws IOException {
        int pages = 0;
        for (String[] def : prompts) pages = Math.max(pages, Integer.parseInt(def[0]));
        StringBuilder b = new StringBuilder("<rds:describePrompts xmlns:rds=\"" + RDS + "\"><rds:prompts label=\""
                + urlEnc(store.labelOf(id)) + "\" storeid=\"" + esc(id) + "\" tid=\"t-" + esc(conv) + "\" wid=\"w-" + page
                + "\" sids=\"s-" + esc(id) + "\"><rds:conversationID>" + esc(conv) + "</rds:conversationID><rds:hasNextPage>"
                + (page < pages) + "</rds:hasNextPage>");
        for (String[] def : prompts) {
            if (Integer.parseInt(def[0]) != page) continue;
            String type = def[1], name = def[2], caption = def[3], flags = def[4], extra = def[5];
            boolean required = flags.contains("required"), multi = flags.contains("multi"), numeric = flags.contains("numeric");
            switch (type) {
                case "text":
                case "range":
                    b.append("<rds:PTextBox>").append(common(name, name, caption, required, multi, type.equals("range")))
                            .append("<rds:numericOnly>").append(numeric).append("</rds:numericOnly></rds:PTextBox>");
                    break;
                case "list":
                    b.append("<rds:PListBox>").append(common(name, name, caption, required, multi, false));
                    for (String v : extra.split(",")) b.append(option(v, v));
                    b.append("</rds:PListBox>");
                    break;
                case "tree":
                    b.append("<rds:PTreePrompt>").append(common(name, name, caption, required, multi, false)).append("<rds:treePromptNode>");
                    for (String[] n : store.tree) if (n[0].equals("-")) b.append(option(n[1], n[2]));
                    b.append("</rds:treePromptNode></rds:PTreePrompt>");
                    break;
                case "date":
                case "time":
                case "interval":
                    // times and intervals are read by the client as instants from 1970-01-01, so their bounds start there
                    b.append("<rds:PDateTimeBox>").append(common(name, name, caption, required, false, false))
                            .append("<rds:valueType>").append(type.toUpperCase()).append("</rds:valueType><rds:calendarType>Gregorian</rds:calendarType>")
                            .append("<rds:displaySeconds>false</rds:displaySeconds><rds:displayMilliSeconds>false</rds:displayMilliSeconds>")
                            .append("<rds:firstDate>").append(type.equals("date") ? "2024-01-01" : "1970-01-01")
                            .append("</rds:firstDate><rds:lastDate>2024-12-31</rds:lastDate></rds:PDateTimeBox>");
                    break;
                case "search":
                    b.append("<rds:PSearchAndSelect>").append(common(name, name, caption, required, multi, false))
                            .append("<rds:caseInsensitive>true</rds:caseInsensitive><rds:matchAll>false</rds:matchAll>")
                            .append("<rds:matchAnywhere>true</rds:matchAnywhere></rds:PSearchAndSelect>");
                    break;
                case "datasource":
                    b.append("<rds:PDataSource><rds:name>").append(esc(name)).append("</rds:name><rds:required>").append(required).append("</rds:required>")
                            .append("<rds:connection><rds:name>").append(esc(name)).append("</rds:name><rds:searchPath>CAMID(\"")
                            .append(esc(name)).append("\")/dataSourceConnection</rds:searchPath><rds:selected>true</rds:selected></rds:connection>")
                            .append("<rds:signon><rds:name>").append(esc(caption)).append("</rds:name><rds:searchPath>CAMID(\"")
                            .append(esc(name)).append("\")/signon</rds:searchPath><rds:selected>true</rds:selected></rds:signon></rds:PDataSource>");
                    break;
                default:
            }
        }
        xml(ex, success(b + "</rds:prompts></rds:describePrompts>"));
    }
}
