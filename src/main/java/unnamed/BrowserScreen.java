/*
 * Shows a paged view on a ScreenCanvas; the view is the current() of the ContextStack's top
 * context. Most actions become an ActionTask queued on the worker by runTask, which lets it
 * replace currentFolder, keeps the old view if it produced none, then sets mode 1, shows the view
 * and rebuilds commands. Failures reach handleError, which sets mode 2, shows a message and offers
 * only home and back, back showing the stored exception. Commands are built once and re-added from
 * the view's flag bits; leaving steps the top context back until empty, then pops it and the
 * display.
 */
package unnamed;

import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Displayable;

public class BrowserScreen {
    /**
     * Receives navigate and open when this screen is left, and is handed to each ItemSyncer.
     */
    private final MainController navigator;
    private final RecordSource pageSource;
    /**
     * Display stack: dialogs, lists and editors are pushed on it, and pop() removes this screen
     * when it closes.
     */
    private final DataStore displayManager;
    /**
     * Passed unchanged as the int argument of each ActionTask that runTask runs.
     */
    private final int startMode;
    private final StringUtils strings;
    private final NodeVisitor settings;
    /**
     * Stack of navigation contexts; most methods work on peek(), whose current() is the view on
     * screen or null when the context has no view yet.
     */
    private final ContextStack stateStore;
    private final ServerConnection history;
    private final Session preferences;
    /**
     * Resolves load tasks such as ScreenProvider, FileLoadTask, ValueFactory and ResultProvider
     * into the next ProjectView.
     */
    private final Resolver taskRunner;
    /**
     * Executes the Runnables built by runTask and BackgroundCommandListener; also handed to
     * ItemSyncer and TextEditForm.
     */
    private final Environment worker;
    /**
     * View last produced by a task; tasks overwrite it, runTask restores the previous one when a
     * task leaves it null, and clearSelection leaves it null.
     */
    private ProjectView currentFolder;
    /**
     * 0 until the first task ends, 1 after a task succeeds, 2 after handleError; updateCommands
     * adds commands only for modes 1 and 2.
     */
    private int mode;
    /**
     * Set to null once goHome or clearSelection closes the screen, so it must not be used after
     * that.
     */
    private ScreenCanvas canvas;
    /**
     * Exception last shown by handleError; the back command passes it to displayManager.showError.
     */
    private Exception lastError;
    /**
     * Resolved once during static setup, while classLiteralCache is still null, and used as the
     * log source in handleError.
     */
    private static final Class selfClass = BrowserScreen.classLiteralCache == null ? (BrowserScreen.classLiteralCache = BrowserScreen.class) : BrowserScreen.classLiteralCache;
    /**
     * The command objects are created once by createCommands; updateCommands adds and removes
     * these same instances, except openCommand, which resolveCommand may replace.
     */
    private Command homeCommand;
    private Command upCommand;
    private Command openCommand;
    private Command copyCommand;
    private Command pasteCommand;
    private Command renameCommand;
    private Command deleteCommand;
    private Command infoCommand;
    private Command sortCommand;
    private Command selectAllCommand;
    private Command filterCommand;
    private Command zoomInCommand;
    private Command zoomOutCommand;
    private Command backCommand;
    private Command propertiesCommand;
    private Command searchCommand;
    private Command refreshCommand;
    private Command editCommand;
    private Command moveCommand;
    private Command archiveCommand;
    private Command extractCommand;
    private Command menuCommand;
    private Command helpCommand;
    private Command bookmarkCommand;
    private Command openWithCommand;
    private Command shareCommand;
    private Command settingsCommand;

    /**
     * The ServerConnection argument is kept as history and the Resolver as taskRunner. With mode 0
     * updateCommands shows no commands until a task succeeds or fails.
     */
    public BrowserScreen(final MainController navigator, final RecordSource pageSource, final DataStore displayManager, final MobileOptions link, final StringUtils strings, final NodeVisitor settings, final ContextStack stateStore, final ServerConnection taskRunner, final ObjectCache objectCache, final ImageFactory imageFactory, final TaskScheduler settings2, final Session preferences, final int startMode, final Resolver taskRunner2, final Environment taskExecutor) {
        super();
        this.navigator = navigator;
        this.pageSource = pageSource;
        this.displayManager = displayManager;
        this.strings = strings;
        this.settings = settings;
        this.stateStore = stateStore;
        this.history = taskRunner;
        this.preferences = preferences;
        this.startMode = startMode;
        this.taskRunner = taskRunner2;
        this.worker = taskExecutor;
        this.mode = 0;
        this.canvas = new ScreenCanvas(this, objectCache, imageFactory, settings2);
        // Commands must exist before the first updateCommands, which removes each of them from the
        // canvas.
        this.createCommands();
    }

    /**
     * Queues a task that gives the top context a view, then hands back the canvas.
     */
    public final Displayable getDisplay() {
        this.runTask(new ActionTask() {
            private final BrowserScreen owner;

            {
                this.owner = BrowserScreen.this;
            }

            @Override
            public final void run(final BrowserScreen browser, final DrawingSurface textRenderer, final int n) throws Exception {
                // Reuses the view already stored in the top context, if there is one.
                setCurrentFolder(this.owner, getStateStore(this.owner).peek().current());
                // A context pushed with no view yet opens at its stored page.
                if (getCurrentFolder(this.owner) == null) {
                    final HistoryNavigator context = getStateStore(this.owner).peek();
                    // The new view is laid out for the canvas's current width and height and the
                    // context's stored page position.
                    setCurrentFolder(this.owner, (ProjectView)getTaskRunner(this.owner).resolve(new ScreenProvider(context, context.position, getCanvas(this.owner).getWidth(), getCanvas(this.owner).getHeight(), textRenderer, browser, n)));
                }
                // Set on both branches, so a view reused from the context is rebound to this
                // browser.
                getCurrentFolder(this.owner).listener = browser;
            }
        });
        // Returned as soon as the task is handed to the worker; the view appears when runTask
        // calls setActiveItem.
        return this.canvas;
    }

