/*
 * MIDlet entry point that builds the application's shared objects and wires them together in
 * stages. The constructor makes the parts that need no display: the logger, the event bus and the
 * options, loaded from storage. startApp runs start-up only once, wrapping the Display and handing
 * an AppLauncher a callback. That callback calls initialize to build the parser, the image and
 * font factories, the server connection with its response filters, Session and MainController,
 * then builds the CanvasController. Several of these objects need each other, so some fields are
 * filled in after both sides exist.
 */
package com.norbevia.mobile.me;

import java.io.IOException;
import java.io.InputStream;
import java.util.Hashtable;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Font;
import javax.microedition.midlet.MIDlet;
import javax.microedition.midlet.MIDletStateChangeException;

import unnamed.AppLauncher;
import unnamed.BitmapImage;
import unnamed.Cache;
import unnamed.ChallengeHandler;
import unnamed.ChangeListener;
import unnamed.CamResponseHandler;
import unnamed.MobileOptions;
import unnamed.BasicAuthHandler;
import unnamed.BufferConfig;
import unnamed.CanvasController;
import unnamed.CodedException;
import unnamed.PromptFilter;
import unnamed.ConsoleLogger;
import unnamed.DemoLoader;
import unnamed.Session;
import unnamed.DataSource;
import unnamed.Environment;
import unnamed.HttpStatusErrorHandler;
import unnamed.ErrorRetryHandler;
import unnamed.Filter;
import unnamed.FontFactory;
import unnamed.FontTextMetrics;
import unnamed.HttpRedirectHandler;
import unnamed.ImageFactory;
import unnamed.LauncherCallbacks;
import unnamed.LocalizedStrings;
import unnamed.LocationResponseHandler;
import unnamed.LogonResponseHandler;
import unnamed.MainController;
import unnamed.MobileOptions;
import unnamed.NodeVisitor;
import unnamed.ObjectCache;
import unnamed.ParserFilter;
import unnamed.RecordStoreAccess;
import unnamed.Registry;
import unnamed.ReportEntry;
import unnamed.ResourceKeys;
import unnamed.RetryingLoader;
import unnamed.DataStore;
import unnamed.ServerConnection;
import unnamed.ServiceRequest;
import unnamed.TaskScheduler;
import unnamed.SettingsReader;
import unnamed.WorkerEventBus;
import unnamed.Storage;
import unnamed.StringUtils;
import unnamed.TextRenderer;
import unnamed.TextUtils;
import unnamed.UiTask;
import unnamed.ViewFactory;
import unnamed.HttpServiceRequest;
import unnamed.XmlParserFactory;
import unnamed.Resolver;

public class Application extends MIDlet {
   private ImageFactory commandQueue;
   private NodeVisitor recordStore;

   private ServerConnection pageRouter;
   private MobileOptions controller;
   /**
    * Built with 4 and shared by WorkerEventBus, ImageFactory, ViewFactory, PromptFilter, Session
    * and MainController.
    */
   private final Environment pool;
   private Cache.CacheListener session;
   private MainController mainController;
   private ObjectCache fontTable;
   private Session actionHandler;
   private final TaskScheduler eventBus;
   private final StringUtils context;
   private Resolver resourceSet;
   /**
    * Null until startApp runs, which is how startApp tells a first start from a resume.
    */
   private DataStore display;
   private final ChangeListener taskQueue;
   private ServiceRequest viewManager;
   private RetryingLoader navigator;

   /**
    * Order matters: the logger needs recordStore, and MobileOptions needs recordStore, context and
    * taskQueue, so those are built first.
    */
   public Application() throws Exception {
      this.context = new StringUtils();
      this.taskQueue = new RecordStoreAccess();
      this.pool = new Environment(4);

      recordStore = new WorkerEventBus(pool);
      BufferConfig.logger = new ConsoleLogger(recordStore, System.out, 0, null);
      eventBus = new TaskScheduler();
      controller = new MobileOptions(recordStore, context, taskQueue, MobileOptions.fileName);

      // A CodedException while loading the saved options is dropped, so construction goes on with
      // the options as MobileOptions built them.
      try {
         taskQueue.onFinish(controller, MobileOptions.fileName);
      } catch (CodedException ex) {
      }
      // The logger was made before the options were read; it takes the saved log level now.
      BufferConfig.logger.onEvent(new UiTask(controller, 11, controller));

      StringUtils.logMessage(controller.defaultPage);

      // Passes the three ResourceKeys key/value pairs from buildStringPairs to
      // StringUtils.logTable.
      StringUtils.logTable(buildStringPairs());
   }

