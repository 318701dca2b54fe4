// Stand-in for the report server: runs a report of the data files on its parameters and writes its DB (opcode stream, strings, blobs).
package stubs.server;

import java.awt.Color;
import java.awt.Font;
import java.awt.GradientPaint;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import javax.imageio.ImageIO;

/**
 * The DB format read by DemoFile (big-endian): int 57040, int 1, int n, n x (int code, int operand, int argument),
 * int n, n x (int index, UTF), int n, n x (int index, int length, bytes). See README.md for the opcode stream.
 */
final class ReportDb {
    // opcode ids, as OpcodeInterpreter's table registers them
    static final int PAGE = 71, PAGE_END = 72, BODY_BEGIN = 64, BODY_END = 65, FOOTER_BEGIN = 66, FOOTER_END = 67,
            NEXT_LINE = 68, HEADER_BEGIN = 69, HEADER_END = 70, TABLE_BEGIN = 73, TABLE_CELL = 80, TABLE_END = 81, TABLE_FIXED = 82,
            TABLE_ROW = 83, TEXT = 84, FONT = 85, TEXT_COLOR = 86, BACK_COLOR = 87, TEXT_ALIGN = 88, IMAGE = 89,
            SET_STYLE = 92, BORDER_COLOR = 94, CHART_BEGIN = 96, CHART_END = 97, SPOT_BEGIN = 98, SPOT_END = 99,
            LABEL = 100, DRILL_INDEX = 101, DRILL_PARAMETER = 102, DRILL_TARGET_BEGIN = 103, DRILL_TARGET_END = 104,
            DRILL_CM_PATH = 105, DRILL_PARAM_NAME_TYPE = 106, DRILL_SEARCH_OBJECT = 107, DRILL_CONTEXT_BEGIN = 108,
            DRILL_CONTEXT_END = 109, DRILL_LABEL = 110, BLOCK_BEGIN = 112, BLOCK_END = 113, BORDER_DISPLAY = 114,
            MAIL_TO = 117, MAIL_CC = 118, MAIL_BCC = 119, MAIL_SUB_BODY = 120, DRILL_UP_DOWN = 121, DRILL_WIDGET = 122,
            SPOT_INDEX = 123, SPOT_LEFT = 124, SPOT_RIGHT = 125, SPOT_UP = 126, SPOT_DOWN = 127,
            BORDER_H_COLOUR = 128, BORDER_V_COLOUR = 129;
    static final int UNSET_COLOUR = 0x0F000000;
    static final int NAVY = 0xFF1F4E79, WHITE = 0xFFFFFFFF, BLACK = 0xFF000000, GREY = 0xFF666666, ZEBRA = 0xFFEAF1FB,
            GREEN = 0xFF2E7D32, RED = 0xFFC62828, BLUE = 0xFF1565C0, LINE = 0xFFB0B0B0;

    /** A report run on its parameters: what the pages show. */
    static final class Result {
        String title;
        String description;
        final List<String> notes = new ArrayList<>();
        String[] columns;
        int[] align;
        final List<String[]> rows = new ArrayList<>();
    }

    // ---- running a report -------------------------------------------------------------------

