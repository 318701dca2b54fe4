/*
 * Keeps a stack of views, each tagged with an integer kind, so that navigation goes forward by
 * pushing a new view and back by popping one. start empties the stack and pushes a first view from
 * the Layout factory. The step methods and advanceTo build the next view from the top one and push
 * it, while retryFrom pops a kind 1 or 2 entry and re-runs advanceTo from the view beneath it.
 * dispatch maps key codes to these operations, gating each on bits of the current view's
 * getTimestamp value, and some of them go through a Resolver with provider objects that receive
 * this navigator. Each navigation leaves a message for the returned view in its pendingName field.
 */
package unnamed;

import java.util.Stack;

public class HistoryNavigator {

    private final MobileOptions settings;
    public final Layout factory;
    private final StringUtils messages;
    private final Session environment;
    private final Storage resolver;
    /**
     * Null unless the constructor decides a proxy is needed; it is still passed as-is to every
     * setScale, zoom and refresh call.
     */
    private final ServerConnection options;
    /**
     * Holds Entry objects, with the top entry being the current view; the synchronized blocks lock
     * on this navigator while they touch it.
     */
    private Stack history;
    /**
     * Page index set by start; dispatch asks for position - 1 or position + 1 when moving to the
     * previous or next page.
     */
    public int position;

    public HistoryNavigator(
            final MobileOptions settings,
            final Layout factory,
            final StringUtils messages,
            final Session environment,
            final Storage resolver,
            final ServerConnection options) {

        this.settings = settings;
        this.factory = factory;
        this.messages = messages;
        this.environment = environment;
        this.resolver = resolver;

        this.history = new Stack();

        // needsProxy starts true and is cleared by either test below. For example, a retry count
        // of 1 with a non-empty url keeps options, while a retry count of 3 drops it even when a
        // url is set.
        boolean needsProxy = true;

        switch (settings.getRetryCount()) {
            case 0:
            case 3:
                needsProxy = false;
                break;
        }

        if ((settings.url == null) || (settings.url.length() == 0)) {
            needsProxy = false;
        }

        if (needsProxy) {
            this.options = options;
        } else {
            this.options = null;
        }
    }

    /**
     * Returns the top view without removing it, or null when the stack is empty.
     */
    public final synchronized ProjectView current() {
        ProjectView view = null;
        HistoryNavigator.Entry entry = null;

        if (history.isEmpty()) {
            return null;
        }

        entry = (HistoryNavigator.Entry) history.peek();
        view = entry.state;

        return view;
    }

    /**
     * Starts a fresh navigation: any old views are relaid out and discarded, then the new first
     * view is pushed with kind 0.
     */
    public final ProjectView start(
            final int pageIdx,
            final int col,
            final int row,
            final DrawingSurface mode,
            final BrowserScreen viewport,
            final int minWidth,
            final Registry registry)
            throws CodedException {

        clearHistory();

        ProjectView view = null;
        view = factory.createView(pageIdx, col, row, mode, viewport, environment, resolver, registry);

        view.history.focusDirection(1, 0);
        view.setScale(mode, settings.maxRows, options, minWidth, registry);
        position = pageIdx;

        // The tooltip shows a one-based page number, so a view with index 0 in a 12-page layout
        // gets "1" and "12".
        push(0, view);

        view.pendingName = messages.formatWith(
                ResourceKeys.pageTooltipAtPageNOfN,
                new String[]{
                    factory.info.name,
                    Integer.toString(view.index + 1),
                    Integer.toString(factory.pageCount())
                });

        return view;
    }