   private static String[][] buildStringPairs() {
      String[][] ss;
      ss = new String[][]{
      new String[]{ResourceKeys.firstKey, ResourceKeys.firstValue},
      new String[]{ResourceKeys.secondKey, ResourceKeys.secondValue},
      new String[]{ResourceKeys.thirdKey, ResourceKeys.thirdValue}};
      return ss;
   }

   /**
    * Runs inside the launcher's run callback, after startApp has set display, because
    * RetryingLoader, ViewFactory, PromptFilter and Session all take display. registry.flush is
    * called between the steps. Any Throwable, checked or not, leaves unchanged through rethrow.
    */
   private void initialize(Registry registry) throws CodedException {
      try {
         LocalizedStrings.loadBundle();
         registry.flush();
         {
            // One parser instance is shared by ImageFactory, LogonResponseHandler, ParserFilter
            // and ServerConnection.
            XmlParserFactory parser = new XmlParserFactory();
            registry.flush();
            this.commandQueue = new ImageFactory(parser, pool, 200, null);
            registry.flush();
            navigator = new RetryingLoader(display, context, controller);
            registry.flush();
            // The font factory works out once, as whole percentages, how tall the device's small
            // and large fonts are next to the medium one. With heights of 12, 16 and 20 pixels,
            // smallRatio is 75 and largeRatio is 125.
            this.fontTable = new ObjectCache(new FontFactory() {

               private final int smallRatio;
               private final int largeRatio;
               {
                  final Font defaultFont = Font.getDefaultFont();
                  Font font = Font.getFont(defaultFont.getFace(), defaultFont.getStyle(), Font.SIZE_SMALL);
                  Font font2 = Font.getFont(defaultFont.getFace(), defaultFont.getStyle(), Font.SIZE_MEDIUM);
                  Font font3 = Font.getFont(defaultFont.getFace(), defaultFont.getStyle(), Font.SIZE_LARGE);
                  this.smallRatio = (int)(100.0 * font.getHeight() / font2.getHeight());
                  this.largeRatio = (int)(100.0 * font3.getHeight() / font2.getHeight());
               }

               // The match is inclusive: with target 100 and tolerance 7, values 93 to 107 match.
               // A tolerance of zero needs exact equality.
               private boolean isNear(int value, int target, int tolerance) {
                  if(tolerance == 0) {
                     if(value == target) {
                        return true;
                     }
                     else {
                        return false;
                     }
                  }
                  else {
                     if(value >= target - tolerance && value <= target + tolerance) {
                        return true;
                     }
                     else {
                        return false;
                     }
                  }
               }

               // The ratio becomes a truncated percentage, so 0.8 gives 80. Bits 1, 4 and 2 of
               // textState add bold, italic and underline, and the system face is always used.
               public final Object getObject(int textState, double ratio) {
                  int weight = (int)(ratio * 100);
                  int style = Font.STYLE_PLAIN;
                  if((textState & 1) != 0) {
                     style |= Font.STYLE_BOLD;
                  }

                  if((textState & 4) != 0) {
                     style |= Font.STYLE_ITALIC;
                  }

                  if((textState & 2) != 0) {
                     style |= Font.STYLE_UNDERLINED;
                  }

                  // Medium is tried first, so it wins whenever small or large is also within 7 of
                  // 100. With the ratios above, 80 misses 100 but is within 7 of 75, so the small
                  // font is used. 150 matches none, so a TextRenderer wraps medium metrics.
                  if(isNear(weight, 100, 7)) {
                     return new FontTextMetrics(Font.getFont(Font.FACE_SYSTEM, style, Font.SIZE_MEDIUM), textState, ratio);
                  }

                  if(isNear(weight, this.smallRatio, 7)) {
                     return new FontTextMetrics(Font.getFont(Font.FACE_SYSTEM, style, Font.SIZE_SMALL), textState, ratio);
                  }

                  if(isNear(weight, this.largeRatio, 7)) {
                     return new FontTextMetrics(Font.getFont(Font.FACE_SYSTEM, style, Font.SIZE_LARGE), textState, ratio);
                  }

                  return new TextRenderer(new FontTextMetrics(Font.getFont(Font.FACE_SYSTEM, style, Font.SIZE_MEDIUM), textState, ratio));
               }
            });
            registry.flush();
            this.resourceSet = new ViewFactory(display, pool, context);
            registry.flush();
            this.viewManager = new HttpServiceRequest(controller, navigator);
            registry.flush();
            {
               CamResponseHandler camHandler = new CamResponseHandler(controller, navigator);
               LocationResponseHandler locationHandler = new LocationResponseHandler(controller);
               // The filters go to ServerConnection in this order: LogonResponseHandler, camera,
               // location, BasicAuthHandler, HttpRedirectHandler, ErrorRetryHandler, ParserFilter,
               // ChallengeHandler, HttpStatusErrorHandler. The camera and location handlers are
               // kept in locals so their fields can be set once Session and MainController exist.
               this.pageRouter = new ServerConnection(viewManager, commandQueue, controller, parser, recordStore, new Filter[]{new LogonResponseHandler(parser), camHandler, locationHandler, new BasicAuthHandler(context, controller, navigator), new HttpRedirectHandler(controller), new ErrorRetryHandler(controller, navigator), new ParserFilter(parser), new ChallengeHandler(), new HttpStatusErrorHandler()});

               registry.flush();
               // Session needs pageRouter, so it is built after it; pageRouter.authFilter
               // then needs actionHandler.
               actionHandler = new Session(this, pageRouter, controller, context, commandQueue, fontTable, eventBus, display, recordStore, pool);
               // locationHandler was built before Session existed, so its resolver is set here.
               locationHandler.resolver = actionHandler;
               pageRouter.authFilter = new PromptFilter(display, context, pool, pageRouter, actionHandler);
               registry.flush();
               session = new Cache.CacheListener(recordStore, controller);
               registry.flush();

               mainController = new MainController(recordStore, controller, session, actionHandler, pageRouter, resourceSet, taskQueue, pool, context);

               // MainController is built last, so the handlers made earlier get it and its session
               // only now.
               camHandler.navigator = mainController;
               locationHandler.locationSource = mainController.session;
               // Settings from the app properties are applied only when at least one listed key
               // was found, so an empty table leaves the options untouched.
               java.util.Hashtable properties = this.readAppProperties();
               if(properties.size() > 0) {
                  mainController.applySettings(new SettingsReader(properties));
               }

               registry.flush();
               // When a demo index is present, the demo content is opened with a storage that can
               // only read, plus the demo inbox name, and the demo properties are then loaded into
               // the options. Otherwise MainController opens with all three arguments null.
               if(DemoLoader.hasDemoIndex(this)) {
                  mainController.open(DemoLoader.loadDemoFromAppProperty(this), new Storage() {
                     private final Application application;

                     // The demo storage reports no entry, lists and opens nothing (null) and
                     // ignores writes and deletes; only getEntry returns data.
                     @Override
                     public final boolean hasEntry() {
                        return false;
                     }

                     // Reads /res/demo/<name> from the application's resources through the Class
                     // object for java.lang.Class, which is looked up once and cached in
                     // javaLangClass. The stream is decoded with the application's ImageFactory.
                     public final BitmapImage getEntry(String name) throws IOException {
                        InputStream s;
                        Class name_local = Application.javaLangClass == null ?
                                           Application.javaLangClass =
                                             Application.loadClass("java.lang.Class") :
                                                                       Application.javaLangClass;;
                        s = name_local.getResourceAsStream("/res/demo/" + name);
                        return Application.getCommandQueue(application).fromStream(s);
                     }

                     @Override
                     public final ReportEntry[] list() throws CodedException {
                        return null;
                     }

                     @Override
                     public final DataSource open(String name, boolean create) throws CodedException {
                        return null;
                     }

                     @Override
                     public final void write(String name, byte[] data) throws CodedException {
                     }

                     @Override
                     public final void delete(String name) {
                     }

                     {
                        application = Application.this;
                     }
                  }, DemoLoader.getDemoInboxName());

                  DemoLoader.loadDemoProperties(controller);
               }
               else {
                  mainController.open((Cache) null, (Storage) null, (String) null);
               }

               StringUtils.logMessage(controller.defaultPage);
               // These Session fields can only be set now, since MainController and the cache
               // listener were built after Session.
               actionHandler.controller = mainController;
               actionHandler.recordSource = session;
               registry.flush();
            }
            return;
         }
      }
      catch(Throwable thrown) {
         // rethrow throws the caught Throwable itself; the throw keyword here only satisfies the
         // compiler's flow checks.
         throw Application. < RuntimeException > rethrow(thrown);
      }
   }

