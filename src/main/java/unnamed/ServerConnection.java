/*
 * Sends the application's requests to the server and runs each reply through response handlers.
 * Each fetch or submit method asks the connection factory for an offline or online RequestBuilder,
 * sets an operation and its parameters, and hands the builder with a Filter or ResponseParser to
 * executeWithHandler. That method logs on first when an online request finds no session, adds the
 * registered configurers, cookies and Basic credentials, and follows the follow-up requests that
 * handlers return. Cookies and session state live in the shared MobileOptions. Settings polls and
 * inbox syncs from replies run on threads of their own through schedule. Connection state changes
 * go to the event manager as UiTask 6.
 */
package unnamed;

import java.util.Hashtable;
import java.util.TimerTask;

public class ServerConnection {

    private final ServiceRequest connectionFactory;
    private final MobileOptions sessionStore;
    private final XmlParserFactory eventBus;
    private final NodeVisitor eventManager;
    /**
     * Set to the same object as eventBus by the constructor.
     */
    private final XmlParserFactory eventSink;
    /**
     * Tried in order when the call's own filter refuses a reply; the first that accepts handles
     * it.
     */
    private final Filter[] handlers;
    /**
     * Never null after construction: with no filter given, one that matches no template is used.
     */
    public ItemFilter authFilter;
    /**
     * Run on the builder before every attempt, including follow-ups; stays null until the first
     * addCallback.
     */
    private RequestConfigurer[] filters = null;
    public CookieJar cookieJar = CookieJar.EMPTY;
    public ReplyListener encoder = ReplyListener.NONE;
    /**
     * Started after each exchange that finishes; once it reports expiry, the next request drops
     * the session.
     */
    public ExpiryTimer onDone = null;
    private NoOpCallback state = NoOpCallback.EMPTY;
    /**
     * 0 before any exchange, 1 after an attempt that got no handled reply, 2 after one that did;
     * only a change is posted.
     */
    public int failureState = 0;
    /**
     * Set after the implicit logon of an online request and cleared when the session expires.
     */
    private boolean loggedOn = false;

    public ServerConnection(ServiceRequest connectionFactory, ImageFactory imageFactory, MobileOptions sessionStore, XmlParserFactory eventBus,
                            NodeVisitor eventManager, Filter[] handlers, ItemFilter authFilter) {
        // Required because the expiry timer and every UiTask post go through it.
        if (eventManager == null) {
            throw new IllegalArgumentException("eventManager can't be null");
        }
        this.connectionFactory = connectionFactory;
        this.sessionStore = sessionStore;
        this.eventBus = eventBus;
        this.eventManager = eventManager;
        eventSink = eventBus;
        this.handlers = handlers;
        if (authFilter == null) {
            this.authFilter = new ItemFilter() {
                public final boolean matches(Template template) throws CodedException {
                    return false;
                }
            };
        } else {
            this.authFilter = authFilter;
        }
        state = new StringBufferRing(7, StringBufferRing.FLAG_ONE);
        // The options keep the session's cookies and send them back with every request.
        cookieJar = new CookieJar() {
            public String getValue() {
                return ServerConnection.this.sessionStore.buildCookieString();
            }

            public void setValue(String name, String value) {
                ServerConnection.this.sessionStore.putOption(name, value);
            }
        };
        // Replaces the NONE default, so settings, poll delays and inbox ids from every XML reply
        // reach ServerListener.
        encoder = new ServerListener();
        onDone = new ExpiryTimer(eventManager, sessionStore);
    }

    /**
     * The server inbox; the ids a reply lists are fetched into it.
     */
    public SyncCache inbox = null;
    /**
     * The poll thread most recently scheduled; a newer poll interrupts it.
     */
    private Thread pendingPoll;
    /**
     * Held around each inbox sync, so syncs on separate threads never overlap.
     */
    private final Object syncLock = new Object();