    /**
     * Rebuilds the canvas command set from scratch. With mode 0, or mode 1 and no view, the result
     * is an empty set.
     */
    public final void updateCommands() {
        final ProjectView folder = this.stateStore.peek().current();
        long timestamp;
        // No view yields 0, so each flag test below fails.
        if (folder == null) {
            timestamp = 0L;
        }
        else {
            timestamp = folder.getTimestamp();
        }
        // Must hold all 27 command fields; a command left out here would stay on the canvas after
        // its bit is cleared.
        final Command[] array = {this.homeCommand, this.upCommand, this.openCommand, this.copyCommand, this.pasteCommand, this.renameCommand, this.deleteCommand, this.infoCommand, this.sortCommand, this.selectAllCommand, this.filterCommand, this.zoomInCommand, this.zoomOutCommand, this.backCommand, this.propertiesCommand, this.searchCommand, this.refreshCommand, this.editCommand, this.moveCommand, this.archiveCommand, this.extractCommand, this.menuCommand, this.helpCommand, this.settingsCommand, this.bookmarkCommand, this.openWithCommand, this.shareCommand};
        for (int i = 0; i < array.length; ++i) {
            this.canvas.removeCommand(array[i]);
        }
        // Error mode: only home and back, and back shows the stored error.
        if (this.mode == 2) {
            this.canvas.addCommand(this.homeCommand);
            this.canvas.addCommand(this.backCommand);
            return;
        }
        // Each bit of the view's flags enables one command
        if (this.mode == 1 && folder != null) {
            if ((timestamp & 0x800000L) != 0x0L) {
                this.canvas.addCommand(this.homeCommand);
            }
            if ((timestamp & 0x1000000L) != 0x0L) {
                this.canvas.addCommand(this.upCommand);
            }
            // Bit 0x1 offers open for the focused item; otherwise bit 0x8000000 looks for the
            // first child of the focused item that has flag 32 and is expandable. Either way the
            // field is reassigned so the next rebuild removes the command that was actually added.
            // Example: children [a, b] where only b qualifies give an open command resolved for b.
            if ((timestamp & 0x1L) != 0x0L) {
                this.canvas.addCommand(this.openCommand = this.withOpenCommand(this.openCommand));
            }
            else if ((timestamp & 0x8000000L) != 0x0L) {
                final Component focusedItem = folder.history.getFocusedItem();
                if (focusedItem != null) {
                    for (int j = 0; j < focusedItem.childCount; ++j) {
                        final Component child = focusedItem.getChild(j);
                        if (child.hasFlag(32) && child.isExpandable()) {
                            this.canvas.addCommand(this.openCommand = this.resolveCommand(this.openCommand, child));
                            break;
                        }
                    }
                }
            }
            if ((timestamp & 0x2L) != 0x0L) {
                this.canvas.addCommand(this.copyCommand);
            }
            if ((timestamp & 0x4L) != 0x0L) {
                this.canvas.addCommand(this.pasteCommand);
            }
            if ((timestamp & 0x10000L) != 0x0L) {
                this.canvas.addCommand(this.renameCommand);
            }
            if ((timestamp & 0x20000L) != 0x0L) {
                this.canvas.addCommand(this.deleteCommand);
            }
            if ((timestamp & 0x10L) != 0x0L) {
                this.canvas.addCommand(this.infoCommand);
            }
            if ((timestamp & 0x20L) != 0x0L) {
                this.canvas.addCommand(this.sortCommand);
            }
            if ((timestamp & 0x40L) != 0x0L) {
                this.canvas.addCommand(this.selectAllCommand);
            }
            if ((timestamp & 0x80L) != 0x0L) {
                this.canvas.addCommand(this.filterCommand);
            }
            if ((timestamp & 0x400000L) != 0x0L) {
                this.canvas.addCommand(this.zoomInCommand);
            }
            if ((timestamp & 0x200000L) != 0x0L) {
                this.canvas.addCommand(this.zoomOutCommand);
            }
            if ((timestamp & 0x800L) != 0x0L) {
                this.canvas.addCommand(this.propertiesCommand);
            }
            if ((timestamp & 0x1000L) != 0x0L) {
                this.canvas.addCommand(this.searchCommand);
            }
            if ((timestamp & 0x2000L) != 0x0L) {
                this.canvas.addCommand(this.refreshCommand);
            }
            if ((timestamp & 0x100L) != 0x0L) {
                this.canvas.addCommand(this.editCommand);
            }
            if ((timestamp & 0x40000L) != 0x0L) {
                this.canvas.addCommand(this.moveCommand);
            }
            if ((timestamp & 0x20000000L) != 0x0L) {
                this.canvas.addCommand(this.openWithCommand);
            }
            if ((timestamp & 0x40000000L) != 0x0L) {
                this.canvas.addCommand(this.shareCommand);
            }
            if ((timestamp & 0x4000L) != 0x0L) {
                this.canvas.addCommand(this.archiveCommand);
            }
            if ((timestamp & 0x8000L) != 0x0L) {
                this.canvas.addCommand(this.extractCommand);
            }
            // Menu, help and bookmark are added whenever mode is 1 with a view; settings needs bit
            // 0x2000000.
            this.canvas.addCommand(this.menuCommand);
            if ((timestamp & 0x2000000L) != 0x0L) {
                this.canvas.addCommand(this.settingsCommand);
            }
            this.canvas.addCommand(this.helpCommand);
            this.canvas.addCommand(this.bookmarkCommand);
        }
    }

    /**
     * Rebuilds the top context's view through update() at the current canvas size.
     */
    public final void reload() {
        this.runTask(new ActionTask() {
            private final BrowserScreen owner;

            {
                this.owner = BrowserScreen.this;
            }

            @Override
            public final void run(final BrowserScreen browser, final DrawingSurface textRenderer, final int n) throws Exception {
                setCurrentFolder(this.owner, getStateStore(this.owner).peek().update(textRenderer, getCanvas(this.owner).getWidth(), getCanvas(this.owner).getHeight(), n));
            }
        });
    }

