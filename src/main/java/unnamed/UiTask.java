/*
 * Immutable event record holding a source, an integer code and an optional argument, and logging
 * each creation whose code has a name. Codes index EVENT_NAMES directly, so the table order and
 * the code values must stay in step.
 */
package unnamed;

public class UiTask {
    /**
     * Fills classCache on first use and serves as the class tag for the log call in the
     * constructor.
     */
    private static final Class ownClass = UiTask.classCache == null ? (UiTask.classCache = UiTask.class) : UiTask.classCache;
    public final Object source;
    public final int code;
    public final Object argument;
    public static Class classCache;

    private static final String[] EVENT_NAMES = new String[]{
            /* 0 */ "CODE_NULL",
            /* 1 */ "CODE_FONT_CHANGE",
            /* 2 */ "CODE_PAGE_CHANGE",
            /* 3 */ "CODE_INBOX_LOADED",
            /* 4 */ "CODE_SEARCH_DONE",
            /* 5 */ "CODE_SYNCHRONIZING_STATE_CHANGED",
            /* 6 */ "CODE_CONNECTION_STATE_CHANGED",
            /* 7 */ "CODE_INBOX_VIEW_CHANGED",
            /* 8 */ "CODE_SETTINGS_CHANGED",
            /* 9 */ "CONTEXT_UNREGISTERED",
            /* 10 */ "CODE_AUTHENTICATION_STATE_CHANGED",
            /* 11 */ "CODE_OPTIONS_CHANGED",
            /* 12 */ "CODE_SCHEDULE_CHANGED",
            /* 13 */ "CODE_INBOX_NEEDS_REPAINT",
            /* 14 */ "CONTEXT_REGISTERED",
            /* 15 */ "CODE_DETAIL",
            /* 16 */ "CODE_FIRST_SYNCHRONIZATION_STARTED",
            /* 17 */ "CODE_FAVOURITES_CHANGED",
            /* 18 */ "CODE_WELCOME_CHANGED",
    };

    public UiTask(Object source, int code) {
        this(source, code, null);
    }

    public UiTask(Object source, int code, Object argument) {
        // Codes of 19 or more still create the event, just without a log line.
        if (code < EVENT_NAMES.length) {
            // An absent source is logged as an empty string.
            BufferConfig.log(UiTask.ownClass, 0, "Creating Event: " + EVENT_NAMES[code] + " from " + (source == null ? "" : source));
        }

        this.source = source;
        this.code = code;
        this.argument = argument;
    }

    public final Object getSource() {
        return source;
    }

    public final int getCode() {
        return code;
    }

    public final Object getArgument() {
        return argument;
    }

    public String toString() {
        // Codes past the table print as unknown, still followed by the number.
        return "(source " + (source == null ? "null" : source.toString()) + ", desc " + (code < EVENT_NAMES.length ? EVENT_NAMES[code] : "unknown") + ", code " + code + (argument == null ? "" : ", arg " + argument) + ")";
    }

    /**
     * A missing class becomes NoClassDefFoundError, an unchecked error that keeps the exception's
     * message.
     */
    public static Class loadClass(String name) {
        try {
            return Class.forName(name);
        } catch (ClassNotFoundException cnfe) {
            throw new NoClassDefFoundError(cnfe.getMessage());
        }
    }
}