    /**
     * Runs report id on params (prompt answers and drill parameters, name to values). lat/lon are null when no
     * position was sent; locationRefused tells that the client said mob_la=false.
     */
    static Result run(Store store, String id, Map<String, List<String>> params, Double lat, Double lon, boolean locationRefused) {
        Properties p = store.reports.get(id);
        Result r = new Result();
        r.title = p.getProperty("title", id);
        r.description = p.getProperty("description", "");
        List<String> cols = new ArrayList<>(List.of(p.getProperty("columns", "Value").split("\\|")));
        String total = p.getProperty("total");
        List<String[]> rows = new ArrayList<>();
        if ("stores".equals(p.getProperty("source"))) {
            for (String[] s : store.stores) {
                String[] row = new String[cols.size()];
                for (int i = 0; i < row.length; i++) {
                    switch (cols.get(i)) {
                        case "Region": row[i] = s[0]; break;
                        case "City": row[i] = s[1]; break;
                        case "Phone": row[i] = s[4]; break;
                        case "Sales": row[i] = s[5]; break;
                        default: row[i] = "";
                    }
                }
                if (lat != null && lon != null) {
                    row[cols.indexOf("Distance km")] = String.format(Locale.ROOT, "%.0f",
                            distanceKm(lat, lon, Double.parseDouble(s[2]), Double.parseDouble(s[3])));
                } else if (cols.contains("Distance km")) {
                    row[cols.indexOf("Distance km")] = "-";
                }
                rows.add(row);
            }
        } else {
            for (int n = 1; p.containsKey("row." + n); n++) rows.add(p.getProperty("row." + n).split("\\|", -1));
        }
        // filter.column/filter.param: one parameter (from a drill) selects rows
        String fc = p.getProperty("filter.column");
        String fp = p.getProperty("filter.param");
        if (fc != null && fp != null && params.containsKey(fp) && !params.get(fp).isEmpty()) {
            int c = cols.indexOf(fc);
            List<String> wanted = params.get(fp);
            rows.removeIf(row -> !wanted.contains(row[c]));
            r.notes.add(fp + ": " + String.join(", ", wanted));
        }
        // prompt answers filter the rows by the type of their prompt
        for (String key : p.stringPropertyNames()) {
            if (!key.startsWith("prompt.")) continue;
            String[] def = p.getProperty(key).split("\\|", -1);
            String type = def[0], name = def[1], caption = def[2];
            List<String> v = params.get(name);
            if (v == null || v.isEmpty() || v.stream().allMatch(String::isEmpty)) continue;
            String column = p.getProperty("filter." + name);
            int c = column == null ? -1 : cols.indexOf(column);
            switch (type) {
                case "list":
                case "search":
                    if (c >= 0) rows.removeIf(row -> !v.contains(row[c]));
                    r.notes.add(caption + ": " + String.join(", ", v));
                    break;
                case "tree":
                    if (c >= 0) rows.removeIf(row -> v.stream().noneMatch(k -> row[c].startsWith(k)));
                    r.notes.add(caption + ": " + String.join(", ", v));
                    break;
                case "date":
                    String from = v.get(0).length() >= 10 ? v.get(0).substring(0, 10) : v.get(0);
                    if (c >= 0) rows.removeIf(row -> row[c].compareTo(from) < 0);
                    r.notes.add(caption + " " + from);
                    break;
                case "range":
                    double lo = number(v.get(0), Double.NEGATIVE_INFINITY);
                    double hi = v.size() > 1 ? number(v.get(1), Double.POSITIVE_INFINITY) : Double.POSITIVE_INFINITY;
                    if (c >= 0) rows.removeIf(row -> number(row[c], 0) < lo || number(row[c], 0) > hi);
                    r.notes.add(caption + " " + (v.get(0).isEmpty() ? "any" : v.get(0)) + " and "
                            + (v.size() > 1 && !v.get(1).isEmpty() ? v.get(1) : "any"));
                    break;
                case "text":
                case "time":
                case "interval":
                    r.notes.add(caption + ": " + v.get(0));
                    break;
                case "datasource":
                    r.notes.add("Signed on to " + caption.replace(" sign-on", ""));
                    break;
                default:
            }
        }
        if (total != null) {
            cols.add(total);
            for (int i = 0; i < rows.size(); i++) {
                String[] row = rows.get(i);
                long sum = 0;
                for (int c = 1; c < row.length; c++) sum += (long) number(row[c], 0);
                String[] grown = java.util.Arrays.copyOf(row, row.length + 1);
                grown[row.length] = Long.toString(sum);
                rows.set(i, grown);
            }
        }
        if ("true".equals(p.getProperty("location"))) {
            int d = cols.indexOf("Distance km");
            if (lat != null && lon != null) {
                rows.sort(Comparator.comparingDouble(row -> number(row[d], 0)));
                r.notes.add(String.format(Locale.ROOT, "Your position: %.4f, %.4f", lat, lon));
            } else {
                r.notes.add(locationRefused ? "Location not available: stores in no order" : "No position sent");
            }
        }
        r.columns = cols.toArray(new String[0]);
        String[] al = p.getProperty("align", "").split("\\|");
        r.align = new int[r.columns.length];
        for (int i = 0; i < r.align.length; i++) r.align[i] = i < al.length && !al[i].isEmpty() ? Integer.parseInt(al[i]) : 2;
        r.rows.addAll(rows);
        return r;
    }