    /**
     * Leaves this screen and asks navigator for entry n of the same report. The version is read
     * before clearSelection, which pops the top context and would leave peek() on another context
     * or none.
     */
    public final void exitTo(final int n) {
        // Detaches the view from the canvas before the context is torn down.
        this.canvas.setActiveItem((ProjectView)null);
        final int index = this.stateStore.peek().factory.info.version;
        this.clearSelection();
        this.navigator.navigate(index, n, this.strings);
    }

    /**
     * Drill-through on entry n of the current view's SceneList: ItemSyncer gets the report version
     * and that entry's label, target name and value. Negative n does nothing.
     */
    public final void openItem(final int n) throws CodedException {
        if (n < 0) {
            return;
        }
        final int index = this.stateStore.peek().factory.info.version;
        final DrillThroughContext list = new SceneList(this.currentFolder);
        new ItemSyncer(this.navigator, this.pageSource, this.worker, this.strings, this.displayManager).syncIfNewer(index, list.getDrillLabel(n), list.getTargetName(n), list.getDrillValue(n), this.canvas);
    }

    /**
     * Resolves a FileLoadTask for the top context with the given flag; the properties command
     * sends true and the search command false.
     */
    public final void setSelected(final boolean b) {
        this.runTask(new ActionTask() {
            private final boolean value;
            private final BrowserScreen owner;

            {
                this.owner = BrowserScreen.this;
                this.value = b;
            }

            @Override
            public final void run(final BrowserScreen browser, final DrawingSurface textRenderer, final int n) throws Exception {
                final FileLoadTask task = new FileLoadTask(getStateStore(this.owner).peek(), this.value, textRenderer, n);
                setCurrentFolder(this.owner, (ProjectView)getTaskRunner(this.owner).resolve(task));
            }
        });
    }

    /**
     * Applies n through a ValueFactory on the top context; showPageSizeDialog sends a percent from
     * 25 to 300, or -1 or -2 for its two special entries.
     */
    public final void setPageSize(final int n) {
        this.runTask(new ActionTask() {
            private final int value;
            private final BrowserScreen owner;

            {
                this.owner = BrowserScreen.this;
                this.value = n;
            }

            @Override
            public final void run(final BrowserScreen browser, final DrawingSurface textRenderer, final int n) throws Exception {
                final ValueFactory valueFactory = new ValueFactory(getStateStore(this.owner).peek(), textRenderer, this.value, n);
                setCurrentFolder(this.owner, (ProjectView)getTaskRunner(this.owner).resolve(valueFactory));
            }
        });
    }

    /**
     * Builds a 14-entry list: two special entries, then 25% to 300% in steps of 25, which fill
     * indexes 2 to 13. The entry matching the view's scale is preselected, otherwise the first
     * entry.
     */
    public final void showPageSizeDialog() {
        final String[] strings = new String[14];
        int n = 0;
        // The first two entries select the special sizes -1 and -2
        strings[n++] = this.strings.normalizeText(TextKeys.PAGE_SIZE_FIRST);
        strings[n++] = this.strings.normalizeText(TextKeys.PAGE_SIZE_SECOND);
        final int[] array = new int[14];
        int n2 = 0;
        // Requires a current view.
        final int scale = this.currentFolder.getScale();
        for (int i = 25; i <= 300; i += 25) {
            // With scale 100 the loop reaches 100 at index 5 (25 at 2, 50 at 3, 75 at 4), so index
            // 5 is preselected; a scale off the grid, such as 110, leaves index 0.
            if (i == scale) {
                n2 = n;
            }
            // array holds each percent at the same index as its label; indexes 0 and 1 stay 0 and
            // are not read, since those picks map to -1 and -2.
            array[n] = i;
            strings[n] = this.strings.formatText(TextKeys.PAGE_SIZE_PERCENT, Integer.toString(i));
            ++n;
        }
        final SelectionScreen selectionScreen = new SelectionScreen(this.displayManager, this.strings.normalizeText(TextKeys.PAGE_SIZE_TITLE), strings, n2, this.strings.normalizeText(TextKeys.PAGE_SIZE_ACCEPT));
        selectionScreen.listener = new SelectionScreen.Listener() {
            private final int[] values;
            private final BrowserScreen owner;

            {
                this.owner = BrowserScreen.this;
                this.values = array;
            }

            @Override
            public final void onSelected(final int n) {
                int pageSize;
                if (n == 0) {
                    pageSize = -1;
                }
                else if (n == 1) {
                    pageSize = -2;
                }
                else {
                    // Example: picking index 5 gives values[5] = 100.
                    pageSize = this.values[n];
                }
                this.owner.setPageSize(pageSize);
            }
        };
        this.displayManager.push(selectionScreen);
    }

    /**
     * Opens the focused item on the worker; used by the open command, by commands from
     * resolveCommand and by key code 103.
     */
    public final void showInfo() {
        this.runTask(new ActionTask() {
            private final BrowserScreen owner;

            {
                this.owner = BrowserScreen.this;
            }

            @Override
            public final void run(final BrowserScreen browser, final DrawingSurface textRenderer, final int n) throws Exception {
                // A focused mail link is handed to the platform instead of being opened.
                final String mailUrl = this.owner.getMailUrl();
                if (mailUrl != null) {
                    getPreferences(this.owner).sendMail(mailUrl);
                    return;
                }
                // The result is sized to the canvas like the other view-producing tasks.
                final ResultProvider task = new ResultProvider(getStateStore(this.owner).peek(), getCanvas(this.owner).getWidth(), getCanvas(this.owner).getHeight(), textRenderer, browser, n);
                setCurrentFolder(this.owner, (ProjectView)getTaskRunner(this.owner).resolve(task));
            }
        });
    }