    /**
     * Takes what any XML reply carries besides its own data: settings are posted as UiTask 8,
     * the next-call delay schedules the next poll of the settings, and the inbox ids are
     * synchronised in the background, one sync at a time.
     */
    private final class ServerListener implements ReplyListener {
        public void onQuery(SettingsReader reader) {
            eventManager.visit(new UiTask(ServerConnection.this, 8, reader));
        }

        public void setSelection(int seconds) {
            // A delay of 30 seconds waits 30000 ms. The poll's own reply passes through this
            // listener again and can schedule the next poll, so polls form a chain.
            schedule(new TimerTask() {
                public void run() {
                    // No session after log off or a server URL change: no poll until the next log on.
                    if (sessionStore.getRetryCount() == 0) {
                        return;
                    }
                    try {
                        fetchProperties(false, null);
                    } catch (CodedException e) {
                        BufferConfig.log(selfClass, 2, "poll failed: " + e);
                    }
                }
            }, seconds * 1000L, true);
        }

        public void onItem(final IntArraySet items) {
            // Read once now, so a later change of inbox does not affect this sync.
            final SyncCache target = inbox;
            if (target == null) {
                return;
            }
            schedule(new TimerTask() {
                public void run() {
                    try {
                        synchronized (syncLock) {
                            target.sync(items, null);
                        }
                    } catch (CodedException e) {
                        BufferConfig.log(selfClass, 2, "inbox sync failed: " + e);
                    }
                }
            }, 0L, false);
        }
    }

    // A poll replaces the one pending; inbox syncs run one at a time. Each task waits on a thread
    // of its own: MicroEmulator's Timer does not wake for a task scheduled while it runs another
    // (and a cancelled one keeps its thread), so a shared timer lost the next poll a poll's reply set.
    private synchronized void schedule(final TimerTask task, final long delay, boolean poll) {
        Thread thread = new Thread() {
            public void run() {
                try {
                    Thread.sleep(delay);
                } catch (InterruptedException e) {
                    return;
                }
                task.run();
            }
        };
        if (poll) {
            if (pendingPoll != null && pendingPoll != Thread.currentThread()) {
                pendingPoll.interrupt();
            }
            pendingPoll = thread;
        }
        thread.start();
    }

    public ServerConnection(ServiceRequest connectionFactory, ImageFactory imageFactory, MobileOptions sessionStore, XmlParserFactory eventBus,
                            NodeVisitor eventManager, Filter[] handlers) {
        // Same as the full constructor with no auth filter, so authFilter matches nothing.
        this(connectionFactory, imageFactory, sessionStore, eventBus, eventManager, handlers, null);
    }

    /**
     * Each new configurer goes first, so configurers run in reverse order of adding: adding A and
     * then B gives {B, A}.
     */
    public final void addCallback(RequestConfigurer callback) {
        if (filters == null) {
            filters = new RequestConfigurer[]{callback};
        } else {
            RequestConfigurer[] grown = new RequestConfigurer[filters.length + 1];
            System.arraycopy(filters, 0, grown, 1, filters.length);
            grown[0] = callback;
            filters = grown;
        }
    }

    /**
     * Sent in offline mode, so executeWithHandler does not try to log on again while logging on;
     * returns the product the VersionHandler read from the reply.
     */
    public final StringRecord logon(Registry registry, boolean logonAs) throws CodedException {
        RequestBuilder request = connectionFactory.execute(ServiceRequest.MODE_OFFLINE);
        request.setParameter(Names.operationNames[0], Names.aboutAction);
        if (logonAs) {
            request.setParameter("h_CAM_action", "logonAs");
        }

        VersionHandler versionHandler = new VersionHandler();
        execute(request, versionHandler, registry);
        return versionHandler.product;
    }

    public final ColumnInfo[] fetchItems(String path, Registry registry) throws CodedException {
        RequestBuilder request = connectionFactory.execute(ServiceRequest.MODE_ONLINE);
        request.setParameter(Names.operationNames[0], Names.browsePortalAction);
        request.setParameter(Names.cpNames[0], StringUtil.encode(path));

        ItemListParser itemListParser = new ItemListParser();
        execute(request, itemListParser, registry);
        return itemListParser.getItems();
    }