    static double number(String s, double dflt) {
        try {
            return Double.parseDouble(s.trim());
        } catch (RuntimeException e) {
            return dflt;
        }
    }

    static double distanceKm(double lat1, double lon1, double lat2, double lon2) {
        double dLat = Math.toRadians(lat2 - lat1), dLon = Math.toRadians(lon2 - lon1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        return 6371 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    // ---- writing the DB ---------------------------------------------------------------------

    private final List<int[]> code = new ArrayList<>();
    private final List<String> strings = new ArrayList<>();
    private final Map<String, Integer> stringIds = new HashMap<>();
    private final List<byte[]> blobs = new ArrayList<>();

    private void op(int opcode, int operand, int argument) {
        code.add(new int[]{opcode, operand, argument});
    }

    private int str(String s) {
        return stringIds.computeIfAbsent(s, k -> {
            strings.add(k);
            return strings.size() - 1;
        });
    }

    private int blob(byte[] b) {
        blobs.add(b);
        return blobs.size() - 1;
    }

    byte[] bytes() throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        out.writeInt(57040);
        out.writeInt(1);
        out.writeInt(code.size());
        for (int[] c : code) {
            out.writeInt(c[0]);
            out.writeInt(c[1]);
            out.writeInt(c[2]);
        }
        out.writeInt(strings.size());
        for (int i = 0; i < strings.size(); i++) {
            out.writeInt(i);
            out.writeUTF(strings.get(i));
        }
        out.writeInt(blobs.size());
        for (int i = 0; i < blobs.size(); i++) {
            out.writeInt(i);
            out.writeInt(blobs.get(i).length);
            out.write(blobs.get(i));
        }
        out.flush();
        return bytes.toByteArray();
    }

    /** The DB of report id run on params: table pages, a chart page, a contact page. */
    static byte[] build(Store store, String id, Result r) throws IOException {
        Properties p = store.reports.get(id);
        ReportDb db = new ReportDb();
        int drillColumn = index(r.columns, p.getProperty("drill.column"));
        String drillTarget = p.getProperty("drill.target");
        String drillParam = p.getProperty("drill.param");
        String up = p.getProperty("up");
        String down = p.getProperty("down");
        int perPage = Integer.parseInt(p.getProperty("rowsPerPage", "0"));
        if (perPage <= 0) perPage = Math.max(1, r.rows.size());
        int pages = Math.max(1, (r.rows.size() + perPage - 1) / perPage);
        // header fields before the first page, as the client's Layout reads them (opcode 1, field,
        // string id): 0 name (what the report is run by), 1 title, 2 label, 5 path, 6 time; they
        // name the report in an inbox kept in the record store or read from a demo DB
        op(db, 1, 0, db.str(store.pathOf(id)));
        op(db, 1, 1, db.str(r.title));
        op(db, 1, 2, db.str(store.labelOf(id)));
        op(db, 1, 5, db.str(store.pathOf(id)));
        op(db, 1, 6, db.str(new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date())));
        for (int page = 0; page < pages; page++) {
            db.pageStart(store, drillTarget, drillParam, p.getProperty("drill.label"));
            db.header(r, pages > 1 ? "Page " + (page + 1) + " of " + pages : null, up);
            if (page == 0 && p.getProperty("image") != null) {
                op(db, IMAGE, db.blob(png(banner(r.title, r.description))), 0);
                op(db, NEXT_LINE, 0, 0);
            }
            db.table(r, page * perPage, Math.min(r.rows.size(), (page + 1) * perPage), drillColumn, drillParam, up, down);
            db.pageEnd(p.getProperty("footer"));
        }
        int chart = index(r.columns, p.getProperty("chart"));
        if (chart >= 0 && !r.rows.isEmpty()) {
            db.pageStart(store, drillTarget, drillParam, p.getProperty("drill.label"));
            db.header(r, "Chart of " + r.columns[chart], null);
            db.chart(r, chart, drillColumn >= 0 ? drillColumn : 0, drillColumn >= 0 ? drillParam : null);
            db.pageEnd(p.getProperty("footer"));
        }
        if (p.getProperty("mail.to") != null || p.getProperty("phone") != null) {
            db.pageStart(store, null, null, null);
            db.header(r, "Contacts", null);
            db.contacts(p);
            db.pageEnd(p.getProperty("footer"));
        }
        return db.bytes();
    }