    /**
     * The mailto: URL of the focused mail link: the focused cell (kind 3) or block (kind 9), or the
     * one around the focused text, runs its opcodes 117 to 120 into a MailItem. Null when there is
     * no such item or its code names no recipient.
     */
    private String getMailUrl() {
        Component item = this.currentFolder.history.getFocusedItem();
        // Climbs past kinds 6 and 8 to the nearest other ancestor; only kinds 3 and 9 qualify
        // after that.
        while (item != null && (item.kind == 6 || item.kind == 8)) {
            item = item.parent;
        }
        if (item == null || (item.kind != 3 && item.kind != 9)) {
            return null;
        }
        final MailItem mail = new MailItem(this.currentFolder.context.rootPath);
        try {
            OpcodeInterpreter.runSpan(item, mail);
            return mail.hasRecipient() ? mail.getUrl() : null;
        }
        finally {
            // Runs even when runSpan throws, and after getUrl has built the returned string.
            mail.release();
        }
    }

    /**
     * Steps the top context with advanceTo(n); the copy command sends 1 and the paste command 2.
     */
    public final void applyEffect(final int n) {
        this.runTask(new ActionTask() {
            private final int value;
            private final BrowserScreen owner;

            {
                this.owner = BrowserScreen.this;
                this.value = n;
            }

            @Override
            public final void run(final BrowserScreen browser, final DrawingSurface textRenderer, final int n) throws Exception {
                setCurrentFolder(this.owner, getStateStore(this.owner).peek().advanceTo(this.value, getCanvas(this.owner).getWidth(), getCanvas(this.owner).getHeight(), textRenderer, browser, n));
            }
        });
    }

    /**
     * Moves by (dx, dy) through advance(); the info, sort, select-all and filter commands send
     * (-1, 0), (1, 0), (0, -1) and (0, 1).
     */
    public final void moveCursor(final int dx, final int dy) {
        this.runTask(new ActionTask() {
            private final int valueX;
            private final int valueY;
            private final BrowserScreen owner;

            {
                this.owner = BrowserScreen.this;
                this.valueX = dx;
                this.valueY = dy;
            }

            @Override
            public final void run(final BrowserScreen browser, final DrawingSurface textRenderer, final int n) throws Exception {
                setCurrentFolder(this.owner, getStateStore(this.owner).peek().advance(this.valueX, this.valueY, getCanvas(this.owner).getWidth(), getCanvas(this.owner).getHeight(), textRenderer, browser, n));
            }
        });
    }

    /**
     * Calls stepWithIndex(n) on the top context; the zoom-in command sends 1 and zoom-out 2.
     */
    public final void applyLayout(final int n) {
        this.runTask(new ActionTask() {
            private final int value;
            private final BrowserScreen owner;

            {
                this.owner = BrowserScreen.this;
                this.value = n;
            }

            @Override
            public final void run(final BrowserScreen browser, final DrawingSurface textRenderer, final int n) throws Exception {
                setCurrentFolder(this.owner, getStateStore(this.owner).peek().stepWithIndex(this.value, getCanvas(this.owner).getWidth(), getCanvas(this.owner).getHeight(), textRenderer, browser, n));
            }
        });
    }

    /**
     * setStatus needs neither canvas size nor buffer; the rename command sends true and the delete
     * command false.
     */
    public final void setAllSelected(final boolean b) {
        this.runTask(new ActionTask() {
            private final boolean value;
            private final BrowserScreen owner;

            {
                this.owner = BrowserScreen.this;
                this.value = b;
            }

            @Override
            public final void run(final BrowserScreen browser, final DrawingSurface textRenderer, final int n) throws Exception {
                setCurrentFolder(this.owner, getStateStore(this.owner).peek().setStatus(this.value));
            }
        });
    }

    /**
     * Asks for a page number from 1 to the report's page count, starting at the stored position
     * plus one, e.g. position 0 of 12 pages starts at 1 in the range 1 to 12. The chosen value
     * goes to exitTo unchanged.
     */
    public final void showSortDialog() {
        final int count = this.stateStore.peek().factory.pageCount();
        final int selected = this.stateStore.peek().position;
        final SelectionScreen selectionScreen = new SelectionScreen(this.displayManager, this.strings.normalizeText(TextKeys.SORT_TITLE), 1, count, selected + 1, this.strings.normalizeText(TextKeys.LIST_ACCEPT));
        selectionScreen.listener = new SelectionScreen.Listener() {
            private final BrowserScreen owner;

            {
                this.owner = BrowserScreen.this;
            }

            @Override
            public final void onSelected(final int n) {
                this.owner.exitTo(n);
            }
        };
        this.displayManager.push(selectionScreen);
    }

    /**
     * Steps the top context back one view; if that empties it, the context is popped and the
     * screen closes, otherwise the previous view is shown and commands rebuilt.
     */
    public final void goHome() {
        // With no view shown the context is not stepped, so a context that never got a view is
        // popped directly.
        if (this.currentFolder != null && this.stateStore.peek() != null) {
            this.stateStore.peek().back();
        }
        if (this.stateStore.peek() == null) {
            this.currentFolder = null;
        }
        else {
            this.currentFolder = this.stateStore.peek().current();
        }
        // After this branch the screen is off the display stack and canvas is null.
        if (this.currentFolder == null) {
            this.stateStore.pop();
            this.canvas = null;
            this.displayManager.pop();
            return;
        }
        this.canvas.setActiveItem(this.currentFolder);
        this.updateCommands();
    }

    /**
     * Routes a key or menu code: 100 home, 103 open, 200 page-size list, 201 page-number list,
     * digits straight to the view, anything else to the top context's dispatch on the worker.
     * Ignored while there is no view.
     */
    public final void goBackOrHome(final int n) {
        if (this.currentFolder == null) {
            return;
        }
        switch (n) {
            case 100: {
                this.goHome();
                return;
            }
            case 103: {
                this.showInfo();
                return;
            }
            case 200: {
                this.showPageSizeDialog();
                return;
            }
            case 201: {
                this.showSortDialog();
                return;
            }
            default: {
                // Digits bypass the worker: handleKey runs at once in the caller with the
                // arguments 1 and 5, and commands are not rebuilt.
                if (ProjectView.isValidDigit(n)) {
                    this.currentFolder.handleKey(n, 1, 5);
                    return;
                }
                this.runTask(new ActionTask() {
                    private final int key;
                    private final BrowserScreen owner;

                    {
                        this.owner = BrowserScreen.this;
                        this.key = n;
                    }

                    @Override
                    public final void run(final BrowserScreen browser, final DrawingSurface textRenderer, final int n) throws Exception {
                        // Unlike the other tasks, dispatch also receives taskRunner.
                        setCurrentFolder(this.owner, getStateStore(this.owner).peek().dispatch(this.key, getCanvas(this.owner).getWidth(), getCanvas(this.owner).getHeight(), textRenderer, browser, n, getTaskRunner(this.owner)));
                    }
                });
                return;
            }
        }
    }

