package unnamed;

import java.io.ByteArrayInputStream;
import java.util.Hashtable;

/**
 * The central controller: opens the inbox (the server's, kept in the record store, or a demo
 * inbox), logs on and off, runs reports from the server, the inbox and drills, saves reports for
 * offline use. What every reply carries (settings, inbox ids, next poll) is taken by the
 * connection's own listener, which fills the SyncCache this opens.
 */
public final class MainController {

    /** Owner of the record store Storage that keeps the server inbox. */
    public static String inboxOwner = "Report Viewer.reports";

    private final NodeVisitor visitor;
    private final MobileOptions options;
    private final Cache.CacheListener inbox;
    private final Session device;
    private final ServerConnection connection;
    /** Runs a Provider under the progress screen; the report screen reads it as cacheLimit. */
    public final Resolver executor;
    public final Resolver cacheLimit;
    private final ChangeListener store;
    private final Environment environment;
    private final StringUtils strings;
    /** The device position, which the location reply handler and the menus use. */
    public final DeviceLocation session;
    private Storage storage = Storage.EMPTY;
    private Layout shown;

    public MainController(NodeVisitor visitor, MobileOptions options, Cache.CacheListener inbox, Session device,
                          ServerConnection connection, Resolver executor, ChangeListener store,
                          Environment environment, StringUtils strings) {
        this.visitor = visitor;
        this.options = options;
        this.inbox = inbox;
        this.device = device;
        this.connection = connection;
        this.executor = executor;
        this.cacheLimit = executor;
        this.store = store;
        this.environment = environment;
        this.strings = strings;
        this.session = new DeviceLocation(device, options, strings, environment);
        visitor.visit(this.session);
        options.optionsListener = this;
    }

    /**
     * A provider with the three progress-screen texts.
     */
    private abstract static class Step implements Provider {
        private final String label;
        private final String key;
        private final String value;

        Step(String label, String key, String value) {
            this.label = label;
            this.key = key;
            this.value = value;
        }

        public final String getLabel() {
            return this.label;
        }

        public final String getKey() {
            return this.key;
        }

        public final String getValue() {
            return this.value;
        }
    }

    // ---- the inbox

    /**
     * Shows an inbox. With no cache this is the server inbox kept in the record store; any other
     * cache is a demo inbox of that name.
     */
    public final void open(Cache cache, Storage storage, String name) throws CodedException {
        if (cache == null) {
            storage = this.device.createStorage(inboxOwner, null);
            cache = this.device.createSync("2", storage);
        } else {
            this.options.setDemoMode(true, name);
        }
        this.storage = storage == null ? Storage.EMPTY : storage;
        cache.addListener(this.inbox);
        cache.initialize(Registry.DEFAULT);
        this.inbox.accept(cache);
    }

    /** A demo inbox read from the file system. */
    public final void open(Cache cache, String name) throws CodedException {
        open(cache, Storage.EMPTY, name);
    }

    /** Opens a report of the inbox. */
    public final void open(int id, StringUtils strings) throws CodedException {
        loadRecord(id, strings);
    }

    /** Opens the report of the inbox that was picked. */
    public final void showDetail(int id, StringUtils strings) {
        try {
            loadRecord(id, strings);
        } catch (CodedException e) {
            this.visitor.visit(new UiTask(this, 14, e.toString()));
        }
    }

    /**
     * Opens a report of the inbox, with no server, and marks it read.
     */
    public final void loadRecord(final int id, StringUtils strings) throws CodedException {
        final Cache cache = this.inbox.cache;
        Layout layout = (Layout)this.executor.resolve(new Step(ResourceKeys.open1, ResourceKeys.open2, ResourceKeys.openButton) {
            public final Object resolve(Registry registry) throws CodedException {
                Layout found = cache == null ? null : cache.findLayoutAt(id, 0, registry);
                if (found == null) {
                    throw new CodedException(1004, new String[]{Integer.toString(id)}, "report " + id + " is not in the inbox");
                }
                return found;
            }
        });
        this.inbox.setRead(id, true);
        show(layout, 0, strings);
    }

    /**
     * Shows the report again from the given page (0 is the first, as the page picker counts).
     */
    public final void navigate(int id, int page, StringUtils strings) {
        try {
            Layout layout = this.shown;
            if (layout == null || layout.info == null || layout.info.version != id) {
                Cache cache = this.inbox.cache;
                layout = cache == null ? null : cache.findLayoutAt(id, 0, Registry.DEFAULT);
            }
            if (layout == null) {
                throw new CodedException(1004, new String[]{Integer.toString(id)}, "report " + id + " is not open");
            }
            show(layout, page, strings);
        } catch (CodedException e) {
            this.visitor.visit(new UiTask(this, 14, e.toString()));
        }
    }

    private void show(Layout layout, int page, StringUtils strings) throws CodedException {
        ContextStack contexts = new ContextStack();
        HistoryNavigator navigator = contexts.pushContext(this.options, layout, strings, this.device, this.storage, this.connection);
        navigator.position = page;
        this.shown = layout;
        this.device.openBrowser(contexts);
    }

    // ---- reports from the server

