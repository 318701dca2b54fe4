/*
 * Runs a script against a session's scene tree and then lays the tree out again. executeScript
 * holds session.lock while a ChartPacket attached to session.tree is filled by OpcodeInterpreter,
 * checked and committed. It releases the lock before calling placeObject. placeObject measures and
 * paints the tree without the lock, then takes the lock only for the final child layout and for
 * the state other readers see. createLayer builds a new ProjectView from the focused item and lays
 * it out through its own ActionSequencer at zoom 100 and ratio 1.0.
 */
package unnamed;

public class ActionSequencer {
   private ProjectView session;
   
   public ActionSequencer(ProjectView session) {
      this.session = session;
   }
   
   /**
    * Runs the opcode batch against the session tree under the session lock, then relays out the
    * whole tree outside the lock at the view's width, 100% zoom and ratio 1.0.
    */
   public final void executeScript(int operation, int fontSize, int anchorIndex,
         DrawingSurface renderer, Registry registry) throws CodedException {
      ChartPacket batch = null;
      synchronized(session.lock) {
         try {
            System.currentTimeMillis();
            batch = new ChartPacket(session.context.rootPath, operation);
            batch.attach(session.tree, true);
            OpcodeInterpreter.execute(batch, operation, fontSize, anchorIndex);
            
            // The interpreter must leave the packet's root on the session tree. If not, code 1202
            // is thrown before commit, so nothing is committed, and the finally block still closes
            // the packet.
            if(batch.getRoot() != session.tree) {
               throw new CodedException(1202, "badly nested scene objects");
            }

            batch.commit(0);
            session.history.pop();
            System.currentTimeMillis();
         } 
         finally {
            // batch is null here only when the ChartPacket constructor threw. Otherwise close runs
            // on success and on failure alike.
            if(batch != null)
               batch.close();
         }
      }
      // This call comes after the synchronized block ends, so measuring and painting do not hold
      // session.lock. placeObject takes the lock again for its last step.
      placeObject(renderer, session.scroll.viewWidth, 100, 1.0, null, 0, registry, false);
   }

   public final void placeObject(DrawingSurface renderer, int layoutWidth, int zoom,
         double ratio, ServerConnection connection, int zoomLevel, Registry registry, boolean fixedSize) throws CodedException {
      DelegatingGraphics handle = null;
      LayoutContext ctx = null;
      // Any zoom other than 100 sets session flag 1 later, and zoom 100 clears it. For example,
      // 150 sets it.
      boolean resetRequired = zoom != 100;
      try {
         System.currentTimeMillis();
         // The tree is reset and the registry cleared before the first pass. The registry is
         // cleared again before each later pass, so no pass sees another's entries.
         session.tree.reset();
         registry.clear();
         handle = new DelegatingGraphics(renderer);
         // Header and footer forms stretch to this width while measuring: the page's last width at
         // zoom 100, scaled, so a fit level measures the page rather than the view it fits into.
         session.layout.width = ScaleUtil.scale(session.tree.getEffectiveBounds().width, ratio);
         // The first context (pass 1) is used for measure and the second (pass 2) for paint and
         // the locked layout. Both get the same widths, zoom and ratio.
         ctx = new LayoutContext(1, session.context.rootPath, 
               handle, null, layoutWidth, session.scroll.viewWidth, zoom, ratio,
               connection, zoomLevel, fixedSize, session.bodyWidth);
         // The first layout that is not fixed-size keeps the width its body was laid out to;
         // -1 means none has yet.
         if(!fixedSize && session.bodyWidth == -1)
            session.bodyWidth = ctx.bodyWidth;
         session.tree.measure(ctx);
         
         registry.clear();
         // Built after bodyWidth may have been recorded above, so the paint and layout passes see
         // the stored value.
         ctx = new LayoutContext(2, session.context.rootPath, 
               handle, null, layoutWidth, session.scroll.viewWidth, zoom, ratio,
               connection, zoomLevel, fixedSize, session.bodyWidth);
         session.tree.paint(ctx, 0, 0);

         registry.clear();
         synchronized(session.lock) {
            if(resetRequired)
               session.setFlag(1);
            else
               session.clearFlag(1);
            session.tree.layoutChildren(ctx);

            registry.clear();
            int width = session.tree.bounds.width;
            int height = session.tree.bounds.height;
            // The scroll content size comes from the tree's bounds as layoutChildren left them.
            session.scroll.setContentSize(width, height);
            session.history.rebuildItemList();
            session.history.sortItems();
            if(session.renderer != null) {
               session.renderer.scaledWidth = zoom;
               session.renderer.scaleRatio = ratio;
               session.renderer.anchor = layoutWidth;
            }
         }
         System.currentTimeMillis();
         long elapsed = 0L;
      } 
      finally {
         // Runs even when a pass throws, so the last context is released and the graphics handle
         // closed.
         if(ctx != null)
            ctx.release();
         if(handle != null)
            handle.close();
      }
   }

   public final ProjectView createLayer(final String name, int mode, 
         final int positionDelta, int depth, DrawingSurface renderer,
         final BrowserScreen views, final Registry registry) throws CodedException {
      
      // Returns null when no item has focus, or when processChild returns null, and no layer is
      // built.
      synchronized(session.lock) {
         Component focused = null;
         if((focused = session.history.getFocusedItem()) == null)
            return null;
         final long timer = System.currentTimeMillis();
         
         ProjectView layer = (new ProjectView(session.context, session.index, 
               name, 3, positionDelta, depth, views, session.settings, session.store)); 
         // Mode 1 sets flag 4 on the new layer, mode 2 sets flag 8, and any other mode sets
         // neither.
         switch(mode) {
         case 1:
            layer.setFlag(4);
            break;
         case 2:
            layer.setFlag(8);
         }
         
         // Receives the component found by the lookup.
         CellResult match = new CellResult();
         // processChild fills the layer's tree according to mode and may store a component in
         // match.result.
         if(focused.processChild(layer.tree, mode, match) == null)
            return null;
         else {
            layer.history.pop();
            (new ActionSequencer(layer)).placeObject(renderer, 
                  positionDelta, 100, 1.0, null, 0, registry, false);
            // Focus goes to the component the lookup found, or, when none was stored, moves with
            // focusDirection(1, 0).
            if(match.result != null)
               layer.history.focusItem(match.result);
            else
               layer.history.focusDirection(1, 0);
            System.currentTimeMillis();
            return layer;
         }
      }
   }
}