    /**
     * InterruptedException and UnexpectedStateException are dropped silently: mode, message and
     * lastError keep their values.
     */
    public final void handleError(final Exception exception) {
        if (exception instanceof InterruptedException || exception instanceof UnexpectedStateException) {
            return;
        }
        // Locked on this screen, so two failing tasks set message, lastError and the command set
        // one after the other.
        synchronized (this) {
            final ErrorMapper.ErrorInfo buildErrorInfo = ErrorMapper.buildErrorInfo(exception, this.strings);
            if (buildErrorInfo.details != null) {
                // Details, when present, go only to the log at level 3; the screen shows only the
                // message.
                BufferConfig.log(BrowserScreen.selfClass, 3, new StringBuffer().append("  Details: ").append(buildErrorInfo.details).toString());
            }
            this.mode = 2;
            this.canvas.showMessage(buildErrorInfo.message);
            this.lastError = exception;
            this.updateCommands();
        }
    }

    /**
     * Opens a text editor whose submitted string goes to the view's load; a result of 0 brings a
     * confirmation alert with a single button, other results show nothing. Exceptions enter error
     * mode through handleError.
     */
    public final void showRename() {
        if (this.currentFolder == null) {
            return;
        }
        final TextEditForm textInput = new TextEditForm(this.displayManager, this.strings, null, this.worker);
        textInput.submitHandler = new SubmitHandler() {
            private final BrowserScreen owner;

            {
                this.owner = BrowserScreen.this;
            }

            public final void submit(final String s) {
                try {
                    if (getCurrentFolder(this.owner).load(s) == 0) {
                        getDisplayManager(this.owner).showDialog(getStrings(this.owner).normalizeText(TextKeys.RENAME_ALERT_TITLE), getStrings(this.owner).normalizeText(TextKeys.RENAME_ALERT_TEXT), new ActionCommand[] { getDisplayManager(this.owner).createButton(true, 0) }, AlertType.CONFIRMATION);
                    }
                }
                catch (Exception ex) {
                    this.owner.handleError(ex);
                }
            }
        };
        this.displayManager.push(textInput);
    }

    /**
     * Calls the view's goBack directly, not through runTask, so canvas and commands are not
     * refreshed here and failures go straight to handleError.
     */
    public final void deleteSelection() {
        if (this.currentFolder == null) {
            return;
        }
        try {
            this.currentFolder.goBack();
        }
        catch (Exception ex) {
            this.handleError(ex);
        }
    }

    /**
     * A single drill target opens at once without a list; otherwise the user picks one. Requires a
     * current view.
     */
    private void openMenu() throws CodedException {
        final SceneList list = new SceneList(this.currentFolder);
        final String[] drillNames = list.getDrillNames();
        if (drillNames.length == 1) {
            this.openItem(0);
            return;
        }
        final SelectionScreen selectionScreen = new SelectionScreen(this.displayManager, this.strings.normalizeText(TextKeys.MOVE), drillNames, 0, this.strings.normalizeText(TextKeys.LIST_ACCEPT));
        selectionScreen.listener = new SelectionScreen.Listener() {
            private final BrowserScreen owner;
            private final BrowserScreen owner2;

            {
                this.owner = this.owner2 = BrowserScreen.this;
            }

            @Override
            public final void onSelected(final int n) {
                // A negative pick is ignored.
                if (n < 0) {
                    return;
                }
                try {
                    this.owner2.openItem(n);
                }
                catch (CodedException ex) {
                    this.owner.handleError(ex);
                }
            }
        };
        this.displayManager.push(selectionScreen);
    }

    /**
     * Leaves this screen, then sends "UP" to ItemSyncer with the focused text's name and status
     * and the stored position. Each value is read before clearSelection pops the context.
     */
    private void moveUp() throws CodedException {
        final FocusedText classHolder = new FocusedText(this.currentFolder);
        final ReportInfo record = this.stateStore.peek().factory.info;
        final int selected = this.stateStore.peek().position;
        this.clearSelection();
        new ItemSyncer(this.navigator, this.pageSource, this.worker, this.strings, this.displayManager).syncRecord(record.version, "UP", classHolder.name, classHolder.status, selected, this.canvas);
    }

    /**
     * Same as moveUp with "DOWN".
     */
    private void moveDown() throws CodedException {
        final FocusedText classHolder = new FocusedText(this.currentFolder);
        final ReportInfo record = this.stateStore.peek().factory.info;
        final int selected = this.stateStore.peek().position;
        this.clearSelection();
        new ItemSyncer(this.navigator, this.pageSource, this.worker, this.strings, this.displayManager).syncRecord(record.version, "DOWN", classHolder.name, classHolder.status, selected, this.canvas);
    }

    /**
     * Ignores views other than the one on screen. The rect is in view coordinates and shifted by
     * the view's scroll offset, e.g. offset (10, 20) and a rect at left 5, top 7 repaint from (15,
     * 27) with the rect's size; a null rect repaints everything.
     */
    public final void repaintRegion(final ProjectView projectView, final Rect rect) {
        if (projectView != null && projectView == this.stateStore.peek().current()) {
            if (rect == null) {
                this.canvas.repaint();
                return;
            }
            this.canvas.repaint(projectView.scroll.offsetX + rect.left, projectView.scroll.offsetY + rect.top, rect.width, rect.height);
        }
    }