    /**
     * Runs a report from the server by path or id.
     */
    public final void open(StringUtils strings, final String name) throws CodedException {
        run(new Step(ResourceKeys.downloadReport1, ResourceKeys.downloadReport2, ResourceKeys.downloadReportButton) {
            public final Object resolve(Registry registry) throws CodedException {
                return fetch(MainController.this.connection.fetchEntry(name, registry), registry);
            }
        }, strings);
    }

    /** Drills through to the target the drill label names. */
    public final void applyChange(StringUtils strings, final String path) throws CodedException {
        run(new Step(ResourceKeys.drillThrough1, ResourceKeys.drillThrough2, ResourceKeys.drillThroughButton) {
            public final Object resolve(Registry registry) throws CodedException {
                return fetch(MainController.this.connection.fetchByPath(path, registry), registry);
            }
        }, strings);
    }

    /**
     * Drills up (operation 3) or down (4) from an item of report id.
     */
    public final void sendRecord(StringUtils strings, final int id, final int operation, final String key,
                                 final int position, final int count) throws CodedException {
        boolean up = operation == 3;
        run(new Step(up ? ResourceKeys.drillUp1 : ResourceKeys.drillDown1, up ? ResourceKeys.drillUp2 : ResourceKeys.drillDown2,
                up ? ResourceKeys.drillUpButton : ResourceKeys.drillDownButton) {
            public final Object resolve(Registry registry) throws CodedException {
                return fetch(MainController.this.connection.queryPage(operation, Integer.toString(id), key, position, count, registry), registry);
            }
        }, strings);
    }

    private void run(Step step, StringUtils strings) throws CodedException {
        Layout layout = (Layout)this.executor.resolve(step);
        // Nothing comes back when the server sent no render.
        if (layout != null) {
            show(layout, 0, strings);
        }
    }

    private Layout fetch(ReportInfo info, Registry registry) throws CodedException {
        if (info == null) {
            return null;
        }
        byte[] data = SyncCache.download(this.connection, this.options, info.version, registry);
        Layout layout = new Layout();
        layout.load(info.version, WrappedStore.load(new ByteArrayInputStream(data)));
        return layout;
    }

    /**
     * Downloads a report and keeps it in the server inbox for offline use.
     */
    public final void save(StringUtils strings, final String name) throws CodedException {
        if (!(this.inbox.cache instanceof SyncCache)) {
            throw new CodedException(2000, "reports are kept only in the server inbox");
        }
        final SyncCache cache = (SyncCache)this.inbox.cache;
        this.executor.resolve(new Step(ResourceKeys.downloading1, ResourceKeys.downloading2, ResourceKeys.downloadingButton) {
            public final Object resolve(Registry registry) throws CodedException {
                ReportInfo info = MainController.this.connection.fetchEntry(name, registry);
                if (info == null) {
                    throw new CodedException(1004, new String[]{name}, "no report " + name);
                }
                return cache.save(info, name, registry);
            }
        });
    }

    // ---- session

    /**
     * Logs on; the settings the server sends are applied. The request asks for the server
     * address, again after each refused one, when none is set.
     */
    public final void accept(RetryingLoader loader) throws CodedException {
        this.executor.resolve(new Step(ResourceKeys.logon1, ResourceKeys.logon2, ResourceKeys.logonButton) {
            public final Object resolve(Registry registry) throws CodedException {
                MainController.this.options.credentials = MainController.this.connection.logon(registry, false);
                Hashtable settings = MainController.this.connection.fetchProperties(false, registry);
                if (settings != null) {
                    applySettings(new SettingsReader(settings));
                }
                return null;
            }
        });
    }

    /**
     * Leaves the demo inbox for the server's, or else logs off.
     */
    public final void finish() throws CodedException {
        if (this.options.getRetryCount() == 3) {
            this.options.setDemoMode(false, null);
            open((Cache)null, (Storage)null, (String)null);
        } else {
            this.options.clear();
        }
    }

    /** The server ended the session. */
    public final void resetSession() {
        this.options.clear();
    }

    /**
     * The server address changed and the session was cleared: the inbox stays, its reports
     * open with no server.
     */
    public final void onOptionsChanged() {
        this.visitor.visit(new UiTask(this, 6));
    }

    /**
     * true refreshes the inbox from the server now (the reply lists the inbox ids, which the
     * connection fetches into the SyncCache); false does nothing.
     */
    public final void setRunning(boolean running) throws CodedException {
        if (!running) {
            return;
        }
        this.executor.resolve(new Step(ResourceKeys.downloadingInbox1, ResourceKeys.downloading2, ResourceKeys.downloadingButton) {
            public final Object resolve(Registry registry) throws CodedException {
                poll(registry);
                return null;
            }
        });
    }

    private void poll(Registry registry) throws CodedException {
        Hashtable settings = this.connection.fetchProperties(false, registry);
        if (settings != null) {
            applySettings(new SettingsReader(settings));
        }
    }

    /** Settings from the JAD keys or from the server; the options and the location apply them. */
    public final void applySettings(SettingsReader settings) {
        this.visitor.visit(new UiTask(this, 8, settings));
    }

    public final void stop() {
        try {
            this.store.onStart(this.options, MobileOptions.fileName);
        } catch (CodedException e) {
            BufferConfig.log(MainController.class, 3, "options not saved: " + e);
        }
    }
}
