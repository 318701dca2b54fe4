package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.util.Hashtable;
import java.util.Vector;

import org.xml.sax.SAXException;

/**
 * What a server HTML page offers the logon flow: a redirect (meta refresh or a script setting
 * the location), the title, the first form with its fields (labels, text, password, hidden and
 * choice fields), the form's action as a link, and the page text with any server error code
 * ("CAM-AAA-0135") in it.
 */
public final class FormPage {
    /** Target of a meta refresh or a script location, or null. */
    public String redirect;
    /** The page title, shown as the title of the form. */
    public String action;
    /** The action of the form, or null. */
    public String link;
    /** True when the form logs off (its h_CAM_action is logoff or logout). */
    public boolean logout;

    private final Vector fields = new Vector();
    private final StringBuffer text = new StringBuffer();
    private final StringBuffer title = new StringBuffer();
    private StringBuffer optionText;
    private StringBuffer labelText;
    private LogonFormField select;
    private Vector options;
    private int formCount;
    private boolean inForm;
    private boolean inTitle;
    private boolean inScript;

    public final void parse(SaxHandler scanner, InputStream in) throws SAXException, IOException {
        scanner.parse(in, this);
        if (title.length() > 0) {
            action = collapse(title.toString());
        }
    }

    final void startTag(String name, Hashtable attributes) {
        if (name.equals("title")) {
            inTitle = true;
        } else if (name.equals("script")) {
            inScript = true;
        } else if (name.equals("meta")) {
            String refresh = (String) attributes.get("http-equiv");
            String content = (String) attributes.get("content");
            if (redirect == null && refresh != null && refresh.equalsIgnoreCase("refresh") && content != null) {
                int i = content.toLowerCase().indexOf("url=");
                if (i >= 0) {
                    redirect = unquote(content.substring(i + 4).trim());
                }
            }
        } else if (name.equals("form")) {
            // Only the first form is read.
            if (formCount++ == 0) {
                inForm = true;
                link = (String) attributes.get("action");
            }
        } else if (inForm && name.equals("input")) {
            String type = (String) attributes.get("type");
            type = type == null ? "text" : type.toLowerCase();
            String fieldName = (String) attributes.get("name");
            String value = (String) attributes.get("value");
            int kind;
            if (type.equals("password")) {
                kind = 2;
            } else if (type.equals("hidden")) {
                kind = 3;
            } else if (type.equals("text") || type.equals("email") || type.equals("url") || type.equals("tel")) {
                kind = 1;
            } else {
                return;
            }
            if (fieldName == null) {
                return;
            }
            flushLabel();
            fields.addElement(new LogonFormField(kind, fieldName, value));
            if (kind == 3 && fieldName.equalsIgnoreCase("h_CAM_action") && value != null
                    && (value.toLowerCase().startsWith("logoff") || value.toLowerCase().startsWith("logout"))) {
                logout = true;
            }
        } else if (inForm && name.equals("select")) {
            flushLabel();
            select = new LogonFormField(4, (String) attributes.get("name"), null);
            options = new Vector();
        } else if (select != null && name.equals("option")) {
            endOption();
            String value = (String) attributes.get("value");
            String id = (String) attributes.get("id");
            options.addElement(new ChoiceOption(value, id == null ? value : id, null));
            if (attributes.containsKey("selected")) {
                select.selectedIndex = options.size() - 1;
            }
            optionText = new StringBuffer();
        }
    }

    final void endTag(String name) {
        if (name.equals("title")) {
            inTitle = false;
        } else if (name.equals("script")) {
            inScript = false;
        } else if (name.equals("form") && inForm) {
            flushLabel();
            inForm = false;
        } else if (name.equals("option")) {
            endOption();
        } else if (name.equals("select") && select != null) {
            endOption();
            select.options = new ChoiceOption[options.size()];
            options.copyInto(select.options);
            if (select.name != null && select.options.length > 0) {
                if (select.selectedIndex >= select.options.length) {
                    select.selectedIndex = 0;
                }
                select.value = select.options[select.selectedIndex].value;
                fields.addElement(select);
            }
            select = null;
        }
    }

