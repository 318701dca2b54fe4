/*
 * Builds the command menu for the main screen. build makes a private builder, whose constructor
 * creates one MenuEntry per action and registers each in an IndexedItemMap backed by an
 * ItemModifiers resolver; only that map is returned. Every entry is a DisplayableCommand whose
 * action does no work itself: it hands a Runnable to the shared Environment's execute, and that
 * Runnable calls the real action with the displayable the command fired on. The inner actions read
 * the store, controller, display, resources, settings, session and config through static
 * accessors, and most route failures to DataStore.showError.
 */
package unnamed;

import unnamed.Cache.CacheListener;

import com.norbevia.mobile.me.Application;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Displayable;
import javax.microedition.midlet.MIDlet;

public final class ScreenMenuBuilder {
    /**
     * The map that build returns; every command created in the constructor is registered here in
     * the order of the register calls.
     */
    private final IndexedItemMap menu;
    /**
     * Environment whose execute runs every command's action; each wrapper copies this reference
     * into its own field when the entry is built.
     */
    private final Environment display;
    /**
     * Used as the screen stack: actions push new screens onto it, the confirm dialogs pop and peek
     * it, and errors are shown through it.
     */
    private final DataStore store;
    private final MainController controller;
    private final StringUtils resources;
    /**
     * Read only by the accept command, through getSettings.
     */
    private final RetryingLoader settings;
    /**
     * Supplies the settings handed to the search and browser screens, and is itself given to
     * SettingsForm and FileBrowser.
     */
    private final Session session;
    private final DeviceLocation config;
    /**
     * Source of the number given to each DisplayableCommand after its type. Each create method
     * takes the current value and increments it, so the numbers follow construction order.
     */
    private int nextCommandId;

    /**
     * Only display, store, controller, resources, settings, session and config are kept as fields.
     * The other arguments are used while building entries and stay reachable through the actions
     * that captured them.
     */
    private ScreenMenuBuilder(MIDlet midlet, Environment display, ServerConnection connection,
                          StringUtils resources, MainController controller,
                          CanvasController canvasController, CacheListener cacheListener,
                          MobileOptions options, NodeVisitor visitor,
                          DataStore store, RetryingLoader settings,
                          Session session, DeviceLocation config) {
        // Must be set before the create calls below, because each of them reads and increments it.
        this.nextCommandId = 1;
        this.display = display;
        this.store = store;
        this.controller = controller;
        this.resources = resources;
        this.settings = settings;
        this.session = session;
        this.config = config;

        // The resolver is built from the resources, options and cache listener. It is given to the
        // map and also asked for the StatusMessage of each entry. Every getEntry argument below is
        // a distinct power of two, so each command is tied to a single bit.
        FlagSetResolver resolver = new ItemModifiers(resources, options, cacheListener);
        this.menu = new IndexedItemMap(resolver);

        // Registration order fixes the command numbers: accept 1, finish 2, detail 3, delete
        // confirm 4, apply confirm 5, enable 6, disable 7, activate 8, edit 9, open 10, refresh
        // 11, save 12, start 13, view 14, open URL 15, select 16, exit 17 and reset 18. Moving a
        // line renumbers every command after it.
        this.menu.register(this.createAcceptCommand(resolver.getEntry(2), controller));
        this.menu.register(this.createFinishCommand(resolver.getEntry(4), controller));
        this.menu.register(this.createDetailCommand(resolver.getEntry(1048576), cacheListener));
        this.menu.register(this.createDeleteConfirmCommand(resolver.getEntry(16384), resources, cacheListener));
        this.menu.register(this.createApplyConfirmCommand(resolver.getEntry(4096), resources, cacheListener));
        this.menu.register(this.createEnableCommand(resolver.getEntry(65536), cacheListener));
        this.menu.register(this.createDisableCommand(resolver.getEntry(131072), cacheListener));
        this.menu.register(this.createActivateCommand(resolver.getEntry(262144), cacheListener));
        this.menu.register(this.createEditCommand(resolver.getEntry(2097152), connection, visitor, resources, controller));
        this.menu.register(this.createOpenCommand(resolver.getEntry(512), connection, resources, controller));
        this.menu.register(this.createRefreshCommand(resolver.getEntry(1024), resources, cacheListener, controller, canvasController));
        // Save is registered twelfth even though its create method comes first in the class; only
        // the call order here decides its number.
        this.menu.register(this.createSaveCommand(resolver.getEntry(536870912), cacheListener));
        this.menu.register(this.createStartCommand(resolver.getEntry(2048), controller));
        this.menu.register(this.createViewCommand(resolver.getEntry(8), resources, visitor, options));
        this.menu.register(this.createOpenUrlCommand(resolver.getEntry(268435456), midlet, options));
        this.menu.register(this.createSelectCommand(resolver.getEntry(16), resources, options));
        this.menu.register(this.createExitCommand(resolver.getEntry(128), midlet));
        this.menu.register(this.createResetCommand(resolver.getEntry(64), controller));
    }

