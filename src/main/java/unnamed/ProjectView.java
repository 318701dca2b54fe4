package unnamed;

import java.util.Vector;

/**
 * A view over one page of the owning layout, holding its component tree, focus, scroll and zoom
 * state. All fields are set at construction except the zoom controller, which stays null until the
 * first zoom request.
 */
public class ProjectView {

   /** The layout this view belongs to. */
   public final Layout context;
   /** The listener notified by this view. */
   public BrowserScreen listener;
   /** The device services of this view. */
   public final Session settings;
   /** The storage passed to the layout controller. */
   public final Storage store;

   /** The path of this view. */
   public final String path;

   /** The index of this view. */
   public final int index;
   /** The priority of this view. */
   public int priority;

   /** Holds the state flags of this view. */
   private int state = 0;

   /** The focus manager for this view. */
   public FocusManager history;

   /** The key navigator of this view. */
   private KeyNavigator dispatcher;

   /** The scroll state of this view. */
   public ScrollState scroll;
   /**
    * Guards rendering in submitRequest so that only one render runs on this view at a time.
    */
   public Object lock = new Object();

   /** The root component of this view's tree. */
   public Component tree;

   /** The zoom controller of this view; created on first zoom. */
   public ZoomController renderer;
   /** The layout controller. */
   public LayoutController layout;
   /** A title passed to the listener on the next render. */
   public String pendingName;

   /** The width the body is laid out to, kept from the first layout that is not fixed-size. */
   public int bodyWidth;

   /**
    * Constructs a new view.
    *
    * @param ua the owning layout.
    * @param index the index of this view.
    * @param pathStr the path of this view.
    * @param priority the priority of this view.
    * @param scrollWidth the initial scroll width.
    * @param scrollHeight the initial scroll height.
    * @param listener the listener of this view.
    * @param settings the device services.
    * @param store the storage.
    */
   public ProjectView(Layout ua, int index, String pathStr, int priority, int scrollWidth, int scrollHeight, BrowserScreen listener, Session settings, Storage store) {

      this.context = ua;
      this.index = index;
      this.priority = priority;
      this.listener = listener;
      this.settings = settings;
      this.store = store;

      path = pathStr;

      /* The current default ScrollState. */
      scroll = new ScrollState(scrollWidth, scrollHeight, scrollWidth,
            scrollHeight);

      state = 0;

      // The focus manager, key navigator and tree are built with this view, so every final field
      // used by their constructors is assigned above this point.
      history = new FocusManager(this);
      dispatcher = new KeyNavigator(this);
      new ViewSynchronizer(this);
      tree = new TableElement(this);
      // A null renderer means the view has never been zoomed; getScale then reports 100 and
      // refresh skips the zoom correction.
      renderer = null;

      layout = new LayoutController(this, store);

      // -1 means no layout has set it yet.
      bodyWidth = -1;
   }

   // ------------------------------------------------------
   // ACCESSORS
   // ------------------------------------------------------
   /**
    * Relayouts the view.
    */
   public final void relayout() {
      layout.relayout();
   }

   /**
    * Gets a long value computed for this view.
    *
    * @return the computed value.
    */
   public final long getTimestamp() {
      return ItemFlags.computeFlags(this);
   }

   /**
    * Query if the view is in certain state.
    *
    * @param state
    *           The state flags to be queried.
    * @return <code>true</code> if all the passed flags are set.
    */
   public final boolean hasFlag(int state) {
      // True only when every bit of the mask is set, so a mask of 0 always gives true.
      if ((this.state & state) == state) {
         return true;
      } else {
         return false;
      }
   }

   /**
    * Gives this view certain state.
    *
    * @param state
    *           This view's state.
    */
   public final void setFlag(int state) {
      this.state |= state;
   }

   /**
    * Clear certain state from this view.
    *
    * @param state
    *           State to be cleared from this view.
    */
   public final void clearFlag(int state) {
      this.state &= ~state;
   }