    /**
     * Returns null when the stack is empty, when nothing has focus, or when the factory gives no
     * next view; otherwise the new view is pushed as kind 0.
     */
    public final ProjectView step(
            final int col,
            final int row,
            final DrawingSurface surface,
            final BrowserScreen screen,
            final int minWidth,
            final Registry registry)
            throws CodedException {

        int scale;
        String message = null;
        ProjectView view = null;
        ProjectView next = null;
        FormField field = null;
        Component model = null;
        Component child = null;
        Component cursor = null;

        view = current();
        if (view == null) {
            return null;
        }

        cursor = view.history.getFocusedItem();

        if (cursor == null) {
            return null;
        }

        model = view.history.getFocusedItem();

        // When the focused item lacks flag 32 but has flag 4194304, the first child with flag 32
        // that is expandable is used instead. If no child qualifies, the focused item itself is
        // kept.
        if (!model.hasFlag(32)
                && model.hasFlag(4194304)) {

            for (int i = 0; i < model.childCount; i++) {
                child = model.getChild(i);
                if (child.hasFlag(32)
                        && child.isExpandable()) {

                    model = child;
                    break;
                }
            }
        }

        next = factory.navigateFrom(
                view,
                model,
                col,
                row,
                surface,
                screen,
                environment,
                resolver,
                registry);

        if (next == null) {
            return null;
        }

        // classify returns 100 when the view has no tree, and in that case setScale is skipped.
        scale = classify(next);

        if (scale != 100) {
            next.setScale(surface, scale, options, minWidth, registry);
        }

        next.history.focusDirection(1, 3);
        push(0, next);

        // The message starts as the generic object-focus text and is replaced according to the
        // focus in the previous view, not in the one just pushed. Kinds and sub-kinds with no case
        // keep the generic text.
        message = messages.normalizeText(ResourceKeys.objectTooltipObjectFocus);
        cursor = view.history.getFocusedItem();

        switch (cursor.kind) {
            case 2:
                message = messages.normalizeText(ResourceKeys.objectTooltipTableFocus);
                break;
            case 4:
                field = (FormField) cursor;
                switch (field.kind2) {
                    case 2:
                        message = messages.normalizeText(ResourceKeys.objectTooltipHeaderFocus);
                        break;
                    case 3:
                        message = messages.normalizeText(ResourceKeys.objectTooltipFooterFocus);
                        break;
                    case 4:
                        message = messages.normalizeText(ResourceKeys.objectTooltipImageFocus);
                        break;
                    case 5:
                        message = messages.normalizeText(ResourceKeys.objectTooltipChartFocus);
                        break;
                }
                break;
            case 6:
                message = messages.normalizeText(ResourceKeys.objectTooltipTextFocus);
                break;
            case 8:
                message = messages.normalizeText(ResourceKeys.objectTooltipImageFocus);
                break;
        }

        next.pendingName = message;

        return next;
    }

    /**
     * Pushes the result with mode as its entry kind, so modes 1 and 2 produce entries that
     * retryFrom and propagate treat as jump entries.
     */
    public final ProjectView advanceTo(
            final int mode,
            final int depth,
            final int min,
            final DrawingSurface surface,
            final BrowserScreen screen,
            final int minWidth)
            throws CodedException {

        int scale;
        ProjectView view = null;
        ProjectView next = null;
        TableCell cell = null;

        view = current();
        if (view == null) {
            return null;
        }

        if (view.history.getFocusedItem() == null) {
            return null;
        }

        next = Layout.navigate(
                view,
                mode,
                depth,
                min,
                surface,
                screen,
                Registry.DEFAULT);

        if (next == null) {
            return null;
        }

        scale = classify(next);

        if (scale != 100) {
            next.setScale(surface, scale, options, minWidth, Registry.DEFAULT);
        }

        push(mode, next);

        String message = null;
        // A message is built only when the focus of the previous view is a kind 3 table cell;
        // otherwise pendingName is set to null.
        if (view.history.getFocusedItem().kind == 3) {
            String cueKey = null;
            int index = 0;
            int total = 0;

            cell = (TableCell) view.history.getFocusedItem();

            switch (mode) {
                case 1:
                    cueKey = ResourceKeys.focusTooltipRowFocus;
                    index = cell.rowIndex;
                    total = cell.getTable().getRowCount();
                    break;
                case 2:
                    cueKey = ResourceKeys.focusTooltipColumnFocus;
                    index = cell.columnIndex;
                    total = cell.getTable().getColumnCount();
                    break;
            }

            // Numbers are one-based: a row-mode step from a cell with rowIndex 2 in a 10-row table
            // gives "3" and "10".
            message = messages.formatWith(cueKey,
                    new String[]{
                        Integer.toString(index + 1),
                        Integer.toString(total)
                    });
        }

        next.pendingName = message;

        return next;
    }