    /**
     * Wraps a SaveTask like any other inner action, but SaveTask.onDisplay itself queues another
     * Runnable on the same Environment. A save therefore passes through execute twice: once to
     * reach SaveTask and once to do the work.
     */
    private MenuEntry createSaveCommand(StatusMessage status, CacheListener item) {
        CommandAction action = new SaveTask(this, item);
        return new DisplayableCommand(status, Command.SCREEN, this.nextCommandId++, new CommandAction() {
            private final CommandAction listener;
            private final Environment display;
            {
                this.listener = action;
                this.display = ScreenMenuBuilder.this.display;
            }
            public final void onDisplay(Displayable displayable) {
                // The displayable is captured when the command fires and carried into the
                // Runnable, so SaveTask receives it even though it ignores it.
                this.display.execute(new Runnable() {
                    private final CommandAction listener;
                    private final Displayable screen;
                    {
                        this.listener = action;
                        this.screen = displayable;
                    }
                    public final void run() {
                        this.listener.onDisplay(this.screen);
                    }
                });
            }
        });
    }

    /**
     * The only way to create a builder, since the constructor is private. The builder is not
     * returned, but it stays reachable as long as the registered commands, because their inner
     * actions hold ScreenMenuBuilder.this.
     */
    public static IndexedItemMap build(MIDlet midlet, Environment display, ServerConnection connection,
                                      StringUtils resources, MainController controller,
                                      CanvasController canvasController, CacheListener cacheListener,
                                      MobileOptions options, NodeVisitor visitor,
                                      DataStore store, RetryingLoader settings,
                                      Session session, DeviceLocation config) {
        ScreenMenuBuilder builder = new ScreenMenuBuilder(midlet, display, connection,
            resources, controller, canvasController, cacheListener, options, visitor,
            store, settings, session, config);
        return builder.menu;
    }

    private MenuEntry createAcceptCommand(StatusMessage status, MainController controller) {
        CommandAction action = new CommandAction() {
            private final ScreenMenuBuilder owner;
            private final MainController mainController;
            {
                this.owner = ScreenMenuBuilder.this;
                this.mainController = controller;
            }
            // Runs the controller's accept with the RetryingLoader held in settings; any
            // Throwable, Errors included, is reported through the store rather than leaving the
            // Runnable.
            public final void onDisplay(Displayable displayable) {
                try {
                    this.mainController.accept(ScreenMenuBuilder.getSettings(this.owner));
                } catch (Throwable e) {
                    ScreenMenuBuilder.getStore(this.owner).showError(e);
                }
            }
        };
        // The wrapper does no work when the command fires. It captures the displayable and queues
        // a Runnable on the Environment, and that Runnable later calls the inner action with the
        // same displayable. When the Runnable runs depends on Environment.execute, so a caller
        // cannot assume the action has finished when onDisplay returns.
        return new DisplayableCommand(status, Command.SCREEN, this.nextCommandId++, new CommandAction() {
            private final CommandAction listener;
            private final Environment display;
            {
                this.listener = action;
                this.display = ScreenMenuBuilder.this.display;
            }
            public final void onDisplay(Displayable displayable) {
                // A new Runnable is queued every time the command fires, so repeated presses queue
                // repeated runs of the action.
                this.display.execute(new Runnable() {
                    private final CommandAction listener;
                    private final Displayable screen;
                    {
                        this.listener = action;
                        this.screen = displayable;
                    }
                    // Calls the same action object on every run. The actions hold only final
                    // fields set at construction and build everything else inside onDisplay.
                    public final void run() {
                        this.listener.onDisplay(this.screen);
                    }
                });
            }
        });
    }