    /**
     * Sends the body as a POST against the given resource and returns the length the chunked
     * handler read.
     */
    public final int sendPost(int resourceId, Registry registry, String postData) throws CodedException {
        RequestBuilder request = connectionFactory.execute(ServiceRequest.MODE_ONLINE);
        request.setParameter(Names.operationNames[0], Names.chunkRequestAction);
        request.setParameter(Names.methodNames[0], "POST");
        request.setParameter(Names.rsNames[0], resourceId);
        request.setParameter(Names.bodyNames[0], postData);
        ChunkedResponseHandler chunked = new ChunkedResponseHandler(eventSink);
        executeWithHandler(request, chunked, registry);
        return chunked.requestLength;
    }

    /**
     * Like sendPost but with no resource id, and returns the request id from the reply instead of
     * a length.
     */
    public final int postForm(Registry registry, String postData) throws CodedException {
        RequestBuilder request = connectionFactory.execute(ServiceRequest.MODE_ONLINE);
        request.setParameter(Names.operationNames[0], Names.chunkRequestAction);
        request.setParameter(Names.methodNames[0], "POST");
        request.setParameter(Names.bodyNames[0], postData);
        ChunkedResponseHandler chunked = new ChunkedResponseHandler(eventSink);
        executeWithHandler(request, chunked, registry);
        return chunked.requestId;
    }

    /**
     * Offline request; settings polls call it with no registry, so the default registry is used.
     */
    public final Hashtable fetchProperties(boolean logonAs, Registry registry) throws CodedException {
        RequestBuilder request = connectionFactory.execute(ServiceRequest.MODE_OFFLINE);
        request.setParameter(Names.operationNames[0], Names.getSettingsAction);
        if (logonAs) {
            request.setParameter("h_CAM_action", "logonAs");
        }

        SettingsParser settingsParser = new SettingsParser();
        execute(request, settingsParser, registry);
        return settingsParser.settings;
    }

    /**
     * The platform id goes into the resource parameter as a query string, and the loader is
     * returned once it has read the reply.
     */
    public final EncryptionKeyLoader fetchPlatform(Registry registry, String platformId) throws CodedException {
        RequestBuilder request = connectionFactory.execute(ServiceRequest.MODE_OFFLINE);
        request.setParameter(Names.operationNames[0], Names.getKeyAction);
        request.setParameter(Names.rsNames[0], "/?platform=" + platformId);
        EncryptionKeyLoader keyLoader = new EncryptionKeyLoader();
        executeWithHandler(request, keyLoader, registry);
        return keyLoader;
    }

    public final ItemEntry[] fetchRows(String table, Registry registry) throws CodedException {
        RequestBuilder request = connectionFactory.execute(ServiceRequest.MODE_ONLINE);
        request.setParameter(Names.operationNames[0], Names.searchAction);
        request.setParameter(Names.queryNames[0], StringUtil.encode(table));
        ReportListHandler reportListHandler = new ReportListHandler();
        execute(request, reportListHandler, registry);
        return reportListHandler.getItems();
    }

    /**
     * The tree node is filled in place by the handler and returned as given.
     */
    public final TreeNode submitObject(PromptTreeValue promptTreeValue, TreeNode treeNode, String path, Registry registry) throws CodedException {
        RequestBuilder request = connectionFactory.execute(ServiceRequest.MODE_ONLINE);
        request.setParameter(Names.operationNames[0], Names.browseTreePromptAction);
        request.setParameter(Names.cpNames[0], StringUtil.encode(path));
        request.setParameter(Names.bodyNames[0], StringUtil.encode(promptTreeValue.toPromptXml(treeNode)));
        executeWithHandler(request, new TreeResponseHandler(treeNode, eventBus), registry);
        return treeNode;
    }