    private static void op(ReportDb db, int opcode, int operand, int argument) {
        db.op(opcode, operand, argument);
    }

    static int index(String[] columns, String name) {
        if (name == null) return -1;
        for (int i = 0; i < columns.length; i++) if (columns[i].equals(name)) return i;
        return -1;
    }

    /** Page marker, the drill targets of the page, then the body begins (the page runs up to opcode 72). */
    private void pageStart(Store store, String target, String param, String label) {
        op(PAGE, 0, 0);
        if (target != null) {
            op(DRILL_TARGET_BEGIN, 0, 0);
            op(DRILL_CM_PATH, str(store.pathOf(target)), 0);
            op(DRILL_LABEL, str(label != null ? label : store.labelOf(target)), 0);
            op(DRILL_PARAM_NAME_TYPE, str(param), str("xsd:string"));
            op(DRILL_SEARCH_OBJECT, str(store.pathOf(target)), 0);
            op(DRILL_WIDGET, 0, 0);
            op(DRILL_TARGET_END, 0, 0);
        }
        op(BODY_BEGIN, 0, 0);
    }

    private void pageEnd(String footer) {
        if (footer != null) {
            op(FOOTER_BEGIN, 0, 0);
            op(FONT, 4, 0);
            op(TEXT_COLOR, GREY, 0);
            op(TEXT, str(footer), 0);
            op(FOOTER_END, 0, 0);
        }
        op(BODY_END, 0, 0);
        op(PAGE_END, 0, 0);
    }

    /** Title (bold, navy), description (grey), notes (italic), page line. */
    private void header(Result r, String pageLine, String up) {
        op(HEADER_BEGIN, 0, 0);
        op(FONT, 1, 0);
        op(TEXT_COLOR, NAVY, 0);
        op(BACK_COLOR, UNSET_COLOUR, 0);
        if (up != null) {
            op(DRILL_UP_DOWN, str(up), 0);
            op(DRILL_WIDGET, 0, 0);
        }
        op(TEXT, str(r.title), 0);
        if (!r.description.isEmpty()) {
            op(NEXT_LINE, 0, 0);
            op(FONT, 0, 0);
            op(TEXT_COLOR, GREY, 0);
            op(TEXT, str(r.description), 0);
        }
        for (String note : r.notes) {
            op(NEXT_LINE, 0, 0);
            op(FONT, 2, 0);
            op(TEXT_COLOR, BLUE, 0);
            op(TEXT, str(note), 0);
        }
        if (pageLine != null) {
            op(NEXT_LINE, 0, 0);
            op(FONT, 3, 0);
            op(TEXT_COLOR, BLACK, 0);
            op(TEXT, str(pageLine), 0);
        }
        op(HEADER_END, 0, 0);
    }