    private MenuEntry createFinishCommand(StatusMessage status, MainController controller) {
        CommandAction action = new CommandAction() {
            private final ScreenMenuBuilder owner;
            private final MainController mainController;
            {
                this.owner = ScreenMenuBuilder.this;
                this.mainController = controller;
            }
            // Calls finish on the controller with no arguments; a Throwable from it is shown
            // through the store.
            public final void onDisplay(Displayable displayable) {
                try {
                    this.mainController.finish();
                } catch (Throwable e) {
                    ScreenMenuBuilder.getStore(this.owner).showError(e);
                }
            }
        };
        // Entry number 2. Like every wrapper, it copies the builder's Environment into its own
        // field when the entry is built.
        return new DisplayableCommand(status, Command.SCREEN, this.nextCommandId++, new CommandAction() {
            private final CommandAction listener;
            private final Environment display;
            {
                this.listener = action;
                this.display = ScreenMenuBuilder.this.display;
            }
            public final void onDisplay(Displayable displayable) {
                this.display.execute(new Runnable() {
                    private final CommandAction listener;
                    private final Displayable screen;
                    {
                        this.listener = action;
                        this.screen = displayable;
                    }
                    public final void run() {
                        this.listener.onDisplay(this.screen);
                    }
                });
            }
        });
    }

    private MenuEntry createDetailCommand(StatusMessage status, CacheListener item) {
        CommandAction action = new CommandAction() {
            private final ScreenMenuBuilder owner;
            private final CacheListener cacheItem;
            {
                this.owner = ScreenMenuBuilder.this;
                this.cacheItem = item;
            }
            // Does nothing when no report is selected; otherwise asks the controller to show
            // detail for that report's version. With no catch here, an exception from showDetail
            // propagates out of the Runnable's run instead of reaching showError.
            public final void onDisplay(Displayable displayable) {
                ReportInfo report;
                if ((report = this.cacheItem.getSelected()) != null) {
                    ScreenMenuBuilder.getController(this.owner).showDetail(report.version, ScreenMenuBuilder.getResources(this.owner));
                }
            }
        };
        return new DisplayableCommand(status, Command.SCREEN, this.nextCommandId++, new CommandAction() {
            private final CommandAction listener;
            private final Environment display;
            {
                this.listener = action;
                this.display = ScreenMenuBuilder.this.display;
            }
            public final void onDisplay(Displayable displayable) {
                this.display.execute(new Runnable() {
                    private final CommandAction listener;
                    private final Displayable screen;
                    {
                        this.listener = action;
                        this.screen = displayable;
                    }
                    public final void run() {
                        this.listener.onDisplay(this.screen);
                    }
                });
            }
        });
    }

    private MenuEntry createApplyConfirmCommand(StatusMessage status, StringUtils resources, CacheListener item) {
        // The ApplyConfirm is created once and reused each time the command fires. It receives
        // this builder so its dialog commands can reach the DataStore later.
        CommandAction action = new ApplyConfirm(this, resources, item);
        return new DisplayableCommand(status, Command.SCREEN, this.nextCommandId++, new CommandAction() {
            private final CommandAction listener;
            private final Environment display;
            {
                this.listener = action;
                this.display = ScreenMenuBuilder.this.display;
            }
            public final void onDisplay(Displayable displayable) {
                this.display.execute(new Runnable() {
                    private final CommandAction listener;
                    private final Displayable screen;
                    {
                        this.listener = action;
                        this.screen = displayable;
                    }
                    public final void run() {
                        this.listener.onDisplay(this.screen);
                    }
                });
            }
        });
    }

    private MenuEntry createDeleteConfirmCommand(StatusMessage status, StringUtils resources, CacheListener item) {
        // DeleteConfirm takes the cache listener before the resources, the reverse of
        // ApplyConfirm's constructor. This is entry 4, registered ahead of apply confirm although
        // its create method comes later.
        CommandAction action = new DeleteConfirm(this, item, resources);
        return new DisplayableCommand(status, Command.SCREEN, this.nextCommandId++, new CommandAction() {
            private final CommandAction listener;
            private final Environment display;
            {
                this.listener = action;
                this.display = ScreenMenuBuilder.this.display;
            }
            public final void onDisplay(Displayable displayable) {
                this.display.execute(new Runnable() {
                    private final CommandAction listener;
                    private final Displayable screen;
                    {
                        this.listener = action;
                        this.screen = displayable;
                    }
                    public final void run() {
                        this.listener.onDisplay(this.screen);
                    }
                });
            }
        });
    }