    public final ProjectView advance(
            final int pageIdx,
            final int col,
            final int row,
            final int len,
            final DrawingSurface surface,
            final BrowserScreen screen,
            final int minWidth)
            throws CodedException {

        // The arguments shift one place in the call: pageIdx and col become retryFrom's col and
        // row, while row and len become its depth and min. Kind 0 makes retryFrom reuse the kind
        // of the entry it pops.
        return retryFrom(
                0,
                pageIdx,
                col,
                row,
                len,
                surface,
                screen,
                minWidth);
    }

    public final ProjectView stepWithIndex(
            final int mode,
            final int depth,
            final int min,
            final DrawingSurface surface,
            final BrowserScreen screen,
            final int minWidth)
            throws CodedException {

        // The cell walk uses column 0 and row 0, and the given mode overrides the popped entry's
        // kind unless the mode is 0.
        return retryFrom(
                mode,
                0,
                0,
                depth,
                min,
                surface,
                screen,
                minWidth);
    }

    /**
     * Zooms the top view in place without pushing anything, and reports the percentage returned by
     * zoom.
     */
    public final ProjectView step(
            final boolean zoomIn,
            final DrawingSurface surface,
            final int minWidth,
            final Registry registry)
            throws CodedException {

        int val;
        ProjectView current = null;

        current = current();
        if (current == null) {
            return null;
        }

        val = current.zoom(zoomIn, surface, options, minWidth, registry);
        current.pendingName = messages.formatText(ResourceKeys.pageTooltipZoomNPercent,
                Integer.toString(val));

        return current;
    }

    public final ProjectView applyLabel(
            final DrawingSurface surface,
            final int adjustment,
            final int maximum,
            final Registry registry)
            throws CodedException {

        int val;
        ProjectView current = null;

        current = current();
        if (current == null) {
            return null;
        }

        // The message uses the scale read back from the view, not the adjustment that was
        // requested.
        current.setScale(surface, adjustment, options, maximum, registry);
        val = current.getScale();

        current.pendingName = messages.formatText(ResourceKeys.pageTooltipZoomNPercent,
                Integer.toString(val));

        return current;
    }

    /**
     * Marks or unmarks the focused item in the top view and, through propagate, in the view under
     * a jump entry.
     */
    public final ProjectView setStatus(final boolean status) {
        String message;
        ProjectView current;
        Component model;

        current = current();
        if (current == null) {
            return null;
        }

        model = current.history.getFocusedItem();

        this.propagate(status, model);
        current.markCurrentVisited(status);

        message = status
                ? messages.normalizeText(ResourceKeys.objectTooltipMarkedCell)
                : messages.normalizeText(ResourceKeys.objectTooltipUnmarkedCell);

        current.pendingName = message;

        return current;
    }

    /**
     * If the top entry is a jump entry, marks the component in the view below it.
     */
    private void propagate(final boolean status,
            final Component model) {
        // The top entry is popped only so that peek can reach the one below it. It is always
        // pushed back before the lock is released.
        Entry entry;
        Entry below;
        ProjectView view;

        synchronized (this) {
            if (history.isEmpty()) {
                return;
            }

            entry = (Entry) history.pop();

            if ((entry.kind == 2)
                    || (entry.kind == 1)) {
                if (!history.isEmpty()) {
                    below = (Entry) history.peek();
                    view = below.state;
                    view.markVisited(model, status);
                }
            }

            history.push(entry);
        }

        return;
    }