    /**
     * Sends the answers for one prompt under the template's label as conversation id. Then, from
     * the prompt description in the reply, it copies the values of the search-and-select parameter
     * (kind 5) with the same id into the caller's parameter. The caller's template is left
     * unchanged; only the local variable is replaced.
     */
    public final void submitPrompt(SearchAndSelectParameter parameter, Template template, String promptId, Registry registry) throws CodedException {
        RequestBuilder request = connectionFactory.execute(ServiceRequest.MODE_ONLINE);
        request.setParameter(Names.operationNames[0], Names.ccsAction);
        request.setParameter(Names.rsNames[0], "/promptDescription/report/" + template.kind);
        String answers = "<promptAnswers xmlns='http://developer.norbevia.com/schemas/rds/types/2'><conversationID>" + template.label + "</conversationID>" + parameter.buildXml(promptId) + "</promptAnswers>";
        request.setParameter(Names.bodyNames[0], StringUtil.encode(answers));
        PromptDescriptionHandler descHandler = new PromptDescriptionHandler(eventBus);
        executeWithHandler(request, descHandler, registry);
        template = descHandler.promptDescription;
        PromptParam[] elements = template.getElements();
        for (int i = 0; i < elements.length; i++) {
            PromptParam element = elements[i];
            if (element.kind() == 5) {
                SearchAndSelectParameter andSelectParameter = (SearchAndSelectParameter) element;
                if (andSelectParameter.id.equals(parameter.id)) {
                    parameter.setValues(andSelectParameter.values3);
                }
            }
        }
    }

    public final ReportInfo fetchEntry(String pathOrId, Registry registry) throws CodedException {
        RequestBuilder request = connectionFactory.execute(ServiceRequest.MODE_ONLINE);
        request.setParameter(Names.operationNames[0], Names.compileReportAction);
        // a value without '/' is sent as an id, otherwise as a path
        if (pathOrId.indexOf(47) == -1) {
            request.setParameter(Names.rsNames[0], StringUtil.encode(pathOrId));
        } else {
            request.setParameter(Names.cpNames[0], StringUtil.encode(pathOrId));
        }

        RenderElementHandler renderElementHandler = new RenderElementHandler();
        // The prompt handler is listed before the XML handler in the chain, and the render handler
        // collects the report into currentRender.
        executeWithHandler(request,
                new ChainHandler(new Filter[]{
                        new PromptResponseHandler(eventSink, authFilter, this, sessionStore),
                        new XmlResponseHandler(encoder, eventBus, renderElementHandler)}),
                registry);
        return renderElementHandler.currentRender;
    }

    /**
     * Same chain as fetchEntry, but the path is sent as a drill-through parameter.
     */
    public final ReportInfo fetchByPath(String path, Registry registry) throws CodedException {
        RequestBuilder request = connectionFactory.execute(ServiceRequest.MODE_ONLINE);
        request.setParameter(Names.operationNames[0], Names.drillThroughAction);
        request.setParameter(Names.spNames[0], StringUtil.encode(path));
        RenderElementHandler handler = new RenderElementHandler();
        executeWithHandler(request,
                new ChainHandler(new Filter[]{
                        new PromptResponseHandler(eventSink, authFilter, this, sessionStore),
                        new XmlResponseHandler(encoder, eventBus, handler)}),
                registry);
        return handler.currentRender;
    }

    /**
     * Paged drill request: start, count and limit go as separate parameters next to the query and
     * item id.
     */
    public final ReportInfo queryPage(int count, String itemId, String query, int start, int limit, Registry registry) throws CodedException {
        RequestBuilder request = connectionFactory.execute(ServiceRequest.MODE_ONLINE);
        request.setParameter(Names.operationNames[0], Names.drillUpDownAction);
        request.setParameter(Names.spNames[0], StringUtil.encode(query));
        request.setParameter(Names.itNames[0], itemId);
        request.setParameter(Names.scNames[0], start);
        request.setParameter(Names.cmNames[0], count);
        request.setParameter(Names.smNames[0], limit);
        RenderElementHandler renderElementHandler = new RenderElementHandler();
        executeWithHandler(request,
                new ChainHandler(new Filter[]{
                        new PromptResponseHandler(eventSink, authFilter, this, sessionStore),
                        new XmlResponseHandler(encoder, eventBus, renderElementHandler)}),
                registry);
        return renderElementHandler.currentRender;
    }