    private MenuEntry createEnableCommand(StatusMessage status, CacheListener item) {
        CommandAction action = new CommandAction() {
            private final ScreenMenuBuilder owner;
            private final CacheListener cacheItem;
            {
                this.owner = ScreenMenuBuilder.this;
                this.cacheItem = item;
            }
            // Acts only on a selected report, enabling it by its version; with nothing selected,
            // the command does nothing.
            public final void onDisplay(Displayable displayable) {
                try {
                    ReportInfo report;
                    if ((report = this.cacheItem.getSelected()) != null) {
                        this.cacheItem.setEnabled(report.version, true);
                    }
                } catch (Throwable e) {
                    ScreenMenuBuilder.getStore(this.owner).showError(e);
                }
            }
        };
        return new DisplayableCommand(status, Command.SCREEN, this.nextCommandId++, new CommandAction() {
            private final CommandAction listener;
            private final Environment display;
            {
                this.listener = action;
                this.display = ScreenMenuBuilder.this.display;
            }
            public final void onDisplay(Displayable displayable) {
                this.display.execute(new Runnable() {
                    private final CommandAction listener;
                    private final Displayable screen;
                    {
                        this.listener = action;
                        this.screen = displayable;
                    }
                    public final void run() {
                        this.listener.onDisplay(this.screen);
                    }
                });
            }
        });
    }

    private MenuEntry createStartCommand(StatusMessage status, MainController controller) {
        CommandAction action = new CommandAction() {
            private final ScreenMenuBuilder owner;
            private final MainController mainController;
            {
                this.owner = ScreenMenuBuilder.this;
                this.mainController = controller;
            }
            // Calls setRunning(true) on the controller; failures go to showError.
            public final void onDisplay(Displayable displayable) {
                try {
                    this.mainController.setRunning(true);
                } catch (Throwable e) {
                    ScreenMenuBuilder.getStore(this.owner).showError(e);
                }
            }
        };
        return new DisplayableCommand(status, Command.SCREEN, this.nextCommandId++, new CommandAction() {
            private final CommandAction listener;
            private final Environment display;
            {
                this.listener = action;
                this.display = ScreenMenuBuilder.this.display;
            }
            public final void onDisplay(Displayable displayable) {
                this.display.execute(new Runnable() {
                    private final CommandAction listener;
                    private final Displayable screen;
                    {
                        this.listener = action;
                        this.screen = displayable;
                    }
                    public final void run() {
                        this.listener.onDisplay(this.screen);
                    }
                });
            }
        });
    }

    private MenuEntry createDisableCommand(StatusMessage status, CacheListener item) {
        CommandAction action = new CommandAction() {
            private final ScreenMenuBuilder owner;
            private final CacheListener cacheItem;
            {
                this.owner = ScreenMenuBuilder.this;
                this.cacheItem = item;
            }
            // Same as the enable action but passes false; both key the change on report.version
            // rather than on the report object.
            public final void onDisplay(Displayable displayable) {
                try {
                    ReportInfo report;
                    if ((report = this.cacheItem.getSelected()) != null) {
                        this.cacheItem.setEnabled(report.version, false);
                    }
                } catch (Throwable e) {
                    ScreenMenuBuilder.getStore(this.owner).showError(e);
                }
            }
        };
        return new DisplayableCommand(status, Command.SCREEN, this.nextCommandId++, new CommandAction() {
            private final CommandAction listener;
            private final Environment display;
            {
                this.listener = action;
                this.display = ScreenMenuBuilder.this.display;
            }
            public final void onDisplay(Displayable displayable) {
                this.display.execute(new Runnable() {
                    private final CommandAction listener;
                    private final Displayable screen;
                    {
                        this.listener = action;
                        this.screen = displayable;
                    }
                    public final void run() {
                        this.listener.onDisplay(this.screen);
                    }
                });
            }
        });
    }