    /**
     * Each case that finds its required bit clear falls through to return the current view
     * unchanged. An empty stack returns null before any key is examined.
     */
    public final ProjectView dispatch(
            final int keyCode,
            final int col,
            final int row,
            final DrawingSurface surface,
            final BrowserScreen screen,
            final int minWidth,
            final Resolver task)
            throws CodedException {

        long ts;
        ProjectView current = null;

        current = current();
        if (current == null) {
            return null;
        }

        switch (keyCode) {
            // The mark bit 0x10000 is checked before the unmark bit 0x20000, so a view with both
            // set is marked.
            case 9:
                ts = current.getTimestamp();
                if (0 != (ts & 0x10000L)) {
                    return setStatus(true);
                }
                if (0 != (ts & 0x20000L)) {
                    return setStatus(false);
                }
                break;

            case 100:
                return back();

            case 101:
                ts = current.getTimestamp();
                if (0 != (ts & 0x400L)) {
                    // The resolved provider gets this navigator and the previous page number; the
                    // cast assumes that resolve yields a ProjectView.
                    return (ProjectView) task.resolve(
                            new ScreenProvider(
                            this,
                            position - 1,
                            col,
                            row,
                            surface,
                            screen,
                            minWidth));
                }
                break;

            case 102:
                ts = current.getTimestamp();
                if (0 != (ts & 0x200L)) {
                    return (ProjectView) task.resolve(
                            new ScreenProvider(
                            this,
                            position + 1,
                            col,
                            row,
                            surface,
                            screen,
                            minWidth));
                }
                break;

            case 103:
                ts = current.getTimestamp();

                // The bits are tested in order 1, 2, 4, 0x10000, 0x20000, and only the first set
                // bit acts. For example, a timestamp of 6 has bits 2 and 4, so it runs advanceTo
                // in mode 1. In the advanceTo calls, col and row become depth and min.
                if (0 != (ts & 1L)) {
                    return (ProjectView) task.resolve(
                            new ResultProvider(
                            this,
                            col, row,
                            surface, screen, minWidth));
                } else if (0 != (ts & 2L)) {
                    return this.advanceTo(
                            1,
                            col, row,
                            surface, screen, minWidth);
                } else if (0 != (ts & 4L)) {
                    return this.advanceTo(
                            2,
                            col, row,
                            surface, screen, minWidth);
                } else if (0 != (ts & 0x10000L)) {
                    return setStatus(true);
                } else if (0 != (ts & 0x20000L)) {
                    return setStatus(false);
                }
                break;

            case 104:
                ts = current.getTimestamp();

                if (0 != (ts & 0x800L)) {
                    // The true flag goes with bit 0x800, while key 105 below passes false under
                    // bit 0x1000.
                    return (ProjectView) task.resolve(
                            new FileLoadTask(
                            this,
                            true,
                            surface,
                            minWidth));
                }
                break;

            case 105:
                ts = current.getTimestamp();

                if (0 != (ts & 0x1000L)) {
                    return (ProjectView) task.resolve(
                            new FileLoadTask(
                            this,
                            false,
                            surface,
                            minWidth));
                }
                break;

            default:
                // Any other key is handed to the view itself, and the same view is returned.
                current.handleKey(keyCode, 1, 5);
                break;
        }

        return current;
    }

    public final ProjectView update(
            final DrawingSurface surface,
            final int colIdx,
            final int rowIdx,
            final int maximum)
            throws CodedException {

        ProjectView current;

        current = current();

        // Refresh runs only when the requested size differs from the view's current width or
        // height, so repeated calls with the same size do no work.
        if ((current != null)
                && ((colIdx != current.scroll.viewWidth)
                || (rowIdx != current.scroll.viewHeight))) {
            current.refresh(surface, options, colIdx, rowIdx, maximum);
        }

        return current;
    }