   // ------------------------------------------------------
   // Zoom FUNC
   // ------------------------------------------------------
   /**
    * Refreshes the current page for a new screen size.
    *
    * @param pageStyle
    *           the page style to be applied during restructuring.
    * @param galaxyDevice
    *           the server connection.
    * @param screenWidth
    *           the current screen width.
    * @param screenHeight
    *           the current screen height.
    * @param defaultZoomLevel
    *           current default zoom level.
    * @throws CodedException
    *            on error.
    */
   public final void refresh (DrawingSurface pageStyle, ServerConnection galaxyDevice, int screenWidth, int screenHeight, int defaultZoomLevel) throws CodedException {

      // The view size is set before relayout so the layout and the zoom fit levels read the new
      // screen size.
      scroll.setViewSize(screenWidth, screenHeight);

      ActionSequencer opcodes = new ActionSequencer(this);

      //relayout the Current
      opcodes.placeObject(pageStyle, screenWidth, 100, 1.0, galaxyDevice, defaultZoomLevel, Registry.DEFAULT, false);

      // correct the zoom level
      if (renderer != null) {
         int treeWidth = tree.getEffectiveBounds().width;
         int treeHeight = tree.getEffectiveBounds().height;
         renderer.resizeTo(pageStyle, galaxyDevice, treeWidth, treeHeight, defaultZoomLevel);
      }
   }

   // --- Zoom

   /**
    * Gets the current zoom level.
    * 
    * @return the current zoom level or 100 if this view has not been zoomed.
    */
   public final int getScale () {
      if (renderer == null) {
         return 100;
      } else {
         return renderer.computeZoom();
      }
   }


   /**
    * Sets the zoom level.
    *
    * @param pageStyle
    *           the page style to be applied during restructuring.
    * @param x
    *           zoom level been requested.
    * @param galaxyDevice
    *           the server connection.
    * @param defaultZoomLevel
    *           current default zoom level.
    * @param cache
    *           the registry passed to the layout.
    * @throws CodedException
    *            on error.
    */
   public final void setScale (DrawingSurface pageStyle, int x, ServerConnection galaxyDevice, int defaultZoomLevel, Registry cache) throws CodedException {

      // Asking for the current level does nothing, and does not create a zoom controller.
      if (x != getScale()) {
         ensureRenderer();

         renderer.setZoom(pageStyle, x, galaxyDevice, defaultZoomLevel, cache);
      }
   }

   /**
    * Zooms in or out in steps of 25, between 10 and 300.
    *
    * @param zoomIn
    *           zooms in if <code>true</code>, out if <code>false</code>.
    * @param pageStyle
    *           the page style to be applied during restructuring.
    * @param galaxyDevice
    *           the server connection.
    * @param defaultZoomLevel
    *           current default zoom level.
    * @param cache
    *           the registry passed to the layout.
    * @return the percentage of the new zoom level.
    * @throws CodedException
    *            on error.
    */
   public final int zoom (boolean zoomIn, DrawingSurface pageStyle, ServerConnection galaxyDevice, int defaultZoomLevel, Registry cache) throws CodedException {

      ensureRenderer();

      return renderer.stepZoom(zoomIn, pageStyle, galaxyDevice, defaultZoomLevel, cache);
   }


   /**
    * Ensures renderer is created.
    */
   private void ensureRenderer() {

      // The controller takes the tree size at the moment of its first use as its base size for
      // every later zoom.
      if (renderer == null) {
         int treeWidth = tree.getEffectiveBounds().width;
         int treeHeight = tree.getEffectiveBounds().height;

         renderer = new ZoomController(this, treeWidth, treeHeight);
      }
   }

   // --- Zoom

   // ------------------------------------------------------
   // LOAD
   // ------------------------------------------------------
   /**
    * Renders the tree of this view into the given rectangle.
    *
    * @param pageStyle
    *           the page style.
    * @param viewRect
    *           the rectangle to render.
    * @throws CodedException
    *            on error.
    */