    private MenuEntry createActivateCommand(StatusMessage status, CacheListener item) {
        CommandAction action = new CommandAction() {
            private final ScreenMenuBuilder owner;
            private final CacheListener cacheItem;
            {
                this.owner = ScreenMenuBuilder.this;
                this.cacheItem = item;
            }
            // Unlike enable and disable, this does not read the selection: it calls
            // setActive(true) on the cache listener itself, so it works with nothing selected.
            public final void onDisplay(Displayable displayable) {
                try {
                    this.cacheItem.setActive(true);
                } catch (Throwable e) {
                    ScreenMenuBuilder.getStore(this.owner).showError(e);
                }
            }
        };
        return new DisplayableCommand(status, Command.SCREEN, this.nextCommandId++, new CommandAction() {
            private final CommandAction listener;
            private final Environment display;
            {
                this.listener = action;
                this.display = ScreenMenuBuilder.this.display;
            }
            public final void onDisplay(Displayable displayable) {
                this.display.execute(new Runnable() {
                    private final CommandAction listener;
                    private final Displayable screen;
                    {
                        this.listener = action;
                        this.screen = displayable;
                    }
                    public final void run() {
                        this.listener.onDisplay(this.screen);
                    }
                });
            }
        });
    }

    /**
     * Pushes a new SearchScreen each time; the second argument is always null here.
     */
    private MenuEntry createEditCommand(StatusMessage status, ServerConnection connection,
                                       NodeVisitor visitor, StringUtils resources, final MainController controller) {
        CommandAction action = new CommandAction() {
            private final MainController mainController;
            private final ServerConnection serverConnection;
            private final NodeVisitor nodeVisitor;
            private final StringUtils strings;
            private final ScreenMenuBuilder owner;
            {
                this.owner = ScreenMenuBuilder.this;
                this.mainController = controller;
                this.serverConnection = connection;
                this.nodeVisitor = visitor;
                this.strings = resources;
            }
            // Builds the screen from the controller, the shared store, connection, visitor,
            // strings, the controller's executor, the Environment and the session's settings, then
            // pushes it onto the store. There is no try block, so a failure in the constructor or
            // in push propagates out of the Runnable.
            public final void onDisplay(Displayable displayable) {
                SearchScreen menuScreen = new SearchScreen(this.mainController, null,
                    ScreenMenuBuilder.getStore(this.owner), this.serverConnection,
                    this.nodeVisitor, this.strings, this.mainController.executor,
                    ScreenMenuBuilder.getDisplay(this.owner), ScreenMenuBuilder.getSession(this.owner).settings);
                ScreenMenuBuilder.getStore(this.owner).push(menuScreen);
            }
        };
        return new DisplayableCommand(status, Command.SCREEN, this.nextCommandId++, new CommandAction() {
            private final CommandAction listener;
            private final Environment display;
            {
                this.listener = action;
                this.display = ScreenMenuBuilder.this.display;
            }
            public final void onDisplay(Displayable displayable) {
                this.display.execute(new Runnable() {
                    private final CommandAction listener;
                    private final Displayable screen;
                    {
                        this.listener = action;
                        this.screen = displayable;
                    }
                    public final void run() {
                        this.listener.onDisplay(this.screen);
                    }
                });
            }
        });
    }