    public final void refreshView() {
        this.updateCommands();
    }

    /**
     * Shown as a temporary canvas message.
     */
    public final void setTitle(final String s) {
        this.canvas.showTemporaryMessage(s);
    }

    /**
     * Only clears the canvas message.
     */
    public final void repaintCanvas() {
        this.canvas.clearMessage();
    }

    /**
     * Leaves this screen, opens the report by its name through navigator, then drops dismissed
     * screens from the display stack. Run on the worker by BackgroundCommandListener.
     */
    private void save() throws Exception {
        final ReportInfo record = this.stateStore.peek().factory.info;
        this.clearSelection();
        this.navigator.open(this.strings, record.name);
        this.displayManager.removeDismissed();
    }

    /**
     * Steps the top context back until it has no view, then pops it, drops the canvas and pops the
     * display. Needs a top context and leaves currentFolder null.
     */
    private void clearSelection() {
        while (true) {
            this.currentFolder = this.stateStore.peek().current();
            if (this.currentFolder == null) {
                break;
            }
            this.stateStore.peek().back();
        }
        this.stateStore.pop();
        this.canvas = null;
        this.displayManager.pop();
    }

    /**
     * Opens an Editor on the focused text: the item itself if it is text (kind 6), or its only
     * child if that child is text; any other shape does nothing. Requires a current view; numbers
     * dialled from the editor go to callPhone.
     */
    public final void showProperties() {
        final FocusManager history = this.currentFolder.history;
        if (history == null) {
            return;
        }
        final Component focusedItem = history.getFocusedItem();
        if (focusedItem == null) {
            return;
        }
        TextItem passThroughBox = null;
        if (focusedItem.kind == 6) {
            passThroughBox = (TextItem)focusedItem;
        }
        else {
            if (focusedItem.childCount != 1) {
                return;
            }
            if (focusedItem.getChild(0).kind != 6) {
                return;
            }
            passThroughBox = (TextItem)focusedItem.getChild(0);
        }
        final Editor editor = new Editor(this.strings, this.displayManager, passThroughBox.text);
        editor.dialListener = new DialListener() {
            private final BrowserScreen owner;

            {
                this.owner = BrowserScreen.this;
            }

            public final void dial(final String s) {
                getPreferences(this.owner).callPhone(s);
            }
        };
        this.displayManager.push(editor);
    }