   public final void submitRequest (DrawingSurface pageStyle, Rect viewRect) throws CodedException {

      synchronized (lock) {

         // variable declarations
         LayoutContext lc = null;


         try {
            System.currentTimeMillis();

            // if document has been zoomed
            if (renderer != null) {
               // A zoomed view passes the controller's anchor, scaled width and ratio; an unzoomed
               // view passes only the view width.
               lc = new LayoutContext(3, context.rootPath, pageStyle, viewRect, renderer.anchor, scroll.viewWidth, renderer.scaledWidth, renderer.scaleRatio, null, 0, false, bodyWidth);

            } else {
               lc = new LayoutContext(3, context.rootPath, pageStyle, viewRect, scroll.viewWidth);
            }

            tree.render(lc);

            // The pending title is delivered once, after the tree has rendered, and is then
            // cleared even when no listener is attached.
            if(pendingName != null){
               if(listener != null){
                  listener.setTitle(pendingName);
               }
               pendingName = null;
            }

            System.currentTimeMillis();

         } finally {
            // The layout context is released even when rendering throws.
            if (lc != null) {
               lc.release();
            }
         }
      }
   }

   /**
    * Loads a page into this view.
    *
    * @param pageURL
    *           the page to load.
    * @return the number of selectable items, or 0 if the url is empty.
    * @throws CodedException
    *            on error.
    */
   public final int load (String pageURL) throws CodedException {

      // check the url
      if ((pageURL != null) && (pageURL.length() != 0)) {
         NamedEntry nt = null;

         try {
            System.currentTimeMillis();

            // begin parsing
            nt = new NamedEntry(this.context.rootPath, pageURL);

            // consume view
            tree.accept(nt);

            // field updating
            history.setItems(nt.entries, nt.name, true);

            // focus the first item
            history.focusFirstSelectable(1, 1);

            System.currentTimeMillis();

         } finally {
            // The parser is released whether or not parsing succeeded.
            if(nt != null){
               nt.release();
            }
         }

         // return the selectable item count
         return history.getSelectableCount();
      } else {
         // A null or empty URL leaves the tree and focus unchanged.
         return 0;
      }// end if
   }

   // ------------------------------------------------------
   // POST-LOAD
   // ------------------------------------------------------
   /**
    * Moves the focus if there is more than one selectable item.
    *
    * @return <code>1</code> if the focus was moved, <code>0</code> otherwise.
    * @throws CodedException
    *    on error.
    */
   public final int goBack () throws CodedException {

      // With one or no selectable item there is nowhere to move, so the method returns 0.
      if (hasHistory() == false) {
         return 0;
      }

      // move the focus
      history.focusNextSelectable(1, 1);

      return 1;
   }

   // ------------------------------------------------------
   // CONSUME
   // ------------------------------------------------------
   /**
    * Gets a string representation of the tree starting from
    * <code>root</code>, or of the entire tree if <code>root</code> is
    * <code>null</code>.
    *
    * @param root
    *           The starting element.
    * @return The text content of the sub tree.
    * @throws CodedException
    *            on error.
    */
   public final String exportToString (Component root) throws CodedException {
      TextBuilder vbp = null;

      try {
         // if this root is null, we use the ROOT of tree
         if (root == null) {
            // A null root means the whole tree.
            root = this.tree;
         }

         System.currentTimeMillis();

         vbp = new TextBuilder(context.rootPath);
         OpcodeInterpreter.runSpan(root, vbp);

         System.currentTimeMillis();

         return vbp.getText(); // Return the underlying string

      } finally {
         if (vbp != null) {
            vbp.release();
         }
      }
   }

   /**
    * Lists the items of the first page.
    *
    * @return A vector of items.
    * @throws CodedException
    *            on error.
    */
   public final Vector listItems () throws CodedException {
      ItemBuilder ib = null;
      Vector items;

      try {
         System.currentTimeMillis();

         ib = new ItemBuilder(context.rootPath);
         // Only page 0 of the layout is read.
         OpcodeInterpreter.execute(ib, context.getPage(0),  -1, 72);

         System.currentTimeMillis();

         items = ib.items;
      } finally {
         if (ib != null) {
            ib.release();
         }
      }

      return items;
   }

   /**
    * Collects the values of the items below the given root.
    *
    * @param root
    *           The root document item.
    * @return A vector of values.
    * @throws CodedException
    *            on error.
    */
   public final Vector collectNodes (Component root) throws CodedException {
      ValueListBuilder apcb = null;
      Vector entries;

      try {
         System.currentTimeMillis();

         apcb = new ValueListBuilder(context.rootPath);
         OpcodeInterpreter.runSpan(root, apcb); // perform

         System.currentTimeMillis();

         entries = apcb.entries;
      } finally {
         if (apcb != null) {
            apcb.release();
         }
      }

      return entries;
   }