    /** A grid: a header row, then rows from..to; the largest number of the last column green, the smallest red. */
    private void table(Result r, int from, int to, int drillColumn, String drillParam, String up, String down) {
        op(TABLE_BEGIN, str(r.title), 0);
        op(TABLE_FIXED, 1, 1);
        op(BORDER_COLOR, LINE, 0);
        op(BORDER_DISPLAY, 0x01010101, 0);
        op(BORDER_H_COLOUR, LINE, 300);
        op(BORDER_V_COLOUR, LINE, 300);
        op(TABLE_ROW, 0, 0);
        for (int c = 0; c < r.columns.length; c++) {
            op(TABLE_CELL, 1, 1);
            op(BACK_COLOR, NAVY, 0);
            op(FONT, 1, 0);
            op(TEXT_COLOR, WHITE, 0);
            op(TEXT_ALIGN, r.align[c] == 2 ? 2 : 0, 0);
            op(TEXT, str(r.columns[c]), 0);
        }
        int last = r.columns.length - 1;
        double max = Double.NEGATIVE_INFINITY, min = Double.POSITIVE_INFINITY;
        for (String[] row : r.rows) {
            double v = last < row.length ? number(row[last], Double.NaN) : Double.NaN;
            if (!Double.isNaN(v)) {
                max = Math.max(max, v);
                min = Math.min(min, v);
            }
        }
        if (r.rows.isEmpty()) {
            op(TABLE_ROW, 0, 0);
            op(TABLE_CELL, r.columns.length, 1);
            op(FONT, 2, 0);
            op(TEXT_COLOR, GREY, 0);
            op(TEXT_ALIGN, 1, 0);
            op(TEXT, str("No data for these values"), 0);
        }
        for (int i = from; i < to; i++) {
            String[] row = r.rows.get(i);
            op(TABLE_ROW, 0, 0);
            for (int c = 0; c < r.columns.length; c++) {
                String text = c < row.length ? row[c] : "";
                op(TABLE_CELL, 1, 1);
                op(BACK_COLOR, i % 2 == 1 ? ZEBRA : WHITE, 0);  // explicit: an unset colour keeps the one before it
                double v = number(text, Double.NaN);
                boolean mark = c == last && !Double.isNaN(v) && max > min && (v == max || v == min);
                op(FONT, mark ? 1 : 0, 0);
                op(TEXT_COLOR, mark ? (v == max ? GREEN : RED) : c == drillColumn ? BLUE : BLACK, 0);
                op(TEXT_ALIGN, r.align[c], 0);
                if (c == drillColumn && drillParam != null) drillContext(drillParam, text);
                if (c == 0 && (up != null || down != null)) {
                    // drill up (32) / down (64) from the row's member: the server answers with the report's up or down report
                    op(SET_STYLE, (up != null ? 32 : 0) | (down != null ? 64 : 0), 0);
                    op(DRILL_UP_DOWN, str(text), 0);
                    op(DRILL_WIDGET, 0, 0);
                }
                op(TEXT, str(text), 0);
            }
        }
        op(TABLE_END, 0, 0);
    }

    /** Marks the current cell or spot as drillable and gives the context: target 0 with param = value. */
    private void drillContext(String param, String value) {
        op(SET_STYLE, 8, 0);
        op(DRILL_CONTEXT_BEGIN, 0, 0);
        op(DRILL_INDEX, 0, 0);
        op(DRILL_PARAMETER, str(param), str(value));
        op(DRILL_WIDGET, 0, 0);
        op(DRILL_CONTEXT_END, 0, 0);
    }