    /**
     * Priorities run 1 to 27 in creation order; home and up use the BACK type and the rest ITEM.
     */
    private void createCommands() {
        this.homeCommand = ActionCommand.create(TextKeys.HOME, Command.BACK, 1, new CommandAction() {
            private final BrowserScreen owner;

            {
                this.owner = BrowserScreen.this;
            }

            @Override
            public final void onDisplay(final Displayable displayable) {
                this.owner.goHome();
            }
        });
        // Same action as home: both go through goHome.
        this.upCommand = ActionCommand.create(TextKeys.UP, Command.BACK, 2, new CommandAction() {
            private final BrowserScreen owner;

            {
                this.owner = BrowserScreen.this;
            }

            @Override
            public final void onDisplay(final Displayable displayable) {
                this.owner.goHome();
            }
        });
        // Shows the exception held in lastError, if any; updateCommands offers this command only
        // in error mode.
        this.backCommand = ActionCommand.create(TextKeys.BACK, Command.ITEM, 3, new CommandAction() {
            private final BrowserScreen owner;

            {
                this.owner = BrowserScreen.this;
            }

            @Override
            public final void onDisplay(final Displayable displayable) {
                triggerPendingError(this.owner);
            }
        });
        this.openCommand = ActionCommand.create(TextKeys.OPEN, Command.ITEM, 4, new CommandAction() {
            private final BrowserScreen owner;

            {
                this.owner = BrowserScreen.this;
            }

            @Override
            public final void onDisplay(final Displayable displayable) {
                this.owner.showInfo();
            }
        });
        this.copyCommand = ActionCommand.create(TextKeys.COPY, Command.ITEM, 5, new CommandAction() {
            private final BrowserScreen owner;

            {
                this.owner = BrowserScreen.this;
            }

            @Override
            public final void onDisplay(final Displayable displayable) {
                this.owner.applyEffect(1);
            }
        });
        this.pasteCommand = ActionCommand.create(TextKeys.PASTE, Command.ITEM, 6, new CommandAction() {
            private final BrowserScreen owner;

            {
                this.owner = BrowserScreen.this;
            }

            @Override
            public final void onDisplay(final Displayable displayable) {
                this.owner.applyEffect(2);
            }
        });
        this.renameCommand = ActionCommand.create(TextKeys.RENAME, Command.ITEM, 7, new CommandAction() {
            private final BrowserScreen owner;

            {
                this.owner = BrowserScreen.this;
            }

            @Override
            public final void onDisplay(final Displayable displayable) {
                this.owner.setAllSelected(true);
            }
        });
        this.deleteCommand = ActionCommand.create(TextKeys.DELETE, Command.ITEM, 8, new CommandAction() {
            private final BrowserScreen owner;

            {
                this.owner = BrowserScreen.this;
            }

            @Override
            public final void onDisplay(final Displayable displayable) {
                this.owner.setAllSelected(false);
            }
        });
        this.infoCommand = ActionCommand.create(TextKeys.INFO, Command.ITEM, 9, new CommandAction() {
            private final BrowserScreen owner;

            {
                this.owner = BrowserScreen.this;
            }

            @Override
            public final void onDisplay(final Displayable displayable) {
                this.owner.moveCursor(-1, 0);
            }
        });
        this.sortCommand = ActionCommand.create(TextKeys.SORT, Command.ITEM, 10, new CommandAction() {
            private final BrowserScreen owner;

            {
                this.owner = BrowserScreen.this;
            }

            @Override
            public final void onDisplay(final Displayable displayable) {
                this.owner.moveCursor(1, 0);
            }
        });
        this.selectAllCommand = ActionCommand.create(TextKeys.SELECT_ALL, Command.ITEM, 11, new CommandAction() {
            private final BrowserScreen owner;

            {
                this.owner = BrowserScreen.this;
            }

            @Override
            public final void onDisplay(final Displayable displayable) {
                this.owner.moveCursor(0, -1);
            }
        });
        this.filterCommand = ActionCommand.create(TextKeys.FILTER, Command.ITEM, 12, new CommandAction() {
            private final BrowserScreen owner;

            {
                this.owner = BrowserScreen.this;
            }

            @Override
            public final void onDisplay(final Displayable displayable) {
                this.owner.moveCursor(0, 1);
            }
        });
        this.zoomInCommand = ActionCommand.create(TextKeys.ZOOM_IN, Command.ITEM, 13, new CommandAction() {
            private final BrowserScreen owner;

            {
                this.owner = BrowserScreen.this;
            }

            @Override
            public final void onDisplay(final Displayable displayable) {
                this.owner.applyLayout(1);
            }
        });
        this.zoomOutCommand = ActionCommand.create(TextKeys.ZOOM_OUT, Command.ITEM, 14, new CommandAction() {
            private final BrowserScreen owner;

            {
                this.owner = BrowserScreen.this;
            }

            @Override
            public final void onDisplay(final Displayable displayable) {
                this.owner.applyLayout(2);
            }
        });
        this.propertiesCommand = ActionCommand.create(TextKeys.PROPERTIES, Command.ITEM, 15, new CommandAction() {
            private final BrowserScreen owner;

            {
                this.owner = BrowserScreen.this;
            }

            @Override
            public final void onDisplay(final Displayable displayable) {
                this.owner.setSelected(true);
            }
        });
        this.searchCommand = ActionCommand.create(TextKeys.SEARCH, Command.ITEM, 16, new CommandAction() {
            private final BrowserScreen owner;

            {
                this.owner = BrowserScreen.this;
            }

            @Override
            public final void onDisplay(final Displayable displayable) {
                this.owner.setSelected(false);
            }
        });
        // The refresh command opens the page-size list.
        this.refreshCommand = ActionCommand.create(TextKeys.REFRESH, Command.ITEM, 17, new CommandAction() {
            private final BrowserScreen owner;

            {
                this.owner = BrowserScreen.this;
            }

            @Override
            public final void onDisplay(final Displayable displayable) {
                this.owner.showPageSizeDialog();
            }
        });
        // The edit command opens the page-number list.
        this.editCommand = ActionCommand.create(TextKeys.EDIT, Command.ITEM, 18, new CommandAction() {
            private final BrowserScreen owner;

            {
                this.owner = BrowserScreen.this;
            }

            @Override
            public final void onDisplay(final Displayable displayable) {
                this.owner.showSortDialog();
            }
        });
        // The move command opens the drill-target list; its checked CodedException is turned into
        // error mode here.
        this.moveCommand = ActionCommand.create(TextKeys.MOVE, Command.ITEM, 19, new CommandAction() {
            private final BrowserScreen owner;

            {
                this.owner = BrowserScreen.this;
            }

            @Override
            public final void onDisplay(final Displayable displayable) {
                try {
                    runOpenMenu(this.owner);
                }
                catch (CodedException ex) {
                    this.owner.handleError(ex);
                }
            }
        });
        // The open-with command runs moveUp and the share command below runs moveDown.
        this.openWithCommand = ActionCommand.create(TextKeys.OPEN_WITH, Command.ITEM, 20, new CommandAction() {
            private final BrowserScreen owner;

            {
                this.owner = BrowserScreen.this;
            }

            @Override
            public final void onDisplay(final Displayable displayable) {
                try {
                    runMoveUp(this.owner);
                }
                catch (CodedException ex) {
                    this.owner.handleError(ex);
                }
            }
        });
        this.shareCommand = ActionCommand.create(TextKeys.SHARE, Command.ITEM, 21, new CommandAction() {
            private final BrowserScreen owner;

            {
                this.owner = BrowserScreen.this;
            }

            @Override
            public final void onDisplay(final Displayable displayable) {
                try {
                    runMoveDown(this.owner);
                }
                catch (CodedException ex) {
                    this.owner.handleError(ex);
                }
            }
        });
        // The archive command opens the text editor and the extract command below calls
        // deleteSelection.
        this.archiveCommand = ActionCommand.create(TextKeys.ARCHIVE, Command.ITEM, 22, new CommandAction() {
            private final BrowserScreen owner;

            {
                this.owner = BrowserScreen.this;
            }

            @Override
            public final void onDisplay(final Displayable displayable) {
                this.owner.showRename();
            }
        });
        this.extractCommand = ActionCommand.create(TextKeys.EXTRACT, Command.ITEM, 23, new CommandAction() {
            private final BrowserScreen owner;

            {
                this.owner = BrowserScreen.this;
            }

            @Override
            public final void onDisplay(final Displayable displayable) {
                this.owner.deleteSelection();
            }
        });
        // Opens a SearchScreen seeded with the focused item's description, or null when nothing is
        // focused. Requires a current view.
        this.menuCommand = ActionCommand.create(TextKeys.MENU, Command.ITEM, 24, new CommandAction() {
            private final BrowserScreen owner;

            {
                this.owner = BrowserScreen.this;
            }

            @Override
            public final void onDisplay(final Displayable displayable) {
                final Component focusedItem = getCurrentFolder(this.owner).history.getFocusedItem();
                String describe;
                if (focusedItem != null) {
                    describe = focusedItem.describe(getCurrentFolder(this.owner));
                }
                else {
                    describe = null;
                }
                getDisplayManager(this.owner).push(new SearchScreen(getNavigator(this.owner), describe, getDisplayManager(this.owner), getHistory(this.owner), getSettings(this.owner), getStrings(this.owner), getTaskRunner(this.owner), getWorker(this.owner), getPreferences(this.owner).settings));
            }
        });
        // The help command saves through BackgroundCommandListener.
        this.helpCommand = ActionCommand.create(TextKeys.HELP, Command.ITEM, 25, new BackgroundCommandListener(this));
        this.bookmarkCommand = ActionCommand.create(TextKeys.BOOKMARK, Command.ITEM, 26, new CommandAction() {
            private final BrowserScreen owner;

            {
                this.owner = BrowserScreen.this;
            }

            @Override
            public final void onDisplay(final Displayable displayable) {
                final InfoView infoView = new InfoView(getDisplayManager(this.owner), getStrings(this.owner));
                getDisplayManager(this.owner).push(infoView);
            }
        });
        // The settings command opens the focused text in the Editor.
        this.settingsCommand = ActionCommand.create(TextKeys.SETTINGS, Command.ITEM, 27, new CommandAction() {
            private final BrowserScreen owner;

            {
                this.owner = BrowserScreen.this;
            }

            @Override
            public final void onDisplay(final Displayable displayable) {
                this.owner.showProperties();
            }
        });
    }