    /**
     * Every discarded view is relaid out as it is popped, which matches what back does to a single
     * view.
     */
    private synchronized void clearHistory() {
        HistoryNavigator.Entry entry = null;

        while (!history.isEmpty()) {
            entry = (HistoryNavigator.Entry) history.pop();
            entry.state.relayout();
        }
    }

    public final synchronized ProjectView back() {
        if (history.empty()) {
            return null;
        }

        // The top view is relaid out and then removed. The new top is returned, or the removed
        // view when it was the only one.
        Entry entry = (Entry) history.peek();
        entry.state.relayout();

        entry = (Entry) history.pop();
        if (!history.empty()) {
            entry = (Entry) history.peek();
        }

        return entry.state;
    }

    /**
     * Synchronized so that the entry is pushed under the same lock that current and back use.
     */
    private synchronized void push(
            final int kind,
            final ProjectView model) {

        HistoryNavigator.Entry entry = new Entry();
        entry.kind = kind;
        entry.state = model;
        history.push(entry);
    }

    /**
     * Pops the top entry under the lock and accepts only kinds 1 and 2. Any other entry is
     * restored and the method returns null.
     */
    private ProjectView retryFrom(
            int kind,
            final int col,
            final int row,
            final int depth,
            final int min,
            final DrawingSurface surface,
            final BrowserScreen screen,
            final int minWidth)
            throws CodedException {

        Entry entry;
        ProjectView requested;
        ProjectView current = null;
        TableCell focus = null;
        ProjectView next = null;

        synchronized (this) {
            if (history.isEmpty()) {
                return null;
            }

            // only jump entries can be retried
            entry = (Entry) history.pop();
            if ((entry.kind != 2)
                    && (entry.kind != 1)) {
                history.push(entry);
                return null;
            }
        }

        requested = entry.state;

        // With the entry popped, current() now returns the view beneath it, which is where the
        // retried navigation starts.
        current = current();
        if (current == null) {
            history.push(entry);
            return null;
        }

        // Searches for a table cell from the popped view into the view below at the given column
        // and row; if none is found, the entry is restored.
        focus = PathFinder.walkCells(requested, current, col, row);

        if (focus == null) {
            history.push(entry);
            return null;
        }

        // The focus set here stays in place even if advanceTo then fails.
        current.history.focusItem(focus);

        // A kind of 0 means "repeat the popped jump", so for example a popped kind 2 entry with
        // kind 0 runs advanceTo in mode 2.
        if (kind == 0) {
            kind = entry.kind;
        }

        next = advanceTo(
                kind,
                depth,
                min,
                surface,
                screen,
                minWidth);

        // On success the popped entry is not restored, so the new view takes its place on the
        // stack. On failure the entry is put back.
        if (next == null) {
            history.push(entry);
            return null;
        }

        return next;
    }

    /**
     * Returns the scale to apply to a new view: 100 when it has no tree, settings.maxItems when
     * the tree has flag 32768, and settings.maxColumns otherwise.
     */
    public final int classify(final ProjectView view) {
        Component model = null;

        model = view.tree;

        if (model == null) {
            return 100;
        }

        if (model.hasFlag(32768)) {
            return settings.maxItems;
        } else {
            return settings.maxColumns;
        }
    }

    /**
     * One stack element. kind is 0 for start and step pushes and the advanceTo mode otherwise, and
     * state is the view shown.
     */
    private final class Entry {

        public int kind;
        public ProjectView state;
    }

    /**
     * Set once to this class by the static initializer when it is still null.
     */
    public static Class selfClass;

    /**
     * Turns a ClassNotFoundException into a NoClassDefFoundError that keeps the same message, so
     * callers handle no checked exception.
     */
    public static Class loadClass(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

    static {
        if (selfClass == null) {
            selfClass = HistoryNavigator.class; //$NON-NLS-1$
        }
    }
}