    /** A bar chart picture and one hotspot (16.16 fixed x, y in 0..1 of the picture) per bar. */
    private void chart(Result r, int column, int labelColumn, String drillParam) throws IOException {
        int w = 240, h = 160, n = r.rows.size();
        double max = 1;
        for (String[] row : r.rows) max = Math.max(max, number(row[column], 0));
        BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, w, h);
        g.setColor(new Color(LINE));
        g.drawLine(20, h - 24, w - 6, h - 24);
        int slot = (w - 30) / n;
        double[][] spots = new double[n][2];
        Color[] palette = {new Color(NAVY), new Color(0xFF4F81BD), new Color(0xFF9BBB59), new Color(0xFFF79646)};
        g.setFont(new Font(Font.SANS_SERIF, Font.PLAIN, 10));
        for (int i = 0; i < n; i++) {
            String[] row = r.rows.get(i);
            double v = number(row[column], 0);
            int bh = (int) ((h - 40) * v / max);
            int x = 24 + i * slot + slot / 6, bw = slot * 2 / 3, y = h - 24 - bh;
            g.setColor(palette[i % palette.length]);
            g.fillRect(x, y, bw, bh);
            g.setColor(Color.DARK_GRAY);
            String label = row[labelColumn];
            g.drawString(label.length() > 6 ? label.substring(0, 6) : label, x, h - 10);
            g.drawString(row[column], x, Math.max(10, y - 2));
            spots[i][0] = (x + bw / 2.0) / w;
            spots[i][1] = (y + bh / 2.0) / h;
        }
        g.dispose();
        op(CHART_BEGIN, 0, 0);
        op(IMAGE, blob(png(img)), 0);
        for (int i = 0; i < n; i++) {
            String[] row = r.rows.get(i);
            op(SPOT_BEGIN, (int) Math.round(spots[i][0] * 65536), (int) Math.round(spots[i][1] * 65536));
            op(SPOT_INDEX, i, 0);
            op(SPOT_LEFT, i - 1, 0);
            op(SPOT_RIGHT, i + 1 < n ? i + 1 : -1, 0);
            op(SPOT_UP, -1, 0);
            op(SPOT_DOWN, -1, 0);
            op(LABEL, str(row[labelColumn] + ": " + row[column]), 0);
            if (drillParam != null) drillContext(drillParam, row[labelColumn]);
            op(SPOT_END, 0, 0);
        }
        op(CHART_END, 0, 0);
    }

    /** A two-column table: a mail link (to, cc, subject, body) and a phone number. */
    private void contacts(Properties p) {
        op(TABLE_BEGIN, str("Contacts"), 0);
        if (p.getProperty("mail.to") != null) {
            op(TABLE_ROW, 0, 0);
            op(TABLE_CELL, 1, 1);
            op(FONT, 1, 0);
            op(TEXT, str("Mail"), 0);
            op(TABLE_CELL, 1, 1);
            op(BLOCK_BEGIN, 0, 0);
            op(MAIL_TO, str(p.getProperty("mail.to")), 0);
            if (p.getProperty("mail.cc") != null) op(MAIL_CC, str(p.getProperty("mail.cc")), 0);
            if (p.getProperty("mail.bcc") != null) op(MAIL_BCC, str(p.getProperty("mail.bcc")), 0);
            if (p.getProperty("mail.subject") != null) op(MAIL_SUB_BODY, str("subject"), str(p.getProperty("mail.subject")));
            if (p.getProperty("mail.body") != null) op(MAIL_SUB_BODY, str("body"), str(p.getProperty("mail.body")));
            op(FONT, 5, 0);
            op(TEXT_COLOR, BLUE, 0);
            op(TEXT, str(p.getProperty("mail.to")), 0);
            op(BLOCK_END, 0, 0);
        }
        if (p.getProperty("phone") != null) {
            op(TABLE_ROW, 0, 0);
            op(TABLE_CELL, 1, 1);
            op(FONT, 1, 0);
            op(TEXT, str("Phone"), 0);
            op(TABLE_CELL, 1, 1);
            op(FONT, 7, 0);
            op(TEXT_COLOR, BLUE, 0);
            op(TEXT, str(p.getProperty("phone")), 0);
        }
        op(TABLE_END, 0, 0);
    }

    /** A banner picture: a gradient with the report title drawn on it. */
    static BufferedImage banner(String title, String subtitle) {
        int w = 240, h = 48;
        BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        g.setPaint(new GradientPaint(0, 0, new Color(NAVY), w, h, new Color(0xFF4F81BD)));
        g.fillRect(0, 0, w, h);
        g.setColor(new Color(0xFFF79646));
        g.fillOval(8, 8, 32, 32);
        g.setColor(Color.WHITE);
        g.setFont(new Font(Font.SANS_SERIF, Font.BOLD, 14));
        g.drawString(title, 48, 22);
        g.setFont(new Font(Font.SANS_SERIF, Font.PLAIN, 10));
        g.drawString(subtitle.length() > 40 ? subtitle.substring(0, 40) : subtitle, 48, 38);
        g.dispose();
        return img;
    }

    static byte[] png(BufferedImage img) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }
}