   /**
    * mainController is null until initialize gets that far, so a destroy before or during start-up
    * stops nothing.
    */
   public final void shutdown() {
      if(mainController != null) {
         mainController.stop();
      }
   }

   public void destroyApp(boolean unconditional) throws MIDletStateChangeException {
      this.shutdown();
   }

   /**
    * The platform may call startApp again after pauseApp. A non-null display means start-up
    * already ran, so the method returns at once.
    */
   public void startApp() throws MIDletStateChangeException {
      if(this.display != null) {
         return;
      }
      try {
         this.display = new DataStore(Display.getDisplay(this), context);
         AppLauncher launcher =
            new AppLauncher(display, pool, context, new LauncherCallbacks() {
                private final Application application;

                @Override
                public final String getAppName() {
                   return "Insight Viewer";
                }

                @Override
                public final String getTitle() {
                   return ResourceKeys.appTitle;
                }

                @Override
                public final String getCancelLabel() {
                   return ResourceKeys.menuCancel;
                }

                // A CodedException from initialize goes back to the launcher. An Exception from
                // the CanvasController constructor is dropped, and run still returns null.
                @Override
                public final Object run(Registry registry) throws CodedException {
                    Application.initialize(application, registry);
                    try {
                       new CanvasController(Application.getMainController(application), Application.getDisplay(application), Application.getRecordStore(application), Application.getActionHandler(application),
                          application, Application.getPool(application), Application.getPageRouter(application), Application.getController(application), Application.getSession(application),
                          Application.getContext(application), Application.getNavigator(application));
                    }
                    catch(Exception e) {}

                    return null;
                }

                @Override
                public final int getLevel() {
                    return 0xE;
                }

                {
                   application = Application.this;
                }
             });
         // A failure from launch reaches the platform as a MIDletStateChangeException holding the
         // cause's toString. The outer catch passes that, and anything else, out unchanged.
         try {
            launcher.launch(false);
         }
         catch(Throwable e) {
            throw new MIDletStateChangeException(e.toString());
         }
      }
      catch(Throwable thrown) {
         throw Application. < RuntimeException > rethrow(thrown);
      }
   }

