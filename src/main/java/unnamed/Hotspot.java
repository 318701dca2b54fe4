package unnamed;

/**
 * Eight-pixel square hotspot placed at a fractional anchor within its parent's layout bounds.
 */
public final class Hotspot extends Component
{
   private double anchorX, anchorY;

   public int row = -1, column = -1, leftIndex = -1, rightIndex = -1, bottomIndex = -1;

   public Hotspot(double anchorX, double anchorY)
   {
      // Kind 5, matching the kind that KeyNavigator maps directions for.
      super(5, 1048592);

      this.anchorX = anchorX;
      this.anchorY = anchorY;
   }

   private Hotspot(Hotspot source)
   {
      // The copy takes the anchors but not the indices.
      super(source);
      this.anchorX = source.anchorX;
      this.anchorY = source.anchorY;
   }

   public final Component copy()
   {
      return new Hotspot(this);
   }

   public final void paint(LayoutContext opaqueAncestor, int changedX, int changedY)
   {
      Component parent = this.parent;
      if (parent == null) return;

      int x1 = parent.layoutBounds.width - 1;
      int y1 = parent.layoutBounds.height - 1;

      // Parents one pixel wide or tall, or less, get no handle placed.
      if (x1 <= 0 || y1 <= 0) return;

      // Subtracting 4 centres the 8x8 handle on the anchor point; anchor 0.5 on a 101-pixel width
      // gives 50 - 4 = 46.
      int x = ScaleUtil.scale(x1, anchorX) - 4;
      int y = ScaleUtil.scale(y1, anchorY) - 4;

      setBounds(x, y, 8, 8, opaqueAncestor);
   }

   public final void layoutChildren(LayoutContext context) throws CodedException
   {
      // The handle is painted before its parent has a size, so it is placed again here.
      paint(context, 0, 0);
      super.layoutChildren(context);
   }

   public final void render(LayoutContext target) throws CodedException
   {
      target.enter(this);
      if (target.isVisible()) paintBorder(target);
      target.exit(0);
   }

   public final boolean isExpandable()
   {
      return true;
   }

   public final void paintBorder(LayoutContext context)
   {
      // Drawn in local coordinates starting at 0,0, as nested white, black and filled yellow
      // rectangles, each one pixel inside the last.
      Rect bounds = new Rect();
      bounds.width = getBounds(context).width;
      bounds.height = getBounds(context).height;

      context.renderer.setColor(Colors.highlightWhite);
      context.renderer.drawRect(bounds.left, bounds.top, bounds.width, bounds.height);

      bounds.inflate(-1, -1);

      context.renderer.setColor(Colors.borderBlack);
      context.renderer.drawRect(bounds.left, bounds.top, bounds.width, bounds.height);

      context.renderer.setColor(Colors.oliveYellow);

      bounds.inflate(-1, -1);

      context.renderer.fillRect(bounds.left, bounds.top, bounds.width, bounds.height); // fill the inner rectangle
   }

   public final FocusMover getHandler()
   {
      if (parent != null && parent.kind == 4)
      { // a hotspot of a FormField parent uses the parent's cursor

         FormField parentInput = (FormField)parent;
         // Only kind2 5 form fields supply their own cursor; everything else uses the default
         // handler.
         if (parentInput.kind2 == 5)
         {
            return parentInput.createCursor();
         }
      }

      // Otherwise the parent is null, not a FormField, or not of kind 5

      return super.getHandler();
   }
}