    final void text(String s) {
        if (inScript) {
            // A script that sets the location redirects, e.g. window.location.href = "/x".
            int i = s.indexOf("location");
            if (redirect == null && i >= 0) {
                int q = firstQuote(s, i);
                if (q >= 0) {
                    int end = s.indexOf(s.charAt(q), q + 1);
                    if (end > q) {
                        redirect = s.substring(q + 1, end);
                    }
                }
            }
            return;
        }
        if (inTitle) {
            title.append(s);
            return;
        }
        text.append(s).append(' ');
        if (optionText != null) {
            optionText.append(s);
        } else if (inForm && select == null) {
            if (labelText == null) {
                labelText = new StringBuffer();
            }
            labelText.append(s).append(' ');
        }
    }

    private static int firstQuote(String s, int from) {
        int d = s.indexOf('"', from);
        int q = s.indexOf('\'', from);
        if (d < 0) {
            return q;
        }
        return q < 0 || d < q ? d : q;
    }

    private void endOption() {
        if (optionText != null) {
            ((ChoiceOption) options.lastElement()).text = collapse(optionText.toString());
            ChoiceOption option = (ChoiceOption) options.lastElement();
            if (option.value == null) {
                option.value = option.text;
                option.code = option.code == null ? option.text : option.code;
            }
            optionText = null;
        }
    }

    // Text met in the form before a field becomes a label field (type 0).
    private void flushLabel() {
        if (labelText != null) {
            String label = collapse(labelText.toString());
            if (label.length() > 0) {
                fields.addElement(new LogonFormField(0, label, null));
            }
            labelText = null;
        }
    }

    private static String unquote(String s) {
        if (s.length() > 1 && (s.charAt(0) == '\'' || s.charAt(0) == '"')) {
            int end = s.indexOf(s.charAt(0), 1);
            return s.substring(1, end < 0 ? s.length() : end);
        }
        return s;
    }

    // Runs of white space become one space, and the ends are trimmed.
    private static String collapse(String s) {
        StringBuffer b = new StringBuffer(s.length());
        boolean space = false;
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (c <= ' ' || c == '\u00a0') {
                space = b.length() > 0;
            } else {
                if (space) {
                    b.append(' ');
                    space = false;
                }
                b.append(c);
            }
        }
        return b.toString();
    }

    /**
     * True when the form has a field the user fills in: text, password or a choice.
     */
    public final boolean hasForm() {
        for (int i = 0; i < fields.size(); i++) {
            int type = ((LogonFormField) fields.elementAt(i)).type;
            if (type == 1 || type == 2 || type == 4) {
                return true;
            }
        }
        return false;
    }

    /**
     * A new array on each call over the same fields, so the values the user enters into one
     * array's fields are seen through every other.
     */
    public final LogonFormField[] formFields() {
        LogonFormField[] copy = new LogonFormField[fields.size()];
        fields.copyInto(copy);
        return copy;
    }

    /**
     * The first server error code in the page text, such as "CAM-AAA-0135" or "DPR-ERR-2022"
     * (three letters, three letters, four digits), or null.
     */
    public final String errorCode() {
        String s = text.toString();
        for (int i = 0; i + 12 <= s.length(); i++) {
            if (isCode(s, i) && (i == 0 || !isLetterOrDigit(s.charAt(i - 1)))
                    && (i + 12 == s.length() || !isLetterOrDigit(s.charAt(i + 12)))) {
                return s.substring(i, i + 12);
            }
        }
        return null;
    }

    private static boolean isCode(String s, int i) {
        for (int j = 0; j < 12; j++) {
            char c = s.charAt(i + j);
            boolean ok;
            if (j == 3 || j == 7) {
                ok = c == '-';
            } else if (j < 7) {
                ok = c >= 'A' && c <= 'Z';
            } else {
                ok = c >= '0' && c <= '9';
            }
            if (!ok) {
                return false;
            }
        }
        return true;
    }

    private static boolean isLetterOrDigit(char c) {
        return (c >= 'A' && c <= 'Z') || (c >= 'a' && c <= 'z') || (c >= '0' && c <= '9');
    }

    /**
     * The visible text of the page, title and scripts left out, with white space collapsed.
     */
    public final String pageText() {
        return collapse(text.toString());
    }
}
