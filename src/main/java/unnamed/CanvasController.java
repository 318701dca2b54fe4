/*
 * Builds a list screen. The constructor assembles the command menu, wraps it in an
 * EntryRemovalListener, places an ItemView on a ComponentCanvas, fills the view from the cache
 * state, registers with the visitor and pushes the view onto the DataStore. After that, onEvent
 * takes UI events and replays them on the display thread through host.runOnDisplay, where they
 * reload entries, rebind commands or show a message. The static accessors and repopulate let the
 * anonymous task reach the private fields.
 */
package unnamed;

import unnamed.Cache.CacheListener;

import javax.microedition.midlet.MIDlet;

public final class CanvasController implements EventListener {
    private final ItemView view;
    private final EntryRemovalListener trackHandler;
    private final Session host;
    private final StringUtils settings;
    private final CacheListener state;
    private final DataStore controller;

    public CanvasController(MainController parent, DataStore controller,
                            NodeVisitor visitor, Session host, MIDlet midlet,
                            Environment environment, ServerConnection connection,
                            MobileOptions options, CacheListener state,
                            StringUtils settings, RetryingLoader loader) {
        this.controller = controller;
        this.state = state;
        this.host = host;
        this.settings = settings;
        // Order matters: the menu must exist before the EntryRemovalListener that wraps it, and
        // that listener before the ItemView that receives it.
        IndexedItemMap menu = ScreenMenuBuilder.build(midlet, environment, connection, settings,
                parent, this, state, options, visitor, controller, loader, host,
                parent.session);
        this.trackHandler = new EntryRemovalListener(menu, state);
        ComponentCanvas canvas = new ComponentCanvas();
        this.view = new ItemView(canvas, state, connection, host, options, this.trackHandler);
        canvas.addComponent((Viewport)this.view);
        // Entries are loaded before the view is pushed, so it shows them on first display.
        this.refreshSelection();
        visitor.visit(this);
        this.controller.push(this.view);
    }

    // Reloads the entries flagged LISTED into the view and restores the scroll position.
    private void refreshSelection() {
        // The view is cleared and rebuilt from scratch on every call, so repeated refreshes do not
        // duplicate rows.
        TargetRef[] targets = this.state.getTargets();
        this.view.clearSelection();
        // With no targets, the cursor is reset to -1 and the saved scroll position is not applied.
        if (targets.length == 0) {
            this.state.setCursor(-1);
        } else {
            for (int i = 0; i < targets.length; ++i) {
                // Targets without the LISTED bit in their index are skipped, though they still
                // count for the empty check above.
                if ((targets[i].index & RecordSource.LISTED) != 0) {
                    this.view.loadLabel(targets[i]);
                }
            }
            this.view.setScroll(this.state.getScroll());
        }
        // Runs in both branches, so the commands always follow the current selection, even after
        // the list empties.
        this.trackHandler.setKey(this.view, this.view.getSelected());
    }

    public final void onEvent(UiTask event) {
        // All handling is moved onto the display thread, because the view is repainted from there.
        this.host.runOnDisplay(new Task() {
            private final UiTask uiEvent;

            {
                this.uiEvent = event;
            }

            public final Object call() {
                // Cases 3, 7 and 12 deliberately fall through to the repopulate and refresh steps.
                switch (this.uiEvent.getCode()) {
                    case 3: {
                        // The loaded message appears only when the cache holds at least one
                        // target; either way control falls through to the reload.
                        if (this.uiEvent.getCode() == 3 && CanvasController.getState(CanvasController.this).getTargets().length > 0) {
                            CanvasController.getView(CanvasController.this).showMessage(CanvasController.getSettings(CanvasController.this).normalizeText(ResourceKeys.inboxInboxLoaded));
                        }
                    }
                    case 7:
                    case 12: {
                        // repopulate ignores the event and simply calls refreshSelection.
                        CanvasController.repopulate(CanvasController.this, this.uiEvent);
                    }
                    // Types 5, 6 and 10 repaint and rebind the commands to the log-on state; they do not reload entries.
                    case 5:
                    case 6:
                    case 10: {
                        CanvasController.this.trackHandler.setKey(CanvasController.getView(CanvasController.this), CanvasController.getView(CanvasController.this).getSelected());
                        CanvasController.getView(CanvasController.this).refresh(true);
                        break;
                    }
                    case 14: {
                        // Only String arguments are shown; any other argument is ignored.
                        if (this.uiEvent.getArgument() != null && this.uiEvent.getArgument() instanceof String) {
                            CanvasController.getView(CanvasController.this).showMessage((String)this.uiEvent.getArgument());
                        }
                        break;
                    }
                }
                // Any event code not listed does nothing, and the task's result is always null.
                return null;
            }
        });
    }

    public static CacheListener getState(CanvasController canvasController) {
        return canvasController.state;
    }

    public static StringUtils getSettings(CanvasController canvasController) {
        return canvasController.settings;
    }

    public static ItemView getView(CanvasController canvasController) {
        return canvasController.view;
    }

    /**
     * Static bridge used by the anonymous task; the event argument is not used.
     */
    public static void repopulate(CanvasController canvasController, UiTask event) {
        canvasController.refreshSelection();
    }
}
