package unnamed;

/**
 * The controller for the zoom of a view.
 */
public class ZoomController {

   /**
    * Loading the class also runs its static initialiser; ownClass is cached so the load happens
    * only once.
    */
   private static final Class selfClass = ZoomController.ownClass == null ? (ZoomController.ownClass = ZoomController.class) : ZoomController.ownClass;

   /** The view this renderer is a part of. */
   private ProjectView owner;
   /** The size of the owner's tree the zoom is computed from. */
   private Dimension viewSize;
   /** Current zoom level as a percentage; -2 and -1 are the fit levels. */
   private int zoomPercent;
   /** The current scale factor. */
   private double scaleFactor;
   /** Zoom layout width. */
   private int targetWidth;

   /** Passed to the layout context. */
   public int scaledWidth;
   /** Passed to the layout context. */
   public double scaleRatio;
   /** Passed to the layout context. */
   public int anchor;

   public ZoomController (ProjectView owner, int viewWidth, int viewHeight) {

      this.owner = owner;
      viewSize = new Dimension(viewWidth, viewHeight);
      zoomPercent = 100;
      scaleFactor = 1.0;
      targetWidth = 0;

      scaledWidth = 100;
      scaleRatio = 1.0;
      anchor = 0;
   }

   /**
    * Gets the current zoom level in percent.
    */
   public final int computeZoom () {
      return ScaleUtil.scale(100, scaleFactor);
   }

   /**
    * Zooms in or out. Note that the currently supported zoom levels are:
    *
    * <table>
    *   <tr>
    *   <td>In</td>
    *   <td>100, 125, 150, 175, 200, 225, 250, 275, 300</td>
    *   </tr>
    *   <tr>
    *   <td>Out</td>
    *   <td>100, 75, 50, 25, 10</td>
    *   </tr>
    *
    * </table>
    *
    * @param  zoomIn
    *           zooms in if <code>true</code>, out if <code>false</code>.
    * @return the percentage of the new zoom level.
    */
   public final int stepZoom (boolean zoomIn, DrawingSurface pageStyle, ServerConnection galaxyDevice, int defaultZoomLevel, Registry cache) throws CodedException {
      // Steps snap to multiples of 25. For example, 110 zooms in to 125 and out to 100, and 25
      // zooms out to 10 (0 clamped up).
      int res = computeZoom();

      if (zoomIn) {
         res += 25;
         res = Math.min((res / 25) * 25, 300);
      } else {
         res -= 25;
         res = Math.max(((res + 25 - 1) / 25) * 25, 10);
      }

      // setZoom is skipped when the level is already at a bound, such as 300 when zooming in.
      if (res != computeZoom()) {
         setZoom(pageStyle, res, galaxyDevice, defaultZoomLevel, cache);
      }

      return res;
   }