    /**
     * totalLength is an out-parameter; only its element 0 is written, with the total size the
     * server reports.
     */
    public final byte[] fetchBytes(int start, int size, int[] totalLength, boolean full, Registry registry) throws CodedException {
        RequestBuilder request = this.connectionFactory.execute(ServiceRequest.MODE_OFFLINE);
        request.setParameter(Names.operationNames[0], Names.downloadDbAction);
        request.setParameter(Names.scNames[0], start);
        request.setParameter(Names.smNames[0], size);
        request.setParameter(Names.fmtNames[0], !full ? Names.FORMAT_SHORT : Names.FORMAT_FULL);
        RenderDownloadHandler downloadHandler;
        this.executeWithHandler(request, downloadHandler = new RenderDownloadHandler(), registry);
        totalLength[0] = downloadHandler.totalLength;
        return downloadHandler.buffer;
    }

    /**
     * Fills the caller's buffer starting at offset and returns how many bytes were read.
     */
    public final int fetchBytesInto(int start, int size, byte[] buffer, int offset, boolean full, Registry registry) throws CodedException {
        RequestBuilder request = this.connectionFactory.execute(ServiceRequest.MODE_OFFLINE);
        request.setParameter(Names.operationNames[0], Names.downloadDbAction);
        request.setParameter(Names.scNames[0], start);
        request.setParameter(Names.smNames[0], size);
        request.setParameter(Names.offsetName, offset);
        request.setParameter(Names.fmtNames[0], !full ? Names.FORMAT_SHORT : Names.FORMAT_FULL);
        RenderDownloadHandler downloadHandler;
        this.executeWithHandler(request, downloadHandler = new RenderDownloadHandler(buffer, offset), registry);
        return downloadHandler.bytesRead;
    }

    /**
     * Wraps the parser in an XmlResponseHandler with the encoder, so every XML reply also feeds
     * settings, polls and inbox ids to ServerListener.
     */
    public final void execute(RequestBuilder request, ResponseParser responseParser, Registry registry) throws CodedException {
        executeWithHandler(request, new XmlResponseHandler(encoder, eventBus, responseParser), registry);
    }