    /**
     * Assumes the displayable is a ComponentCanvas whose first component is a ItemView; any
     * other screen throws ClassCastException, or an index error if it has no components, and that
     * is reported through showError.
     */
    private MenuEntry createOpenCommand(StatusMessage status, ServerConnection connection,
                                       StringUtils resources, final MainController controller) {
        CommandAction action = new CommandAction() {
            private final ServerConnection serverConnection;
            private final MainController mainController;
            private final StringUtils strings;
            private final ScreenMenuBuilder owner;
            {
                this.owner = ScreenMenuBuilder.this;
                this.serverConnection = connection;
                this.mainController = controller;
                this.strings = resources;
            }
            public final void onDisplay(Displayable displayable) {
                try {
                    // A new PathResolver is made on each run and used three times: the FileBrowser
                    // takes it as its source, AdapterFactory wraps it, and the ResolvedPathHandler
                    // pairs it with the menu from MenuFactory. All three therefore work with one
                    // resolver instance.
                    PathResolver pathResolver = new PathResolver(this.serverConnection);
                    ComponentCanvas canvas = (ComponentCanvas)displayable;
                    // Only the header of this ItemView is passed on, as the FileBrowser's header.
                    ItemView mainScreen = (ItemView)canvas.getComponents()[0];
                    IndexedItemMap menuItems = MenuFactory.create(
                        this.mainController, this.strings, ScreenMenuBuilder.getDisplay(this.owner),
                        ScreenMenuBuilder.getStore(this.owner));
                    ResolvedPathHandler pathHandler = new ResolvedPathHandler(menuItems, pathResolver);
                    FileBrowser fileBrowser = new FileBrowser(ScreenMenuBuilder.getSession(this.owner),
                        ScreenMenuBuilder.getStore(this.owner), mainScreen.header,
                        ScreenMenuBuilder.getDisplay(this.owner), pathResolver,
                        AdapterFactory.createAdapter(pathResolver), pathHandler,
                        this.strings, ScreenMenuBuilder.getSession(this.owner).settings);
                    ScreenMenuBuilder.getStore(this.owner).push(fileBrowser);
                } catch (Throwable e) {
                    ScreenMenuBuilder.getStore(this.owner).showError(e);
                }
            }
        };
        return new DisplayableCommand(status, Command.SCREEN, this.nextCommandId++, new CommandAction() {
            private final CommandAction listener;
            private final Environment display;
            {
                this.listener = action;
                this.display = ScreenMenuBuilder.this.display;
            }
            public final void onDisplay(Displayable displayable) {
                this.display.execute(new Runnable() {
                    private final CommandAction listener;
                    private final Displayable screen;
                    {
                        this.listener = action;
                        this.screen = displayable;
                    }
                    public final void run() {
                        this.listener.onDisplay(this.screen);
                    }
                });
            }
        });
    }

    /**
     * Same canvas assumption as the open command; the browser here is backed by a fresh
     * DirectoryListingCache and process menu items instead of a path resolver.
     */
    private MenuEntry createRefreshCommand(StatusMessage status, StringUtils resources,
                                          CacheListener item, MainController controller,
                                          CanvasController canvasController) {
        CommandAction action = new CommandAction() {
            private final StringUtils strings;
            private final CacheListener cacheItem;
            private final MainController mainController;
            private final CanvasController viewController;
            private final ScreenMenuBuilder owner;
            {
                this.strings = resources;
                this.cacheItem = item;
                this.mainController = controller;
                this.viewController = canvasController;
                this.owner = ScreenMenuBuilder.this;
            }
            public final void onDisplay(Displayable displayable) {
                try {
                    // The cache is passed twice, as the browser's source and to AdapterFactory, so
                    // both use one instance.
                    DirectoryListingCache cache = new DirectoryListingCache();
                    ComponentCanvas canvas = (ComponentCanvas)displayable;
                    ItemView mainScreen = (ItemView)canvas.getComponents()[0];
                    // ProcessFactory receives the store, strings, Environment, cache listener,
                    // controller and CanvasController. Its map is wrapped in a BindingSet, which
                    // fills the slot the ResolvedPathHandler fills in the open command.
                    IndexedItemMap menuItems = ProcessFactory.create(
                        ScreenMenuBuilder.getStore(this.owner), this.strings,
                        ScreenMenuBuilder.getDisplay(this.owner), this.cacheItem,
                        this.mainController, this.viewController);
                    BindingSet bindingSet = new BindingSet(menuItems);
                    FileBrowser fileBrowser = new FileBrowser(ScreenMenuBuilder.getSession(this.owner),
                        ScreenMenuBuilder.getStore(this.owner), mainScreen.header,
                        ScreenMenuBuilder.getDisplay(this.owner), cache,
                        AdapterFactory.createAdapter(cache), bindingSet,
                        this.strings, ScreenMenuBuilder.getSession(this.owner).settings);
                    ScreenMenuBuilder.getStore(this.owner).push(fileBrowser);
                } catch (Throwable e) {
                    ScreenMenuBuilder.getStore(this.owner).showError(e);
                }
            }
        };
        return new DisplayableCommand(status, Command.SCREEN, this.nextCommandId++, new CommandAction() {
            private final CommandAction listener;
            private final Environment display;
            {
                this.listener = action;
                this.display = ScreenMenuBuilder.this.display;
            }
            public final void onDisplay(Displayable displayable) {
                this.display.execute(new Runnable() {
                    private final CommandAction listener;
                    private final Displayable screen;
                    {
                        this.listener = action;
                        this.screen = displayable;
                    }
                    public final void run() {
                        this.listener.onDisplay(this.screen);
                    }
                });
            }
        });
    }