   public void pauseApp() {
   }

   /**
    * Reads the comma-separated "keys" property and copies each named property, skipping keys that
    * start with "Demo" and names with no property. Returns an empty table when "keys" is missing.
    */
   private Hashtable readAppProperties() {
      Hashtable result = new Hashtable();
      String keys = this.getAppProperty("keys");
      if(keys != null) {
         // Example: with keys set to "A,DemoB,C" and only A and DemoB defined, the result holds
         // only A.
         String[] strArray = TextUtils.split(keys, ',', true);
         int i = 0;
         while(i < strArray.length) {
            String key = strArray[i];
            if(!key.startsWith("Demo") && this.getAppProperty(key) != null) {
               result.put(key, this.getAppProperty(strArray[i]));
            }

            ++i;
         }
      }

      return result;
   }

   /**
    * Turns a missing class into NoClassDefFoundError, an unchecked Error, so static initializers
    * can call it without a try block.
    */
   public static Class loadClass(String name) {
      try {
         return Class.forName(name);
      }
      catch(ClassNotFoundException e) {
         throw new NoClassDefFoundError(e.getMessage());
      }
   }

   /**
    * These static accessors let the anonymous classes above reach private fields through an
    * explicit Application reference.
    */
   public static ImageFactory getCommandQueue(Application application) {
      return application.commandQueue;
   }

   public static void initialize(Application application, Registry registry) throws CodedException {
      application.initialize(registry);
   }

   public static MainController getMainController(Application application) {
      return application.mainController;
   }

   public static DataStore getDisplay(Application application) {
      return application.display;
   }

   public static NodeVisitor getRecordStore(Application application) {
      return application.recordStore;
   }

   public static Session getActionHandler(Application application) {
      return application.actionHandler;
   }

   public static Environment getPool(Application application) {
      return application.pool;
   }

   public static ServerConnection getPageRouter(Application application) {
      return application.pageRouter;
   }

   public static MobileOptions getController(Application application) {
      return application.controller;
   }

   public static Cache.CacheListener getSession(Application application) {
      return application.session;
   }

   public static StringUtils getContext(Application application) {
      return application.context;
   }

   public static RetryingLoader getNavigator(Application application) {
      return application.navigator;
   }

    /**
     * Because of erasure the cast to T is not checked, so the Throwable is thrown as it is,
     * checked or not, with no throws clause needed at the call site. It never returns; the
     * RuntimeException return type only lets callers write throw rethrow(...).
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
       throw (T)thrown;
    }


   public static Class ownClass;
   static {
      // Runs once when the class is initialised; a failed lookup by name surfaces as
      // NoClassDefFoundError.
      if(ownClass == null) {
         ownClass = loadClass("com.norbevia.mobile.me.Application");
      }
   }

   /**
    * Cache for the Class object of java.lang.Class; it stays null until the demo storage first
    * reads an entry.
    */
   public static Class javaLangClass;
}