    private void executeWithHandler(RequestBuilder request, Filter filter, Registry registry) throws CodedException {
        RequestBuilder requestBuilder = request;
        // A null registry means the shared default.
        if (registry == null) {
            registry = Registry.DEFAULT;
        }

        // An expired session is dropped, so the next online request logs on again and the
        // server asks for the credentials.
        if (onDone != null && onDone.isExpired()) {
            sessionStore.clear();
            loggedOn = false;
        }

        // loggedOn is set only after logon returns, so a failed logon is tried again on the next
        // online request. The request is rebuilt from the session URL that logon stored.
        if (!loggedOn && requestBuilder.requestType == ServiceRequest.MODE_ONLINE) {
            logon(registry, false);
            requestBuilder = requestBuilder.derive(sessionStore.getParsedUrl(), 3);
            loggedOn = true;
        }

        // Counts follow-up requests; the 21st follow-up throws, so at most 21 requests are sent
        // per call.
        int retryTimes = 0;

        while (true) {
            boolean responded = false;
            HttpResponse response = null;

            try {
                if (filters != null) {
                    for (int i = 0; i < filters.length; i++) {
                        filters[i].configure(requestBuilder);
                    }
                }

                // Set on each attempt, so cookies stored from the previous reply go out with the
                // follow-up.
                requestBuilder.setHeader("Cookie", cookieJar.getValue());
                Hashtable cookies = sessionStore.loadCookies("HTTP-BASIC", false);
                if (cookies != null) {
                    String username = (String) cookies.get("d");
                    String password = "";
                    if (username != null && username.length() > 0) {
                        password = password + username;
                        password = password + "\\";
                    }

                    password = password + (String) cookies.get("u");
                    password = password + ":";
                    password = password + (String) cookies.get("p");
                    byte[] bytes = password.getBytes();
                    requestBuilder.setHeader("Authorization", "Basic " + Encoder.encode(bytes));
                }

                // The registry listens to the builder only while the response is created, then is
                // reset and cleared.
                registry.addListener(requestBuilder);
                response = requestBuilder.createResponse();
                registry.addListener(Callback.NONE);
                registry.clear();
                String[] setCookies = response.getCookies();

                // Attributes after ';' are dropped and the name ends at the first '='; e.g.
                // "sid=a=b; Path=/" stores sid as "a=b". Entries without '=' are skipped.
                for (int i = 0; i < setCookies.length; i++) {
                    int separator = setCookies[i].indexOf(";");
                    if (separator > -1) {
                        setCookies[i] = setCookies[i].substring(0, separator);
                    }

                    separator = setCookies[i].indexOf("=");
                    if (separator > -1) {
                        String name = setCookies[i].substring(0, separator);
                        String value = setCookies[i].substring(separator + 1);
                        cookieJar.setValue(name, value);
                    }
                }

                RequestBuilder responseRequestBuilder = null;
                boolean handled = false;
                // The call's own filter has first claim on the reply. Whichever filter applies
                // returns the next request to send, or null when done.
                if (!filter.accepts(response)) {
                    for (int i = 0; i < handlers.length; i++) {
                        if (handlers[i].accepts(response)) {
                            responseRequestBuilder = handlers[i].apply(request, requestBuilder, response, registry);
                            handled = true;
                            break;
                        }
                    }
                } else {
                    responseRequestBuilder = filter.apply(request, requestBuilder, response, registry);
                    handled = true;
                }

                // Marks that a reply arrived, so the error below still counts as a response for
                // failureState.
                responded = true;
                if (!handled) {
                    StringBuffer errorMessage = new StringBuffer();
                    errorMessage.append("couldn't handle response: response code ");
                    errorMessage.append(response.getStatusCode());
                    errorMessage.append(" starting with '");
                    errorMessage.append(response.toString());
                    errorMessage.append("'");
                    throw new CodedException(1157, errorMessage.toString());
                }

                // No follow-up means the exchange is complete, so the expiry timer restarts.
                if (responseRequestBuilder == null) {
                    if (onDone != null) {
                        onDone.start();
                    }
                    return;
                }

                if (response != null) {
                    try {
                        response.close();
                    } catch (Throwable ignored) {
                    }
                }

                retryTimes++;
                if (retryTimes > 20) {
                    responded = true;
                    throw new CodedException(1103, "too many retries");
                }

                requestBuilder = responseRequestBuilder;
            } catch (CodedException codedException) {
                // Any coded error except 1502 makes the session store reparse its URL before the
                // error is passed on.
                if (codedException.code != 1502) {
                    sessionStore.reparseUrl();
                }
                throw codedException;
            } finally {
                // Runs on success, follow-up and error alike, so every response is closed.
                if (response != null) {
                    try {
                        response.close();
                    } catch (Exception ignored) {
                    }
                }

                // A UiTask 6 is posted only when the state flips between reply (2) and no reply
                // (1), not on every attempt.
                if (responded && failureState != 2) {
                    failureState = 2;
                    eventManager.visit(new UiTask(this, 6));
                } else if (!responded && failureState != 1) {
                    failureState = 1;
                    eventManager.visit(new UiTask(this, 6));
                }
            }
            // Cleared before the follow-up request is sent.
            registry.clear();
        }
    }

    /**
     * Used as the log source by the poll and sync tasks.
     */
    public static Class selfClass;

    static {
        if (selfClass == null) {
            selfClass = ServerConnection.class;
        }
    }

    /**
     * Resolves a class by name, turning a missing class into NoClassDefFoundError.
     */
    public static Class loadClass(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
}