    private MenuEntry createViewCommand(StatusMessage status, StringUtils resources,
                                       NodeVisitor visitor, MobileOptions options) {
        CommandAction action = new CommandAction() {
            private final NodeVisitor nodeVisitor;
            private final MobileOptions mobileOptions;
            private final StringUtils strings;
            private final ScreenMenuBuilder owner;
            {
                this.nodeVisitor = visitor;
                this.mobileOptions = options;
                this.strings = resources;
                this.owner = ScreenMenuBuilder.this;
            }
            // Pushes a new SettingsForm on every run, given the store, visitor, options, strings,
            // session and the DeviceLocation config. Nothing catches failures here, so they
            // propagate out of the Runnable.
            public final void onDisplay(Displayable displayable) {
                SettingsForm settingsForm = new SettingsForm(
                    ScreenMenuBuilder.getStore(this.owner), this.nodeVisitor,
                    this.mobileOptions, this.strings,
                    ScreenMenuBuilder.getSession(this.owner), ScreenMenuBuilder.getConfig(this.owner));
                ScreenMenuBuilder.getStore(this.owner).push(settingsForm);
            }
        };
        return new DisplayableCommand(status, Command.SCREEN, this.nextCommandId++, new CommandAction() {
            private final CommandAction listener;
            private final Environment display;
            {
                this.listener = action;
                this.display = ScreenMenuBuilder.this.display;
            }
            public final void onDisplay(Displayable displayable) {
                this.display.execute(new Runnable() {
                    private final CommandAction listener;
                    private final Displayable screen;
                    {
                        this.listener = action;
                        this.screen = displayable;
                    }
                    public final void run() {
                        this.listener.onDisplay(this.screen);
                    }
                });
            }
        });
    }

    private MenuEntry createSelectCommand(StatusMessage status, StringUtils resources, MobileOptions options) {
        CommandAction action = new CommandAction() {
            private final MobileOptions mobileOptions;
            private final StringUtils strings;
            private final ScreenMenuBuilder owner;
            {
                this.mobileOptions = options;
                this.strings = resources;
                this.owner = ScreenMenuBuilder.this;
            }
            // Pushes a fresh AboutForm each time with the store, the literal false, the options
            // and the strings; the displayable is not read.
            public final void onDisplay(Displayable displayable) {
                AboutForm aboutForm = new AboutForm(ScreenMenuBuilder.getStore(this.owner),
                    false, this.mobileOptions, this.strings);
                ScreenMenuBuilder.getStore(this.owner).push(aboutForm);
            }
        };
        return new DisplayableCommand(status, Command.SCREEN, this.nextCommandId++, new CommandAction() {
            private final CommandAction listener;
            private final Environment display;
            {
                this.listener = action;
                this.display = ScreenMenuBuilder.this.display;
            }
            public final void onDisplay(Displayable displayable) {
                this.display.execute(new Runnable() {
                    private final CommandAction listener;
                    private final Displayable screen;
                    {
                        this.listener = action;
                        this.screen = displayable;
                    }
                    public final void run() {
                        this.listener.onDisplay(this.screen);
                    }
                });
            }
        });
    }

    private MenuEntry createOpenUrlCommand(StatusMessage status, MIDlet midlet, MobileOptions options) {
        CommandAction action = new CommandAction() {
            private final MobileOptions mobileOptions;
            private final MIDlet midletApp;
            private final ScreenMenuBuilder owner;
            {
                this.mobileOptions = options;
                this.midletApp = midlet;
                this.owner = ScreenMenuBuilder.this;
            }
            public final void onDisplay(Displayable displayable) {
                try {
                    String url;
                    // The url field only gates the request: when it is null or empty, nothing
                    // happens. Otherwise the address passed to platformRequest is whatever
                    // getDocumentationUrl builds from defaultPage, not url itself. The boolean
                    // result of platformRequest is ignored, and an exception such as
                    // ConnectionNotFoundException is caught and shown.
                    if ((url = this.mobileOptions.url) != null && url.length() != 0) {
                        String s = this.mobileOptions.getDocumentationUrl(this.mobileOptions.defaultPage);
                        this.midletApp.platformRequest(s);
                    }
                } catch (Throwable e) {
                    ScreenMenuBuilder.getStore(this.owner).showError(e);
                }
            }
        };
        return new DisplayableCommand(status, Command.SCREEN, this.nextCommandId++, new CommandAction() {
            private final CommandAction listener;
            private final Environment display;
            {
                this.listener = action;
                this.display = ScreenMenuBuilder.this.display;
            }
            public final void onDisplay(Displayable displayable) {
                this.display.execute(new Runnable() {
                    private final CommandAction listener;
                    private final Displayable screen;
                    {
                        this.listener = action;
                        this.screen = displayable;
                    }
                    public final void run() {
                        this.listener.onDisplay(this.screen);
                    }
                });
            }
        });
    }