   /**
    * Sets the zoom level. Levels other than -2 (fit best) and -1 (fit width)
    * are clamped to 10..300 percent.
    *
    * @param zoomLevel the zoom level.
    */
   public final void setZoom (DrawingSurface pageStyle, int zoomLevel, ServerConnection galaxyDevice, int defaultZoomLevel, Registry cache) throws CodedException {

      // First, clamp the zoom level
      switch (zoomLevel) {
         case -2:
         case -1:
            break;
         default:
            // For example, 5 becomes 10 and 400 becomes 300.
            zoomLevel = Math.min(zoomLevel, 300);
            zoomLevel = Math.max(zoomLevel, 10);
      }

      // ... then, compute corresponding pageWidth
      int  zPageWidth= 0;
      // also, infer how much scaling corrections need to be made
      double zPageWidthCorrFact = 1.0;
      switch (zoomLevel) {
      case -2: {
         // fit best: compare the view's and the content's aspect ratios
         double viewRatio = (double) owner.scroll.viewWidth / owner.scroll.viewHeight;
         double contentRatio = (double) viewSize.x / viewSize.y;
         if (contentRatio < viewRatio) {
            zPageWidth = ScaleUtil.scale(owner.scroll.viewHeight, contentRatio);
         } else {
            zPageWidth = owner.scroll.viewWidth;
         }
         // Fit levels shrink by 2 percent to leave a margin.
         zPageWidthCorrFact = 0.98;
         break;
      }
      case -1:
         // fit width
         zPageWidth = owner.scroll.viewWidth;
         zPageWidthCorrFact = 0.98;
         break;
      default:
         zPageWidth = ScaleUtil.scale(viewSize.x, zoomLevel / ((double) 100));
      }

      // save old value for the correction below
      int oldSetZoomParam = zoomLevel;

      // .. and set them up
      zoomPercent = zoomLevel;
      targetWidth = zPageWidth;
      // viewSize.x must be non-zero; a zero width yields an infinite or NaN factor.
      scaleFactor = (double) zPageWidth / (double) (viewSize.x);
      scaleFactor *= zPageWidthCorrFact;

      // don't do anything if the scaling is way too small
      if (scaleFactor < 0.01) {
         return;
      }

      // finally render...
      applyZoom(pageStyle, galaxyDevice, defaultZoomLevel, cache);

      // ... then correct the fit levels by the laid out size
      int fixPageWidth  = 0;
      int fixPageHeight = 0;
      // After the first pass, the fit levels measure the laid out tree and rescale by the larger
      // overflow ratio. For example, a tree 330 wide in a 300 wide view gives 1.1, so the factor
      // is divided by 1.1 and trimmed by 0.98.
      if (oldSetZoomParam == -2) {
         fixPageWidth  = owner.tree.bounds.width;
         fixPageHeight = owner.tree.bounds.height;
      } else if (oldSetZoomParam == -1) {
         fixPageWidth  = owner.tree.bounds.width;
      }
      // compute the new ranking factor
      double rankWidth = 0;
      if (fixPageWidth != 0 && fixPageWidth != owner.scroll.viewWidth) {
         rankWidth = fixPageWidth / ((double) owner.scroll.viewWidth);
      }
      if (fixPageHeight != 0 && fixPageHeight != owner.scroll.viewHeight) {
         rankWidth = Math.max(rankWidth, fixPageHeight / ((double) owner.scroll.viewHeight));
      }
      if (rankWidth < 0.01) {
         return;
      }

      Math.abs(rankWidth - 1.0);
      scaleFactor /= rankWidth;
      scaleFactor *= 0.98;
      // apply the fix
      applyZoom(pageStyle, galaxyDevice, defaultZoomLevel, cache);
   }

   /**
    * Sets a new content size and re-applies the current zoom level.
    *
    * @param width  the new width.
    * @param height  the new height.
    */
   public final void resizeTo(DrawingSurface pageStyle, ServerConnection galaxyDevice, int width, int height, int defaultZoomLevel) throws CodedException {
      viewSize = new Dimension(width, height);

      setZoom(pageStyle, zoomPercent, galaxyDevice, defaultZoomLevel, Registry.DEFAULT);
   }

   /**
    * Plumbing for applying a zoom to the owner view.
    */
   private void applyZoom (DrawingSurface pageStyle, ServerConnection galaxyDevice, int defaultZoomLevel, Registry cache) throws CodedException {
      // without a known DPI the connection is not used
      if (owner.context.dpi < 0
            && galaxyDevice != null) {
         galaxyDevice = null;
      }

      ActionSequencer opcodes = new ActionSequencer(owner);

      opcodes.placeObject(pageStyle, targetWidth, zoomPercent, scaleFactor, galaxyDevice, defaultZoomLevel, cache, true);
      // The screen render lays out again with the same width, zoom and scale.
      anchor = targetWidth;
      scaledWidth = zoomPercent;
      scaleRatio = scaleFactor;

      // reset scrolling to (0,0)
      owner.scroll.offsetX = 0;
      owner.scroll.offsetY = 0;
      int contentWidth = owner.tree.bounds.width;
      int contentHeight= owner.tree.bounds.height;

      owner.scroll.setContentSize(contentWidth, contentHeight);

      // The focus is reselected after the layout changes so it refers to the new bounds.
      owner.history.reselectCurrent();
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

      Class res = null;

      try {
         res = Class.forName(name);
      } catch (ClassNotFoundException cnfe) {
         throw new NoClassDefFoundError(cnfe.getMessage());
      }

      return res;
   }

   /** Holds the class object. */
   public static Class ownClass;
}