   // ------------------------------------------------------
   // relayout
   // ------------------------------------------------------
   /**
    * Gets the indexed text of the tree below the given root.
    *
    * @param root
    *           The root document node.
    * @throws CodedException
    *            on error.
    */
   public final IndexedText getSnapshot (Component root) throws CodedException {
      IndexedText tvp = null;

      try {
         System.currentTimeMillis();

         // begin parsing
         tvp = new IndexedText(context.rootPath);
         OpcodeInterpreter.runSpan(root, tvp);

         System.currentTimeMillis();

         // The returned object has already been released by the finally block before the caller
         // receives it.
         return tvp;
      } finally {
         if (tvp != null) {
            tvp.release();
         }
      }
   }

   // ------------------------------------------------------
   // SYNCHRONIZATION
   // ------------------------------------------------------
   /**
    * Utility: Checks if a digit is valid or not.
    *
    * @param digit
    *           The digit to be queried.
    * @return <code>true</code> if <code>digit</code> is in the valid range
    *         <code>1</code> and <code>9</code>; returns <code>false</code> on
    *         otherwise.
    */
   public static boolean isValidDigit (int digit) {
      if ((digit >= 1) && (digit <= 9)) {
         return true;
      } else {
         return false;
      }
   }

   /**
    * Moves the focus. The focused item's handler gets the key first; if it
    * does not handle it, the key navigator moves the focus.
    *
    * @param dir
    *           The moving key code.
    * @param repeatTimes
    *           How many times the move is repeated.
    * @param rept
    *           The value passed along with the key code.
    */
   public final void handleKey (int dir, int repeatTimes, int rept) {

      int i = 0;

      if(listener != null){
         listener.repaintCanvas();
      }

      // A repeat count of zero or less is treated as a single move.
      if (repeatTimes <= 0) {
         repeatTimes = 1;
      }

      for (; i < repeatTimes; i++) {
         Component act = history.getFocusedItem();

         // The focused item is read again on each pass because a move may change it. The navigator
         // moves only when there is no focused item, no handler, or the handler returns false.
         if ((act == null) || (act.getHandler() == null)
               || (act.getHandler().move(dir, rept) == false)) {
            dispatcher.move(dir, rept);
         }
      }
   }

   /**
    * Returns true when there are at least two selectable items.
    */
   public final boolean hasHistory () {
      if(this.history.getSelectableCount() > 1){
         return true;
      } else {
         return false;
      }
   }

   public final void markCurrentVisited (boolean isVisit) {
      Component current = history.getFocusedItem();
      setVisitedFlag(current, isVisit);
   }

   public final void markVisited (Component selected, boolean isVisit) {
      if (selected == null) {
         return;
      }
      // The item is looked up again in the current tree by its start position, so a stale
      // component still resolves to the live one.
      Component current = tree.findAt(selected.startPos);
      setVisitedFlag(current, isVisit);
   }

   private static void setVisitedFlag (Component el, boolean isVisit) {

      if (el == null) {
         return;
      }

      // only elements carrying flag 65536 track the visited flag
      if (!el.hasFlag(65536)) {
         return;
      }

      if (isVisit) {
         el.setFlag(131072, true);
      } else {
         el.clearFlag(131072, true);
      }
   }

   /**
    * Loads and initializes a class by the fully qualified name. If the
    * class cannot be found, a <code>NoClassDefFoundError</code> will
    * be thrown with <code>java.lang.ClassNotFoundException</code>'s
    * message.
    *
    * @param name The fully qualified name of the class.
    * @return The class object.
    */
   public static Class loadClass (String name) {

      // Class.forName also runs the static initialiser of the named class.
      Class res = null;

      try {
         res = Class.forName(name);
      } catch (ClassNotFoundException cnfe) {
         // The checked exception becomes an error, so a missing class fails inside a static
         // initialiser without a throws clause.
         throw new NoClassDefFoundError(cnfe.getMessage());
      }

      return res;
   }

   /* Holds the class object */
   public static Class ownClass;

   /* Populate Class instance */
   static {
      if (ownClass == null) {
         ownClass = ProjectView.class;
      }
   }

}