    private MenuEntry createResetCommand(StatusMessage status, MainController controller) {
        CommandAction action = new CommandAction() {
            private final ScreenMenuBuilder owner;
            private final MainController mainController;
            {
                this.owner = ScreenMenuBuilder.this;
                this.mainController = controller;
            }
            // Calls finish on the controller, the same call the finish command makes; the two
            // entries differ in their StatusMessage and their numbers, 2 and 18.
            public final void onDisplay(Displayable displayable) {
                try {
                    this.mainController.finish();
                } catch (Throwable e) {
                    ScreenMenuBuilder.getStore(this.owner).showError(e);
                }
            }
        };
        return new DisplayableCommand(status, Command.SCREEN, this.nextCommandId++, new CommandAction() {
            private final CommandAction listener;
            private final Environment display;
            {
                this.listener = action;
                this.display = ScreenMenuBuilder.this.display;
            }
            public final void onDisplay(Displayable displayable) {
                this.display.execute(new Runnable() {
                    private final CommandAction listener;
                    private final Displayable screen;
                    {
                        this.listener = action;
                        this.screen = displayable;
                    }
                    public final void run() {
                        this.listener.onDisplay(this.screen);
                    }
                });
            }
        });
    }

    private MenuEntry createExitCommand(StatusMessage status, final MIDlet midlet) {
        CommandAction action = new CommandAction() {
            private final MIDlet midletApp;
            {
                this.midletApp = midlet;
            }
            public final void onDisplay(Displayable displayable) {
                // An Application gets its shutdown called first; a plain MIDlet goes straight to
                // notifyDestroyed, which tells the platform the MIDlet is now destroyed. Nothing
                // is caught, so if shutdown throws, notifyDestroyed is not reached.
                if (this.midletApp instanceof Application) {
                    Application application;
                    (application = (Application)this.midletApp).shutdown();
                }
                this.midletApp.notifyDestroyed();
            }
        };
        // The only entry created with Command.EXIT instead of Command.SCREEN, which tells the
        // device to treat it as the exit command.
        return new DisplayableCommand(status, Command.EXIT, this.nextCommandId++, new CommandAction() {
            private final CommandAction listener;
            private final Environment display;
            {
                this.listener = action;
                this.display = ScreenMenuBuilder.this.display;
            }
            public final void onDisplay(Displayable displayable) {
                this.display.execute(new Runnable() {
                    private final CommandAction listener;
                    private final Displayable screen;
                    {
                        this.listener = action;
                        this.screen = displayable;
                    }
                    public final void run() {
                        this.listener.onDisplay(this.screen);
                    }
                });
            }
        });
    }

    /**
     * Static accessors through which the inner actions here, and ApplyConfirm, DeleteConfirm and
     * SaveTask, read the builder's private fields; each returns its field directly.
     */
    public static DataStore getStore(ScreenMenuBuilder builder) {
        return builder.store;
    }

    public static StringUtils getResources(ScreenMenuBuilder builder) {
        return builder.resources;
    }

    public static MainController getController(ScreenMenuBuilder builder) {
        return builder.controller;
    }

    public static Environment getDisplay(ScreenMenuBuilder builder) {
        return builder.display;
    }

    public static RetryingLoader getSettings(ScreenMenuBuilder builder) {
        return builder.settings;
    }

    public static Session getSession(ScreenMenuBuilder builder) {
        return builder.session;
    }

    public static DeviceLocation getConfig(ScreenMenuBuilder builder) {
        return builder.config;
    }
}
