// Stand-in for the report server: the folders, reports and lists it serves, read from stubs/server/data at start.
package stubs.server;

import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

/** The data files: server.properties, content.txt, tree.txt, customers.txt, stores.txt, reports/*.properties. */
final class Store {
    final Properties server;
    /** parent path, type, name, label */
    final List<String[]> content;
    final List<String[]> tree;
    final List<String[]> customers;
    final List<String[]> stores;
    final Map<String, Properties> reports = new LinkedHashMap<>();

    Store(Path dir) throws IOException {
        server = props(dir.resolve("server.properties"));
        content = table(dir.resolve("content.txt"));
        tree = table(dir.resolve("tree.txt"));
        customers = table(dir.resolve("customers.txt"));
        stores = table(dir.resolve("stores.txt"));
        try (var files = Files.list(dir.resolve("reports"))) {
            for (Path f : (Iterable<Path>) files.sorted()::iterator) {
                String name = f.getFileName().toString();
                if (name.endsWith(".properties")) {
                    reports.put(name.substring(0, name.length() - 11), props(f));
                }
            }
        }
    }

    static Properties props(Path f) throws IOException {
        Properties p = new Properties();
        try (Reader r = Files.newBufferedReader(f, StandardCharsets.UTF_8)) {
            p.load(r);
        }
        return p;
    }

    /** Lines split at '|', trimmed; '#' lines and blank lines are skipped. */
    static List<String[]> table(Path f) throws IOException {
        List<String[]> rows = new ArrayList<>();
        for (String line : Files.readAllLines(f, StandardCharsets.UTF_8)) {
            if (line.isBlank() || line.trim().startsWith("#")) continue;
            String[] cells = line.split("\\|", -1);
            for (int i = 0; i < cells.length; i++) cells[i] = cells[i].trim();
            rows.add(cells);
        }
        return rows;
    }

    static String join(String parent, String name) {
        return parent.equals("/") ? "/" + name : parent + "/" + name;
    }

    /** Entries of a folder; "" and "/" are the root. */
    List<String[]> children(String path) {
        String p = path == null || path.isEmpty() ? "/" : path;
        if (p.length() > 1 && p.endsWith("/")) p = p.substring(0, p.length() - 1);
        List<String[]> out = new ArrayList<>();
        for (String[] c : content) if (c[0].equals(p)) out.add(c);
        return out;
    }

    String pathOf(String id) {
        for (String[] c : content) if (c[1].equals("report") && c[2].equals(id)) return join(c[0], id);
        return "/" + id;
    }

    String labelOf(String id) {
        for (String[] c : content) if (c[1].equals("report") && c[2].equals(id)) return c[3];
        Properties p = reports.get(id);
        return p == null ? id : p.getProperty("title", id);
    }

    /** A report id for a reference given as id, path (with or without /content), label or last path segment. */
    String findReport(String ref) {
        if (ref == null) return null;
        String r = ref.trim();
        if (r.startsWith("/content")) r = r.substring(8);
        int q = r.indexOf('?');
        if (q >= 0) r = r.substring(0, q);
        if (reports.containsKey(r)) return r;
        for (String[] c : content) {
            if (!c[1].equals("report")) continue;
            if (join(c[0], c[2]).equals(r) || c[3].equalsIgnoreCase(r)) return c[2];
        }
        int slash = r.lastIndexOf('/');
        if (slash >= 0 && slash < r.length() - 1 && reports.containsKey(r.substring(slash + 1))) return r.substring(slash + 1);
        for (Map.Entry<String, Properties> e : reports.entrySet()) {
            if (e.getValue().getProperty("title", "").equalsIgnoreCase(r)) return e.getKey();
        }
        return null;
    }

    String user(String name) {
        return server.getProperty("user." + name);
    }
}