    /**
     * Open command resolved for the focused item of the current view.
     */
    private Command withOpenCommand(final Command command) {
        return this.resolveCommand(command, this.currentFolder.history.getFocusedItem());
    }

    /**
     * Keeps the command when the item's style text is null or already the command's label;
     * otherwise makes a new ITEM command keyed by the raw style, with the same priority and
     * showInfo as its action.
     */
    private Command resolveCommand(final Command command, final Component component) {
        final String itemStyle = ItemFlags.getItemStyle(component);
        final String string = this.strings.normalizeText(itemStyle);
        if (string == null || string.equals(command.getLabel())) {
            return command;
        }
        return ActionCommand.create(itemStyle, Command.ITEM, command.getPriority(), new CommandAction() {
            private final BrowserScreen owner;

            {
                this.owner = BrowserScreen.this;
            }

            @Override
            public final void onDisplay(final Displayable displayable) {
                this.owner.showInfo();
            }
        });
    }

    /**
     * The offscreen buffer is made in the caller before the task is queued; the task runs on the
     * worker and its outcome sets mode and commands.
     */
    private void runTask(final ActionTask task) {
        final DrawingSurface buffer = this.canvas.createBuffer();
        this.worker.execute(new Runnable() {
            private final ActionTask taskRef;
            private final DrawingSurface rendererRef;
            private final BrowserScreen owner;

            {
                this.owner = BrowserScreen.this;
                this.taskRef = task;
                this.rendererRef = buffer;
            }

            @Override
            public final void run() {
                try {
                    // Remembered before the task, which may set currentFolder to null.
                    final ProjectView previous = getCurrentFolder(this.owner);
                    this.taskRef.run(this.owner, this.rendererRef, getStartMode(this.owner));
                    // Keep the previous view when the task produced none
                    if (getCurrentFolder(this.owner) == null) {
                        setCurrentFolder(this.owner, previous);
                    }
                    // Writes the screen's mode field: any successful task returns the screen to
                    // normal mode, even one that follows an error.
                    mode = 1;
                    getCanvas(this.owner).setActiveItem(getCurrentFolder(this.owner));
                    this.owner.updateCommands();
                }
                catch (Exception ex) {
                    // Any exception, including one from setActiveItem or updateCommands, ends in
                    // handleError.
                    this.owner.handleError(ex);
                }
            }
        });
    }

    /**
     * Does nothing until handleError has stored an exception.
     */
    private void showPendingError() {
        if (this.lastError == null) {
            return;
        }
        this.displayManager.showError(this.lastError);
    }

    /**
     * Turns a missing class into an error, so a failed lookup fails static setup of BrowserScreen.
     */
    public static Class loadClass(final String s) {
        try {
            return Class.forName(s);
        }
        catch (ClassNotFoundException ex) {
            throw new NoClassDefFoundError(ex.getMessage());
        }
    }

    /**
     * Static accessors for the anonymous helpers and BackgroundCommandListener; setCurrentFolder
     * returns the value it stored.
     */
    public static ProjectView setCurrentFolder(final BrowserScreen browser, final ProjectView currentFolder) {
        return browser.currentFolder = currentFolder;
    }

    public static ContextStack getStateStore(final BrowserScreen browser) {
        return browser.stateStore;
    }

    public static ProjectView getCurrentFolder(final BrowserScreen browser) {
        return browser.currentFolder;
    }

    public static ScreenCanvas getCanvas(final BrowserScreen browser) {
        return browser.canvas;
    }

    public static Resolver getTaskRunner(final BrowserScreen browser) {
        return browser.taskRunner;
    }

    public static StringUtils getStrings(final BrowserScreen browser) {
        return browser.strings;
    }

    public static DataStore getDisplayManager(final BrowserScreen browser) {
        return browser.displayManager;
    }

    public static Session getPreferences(final BrowserScreen browser) {
        return browser.preferences;
    }

    public static void triggerPendingError(final BrowserScreen browser) {
        browser.showPendingError();
    }

    public static void runOpenMenu(final BrowserScreen browser) throws CodedException {
        browser.openMenu();
    }

    public static void runMoveUp(final BrowserScreen browser) throws CodedException {
        browser.moveUp();
    }

    public static void runMoveDown(final BrowserScreen browser) throws CodedException {
        browser.moveDown();
    }

    public static MainController getNavigator(final BrowserScreen browser) {
        return browser.navigator;
    }

    public static ServerConnection getHistory(final BrowserScreen browser) {
        return browser.history;
    }

    public static NodeVisitor getSettings(final BrowserScreen browser) {
        return browser.settings;
    }

    public static Environment getWorker(final BrowserScreen browser) {
        return browser.worker;
    }

    public static void runSave(final BrowserScreen browser) throws Exception {
        browser.save();
    }

    public static int getStartMode(final BrowserScreen browser) {
        return browser.startMode;
    }

    /**
     * Sets mode without rebuilding commands.
     */
    public static int setMode(final BrowserScreen browser, final int n) {
        return browser.mode = n;
    }

    /**
     * Filled with BrowserScreen.class by the selfClass initialiser during static setup.
     */
    public static Class classLiteralCache;
}
