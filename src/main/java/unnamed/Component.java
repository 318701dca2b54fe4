/*
 * Holds one node of a tree that pairs a source span (startPos to endPos) and a bit set of flags
 * with the rectangles and bitmaps used to size and draw it. Children live in a lazily created
 * Vector whose length is tracked in childCount, and addChild, setParent and setRoot keep each
 * node's parent and root links in step. Layout runs as measure, then layoutChildren, then render:
 * measure either adopts a cached bitmap, keyed by the node's path and the context's cacheKey, or
 * recurses into children. layoutChildren then commits layoutBounds into bounds and cachedBounds
 * and moves any bitmap into lastSnapshot, which render draws instead of recursing. The root
 * ProjectView is shared by the whole tree, supplying the bitmap cache, the visibility history and
 * the repaint listener.
 */
package unnamed;

import java.util.Vector;

//A representation of a parse node.
public class Component {
       
      /**
       * Owning view, shared by every node of a tree: addChild copies the parent's root into the
       * child, and setRoot pushes a new one down through all descendants.
       */
      public ProjectView root;
 
      /**
       * Null only for the top node, where getAbsoluteX/getAbsoluteY return 0 and getPath returns
       * the empty string.
       */
      public Component parent;
 
      /**
       * Compared against 2, 3, 4 and 7 in the size lookups, isCollapsible, createSnapshot and
       * layoutChildren, and part of equals together with the span.
       */
      public final int kind;
 
      /**
       * findAt treats the span as half open, so a node covers startPos up to endPos minus one;
       * both start at -1 until set.
       */
      public int startPos;
 
      public int endPos;
 
      /**
       * Created by the first addChild and set back to null by removeChildren, so null means no
       * children.
       */
      public Vector children;
 
      /**
       * Kept equal to children.size() by addChild and removeChildren; loops read it instead of the
       * Vector size.
       */
      public int childCount = 0;
 
      /**
       * hasFlag tests a whole mask, so every bit of the mask must be set for a match.
       */
      public int flags;
 
      public String name;
 
      public String title;
 
      /**
       * -1 means unset, in which case getFixedWidth looks it up on the ancestors; fixedHeight
       * works the same way but is written only through setFixedHeight.
       */
      public int fixedWidth;
      private int fixedHeight;
 
      /**
       * Rectangle reported while measuring or with no context; applyLayout copies layoutBounds
       * into it.
       */
      public Rect bounds;
 
      /**
       * Working rectangle filled by measure, setLayoutPosition and setBounds, and zeroed by reset.
       */
      public Rect layoutBounds;
 
      /**
       * Last committed layout outside measuring; getEffectiveBounds prefers it over bounds once it
       * exists.
       */
      private Rect cachedBounds;
 
      /**
       * Bitmap adopted during measure; while flag 8192 is also set, getWidth and getHeight report
       * its size instead of layoutBounds.
       */
      public BitmapImage snapshot;
 
      /**
       * Bitmap that render draws in place of recursing; layoutChildren fills it from snapshot or
       * clears it.
       */
      public BitmapImage lastSnapshot;
 
      /**
       * Subtracted from layoutBounds.width in layoutChildren to find the extra width shifted onto
       * children whose fixed width is 1 or 2.
       */
      public int slack;
 
      /**
       * getPreferredSize falls back to Dimension.ORIGIN when this is null; layoutChildren clears
       * it at the end of each pass.
       */
      public Dimension preferredSize;

      /**
       * Filled once by the static initializer at the bottom of the class.
       */
      public static Class ownClass;
 
      /**
       * Starts detached with no children, span and fixed sizes at -1 and empty rectangles;
       * cachedBounds stays null, so getEffectiveBounds returns bounds until a layout is committed.
       */
      public Component (int n, int f) {
    	  
            this.kind = n;
            flags = f;
            this.root = null;
            this.parent = null;
            this.startPos = -1;
            this.endPos = -1;
            this.name = null;
            this.title = null;
            this.fixedWidth = -1;
            this.fixedHeight = -1;
            this.bounds = new Rect();
            this.layoutBounds = new Rect();
            this.cachedBounds = null;
            this.snapshot = null;
            this.lastSnapshot = null;
      }
 
      /**
       * Copies one node only: the copy has no parent and no children, and slack and preferredSize
       * are left at their defaults. Rectangles are duplicated, so laying out the copy does not
       * move the original, while both snapshot fields are shared by reference.
       */
      public Component(final Component component) {
    	  
            this.parent = null;
            this.root = component.root;
            this.kind = component.kind;
            this.flags = component.flags;
            this.startPos = component.startPos;
            this.endPos = component.endPos;
            this.name = component.name;
            this.title = component.title;
            this.fixedWidth = component.fixedWidth;
            this.fixedHeight = component.fixedHeight;
            this.bounds = ((component.bounds == null) ? null : new Rect(component.bounds));
            this.layoutBounds = ((component.layoutBounds == null) ? null : new Rect(component.layoutBounds));
            this.cachedBounds = ((component.cachedBounds == null) ? null : new Rect(component.cachedBounds));
            this.snapshot = component.snapshot;
            this.lastSnapshot = component.lastSnapshot;
      }
 
      /**
       * Recurses through every descendant, whereas addChild sets only the direct child's root.
       */
      public final void setRoot(final ProjectView root) {
            this.root = root;
            if (this.children != null) {
                  for (int childCount = this.childCount, i = 0; i < childCount; ++i) {
                        this.getChild(i).setRoot(root);
                  }
            }
      }
      
      /**
       * Overridable, so copyTree builds each level with whatever type the subclass's copy returns.
       */
      public Component copy() {
            return new Component(this);
      }
 
      /**
       * Children are copied in depth-first order. A ContainerBox copy takes them as table cells, so
       * each child must copy to a TableCell.
       */
      public Component copyTree() throws CodedException {
            // The copy starts detached; each child copy gets its parent and root from the addCell
            // or addChild call that attaches it.
            final Component copy = this.copy();
            if (this.children != null) {
                  for (int childCount = this.childCount, i = 0; i < childCount; ++i) {
                        final Component child = (Component) this.children.elementAt(i);
                        if (copy instanceof ContainerBox) {
                              ((ContainerBox)copy).addCell((TableCell)child.copyTree());
                        }
                        else {
                              copy.addChild(child.copyTree());
                        }
                  }
            }
            return copy;
      }
 
      /**
       * Walks from this node up through parents and returns the first fixedWidth other than -1. A
       * node of kind 2, 7 or 3 is checked itself but ends the climb, and 0 is returned when
       * nothing is found. Example: a node at -1 whose parent, of kind 5, holds 40 yields 40; a
       * node of kind 2 at -1 yields 0.
       */
      public final int getFixedWidth() {
            Component component = this;
            do {
                  if (component.fixedWidth != -1) {
                        return component.fixedWidth;
                  }
                  if (component.kind == 2 || component.kind == 7 || component.kind == 3) {
                        component = null;
                  }
                  else {
                        component = component.parent;
                  }
            } while (component != null);
            return 0;
      }
 
      /**
       * Only way to set fixedHeight after construction, since the field is private.
       */
      public final void setFixedHeight(final int fixedHeight) {
            this.fixedHeight = fixedHeight;
      }

      /**
       * Same climb as getFixedWidth, over fixedHeight: the first value other than -1 wins, kinds
       * 2, 7 and 3 end the climb, and 0 is the fallback.
       */
      public final int getFixedHeight() {
            Component component = this;
            do {
                  if (component.fixedHeight != -1) {
                        return component.fixedHeight;
                  }
                  if (component.kind == 2 || component.kind == 7 || component.kind == 3) {
                        component = null;
                  }
                  else {
                        component = component.parent;
                  }
            } while (component != null);
            return 0;
      }
 
      /**
       * For TextItem and TextLabelNode nodes, four specific masks are answered by the parent, so
       * those bits are read from the enclosing node. Otherwise all bits of n must be set: with
       * flags 6, mask 2 gives true and mask 3 gives false.
       */
      public boolean hasFlag(final int n) {
            if (((this instanceof TextItem) || this instanceof TextLabelNode) && (n == 262144 || n == 8388608 || n == 16777216 || n == 33554432)) {
                  return this.parent.hasFlag(n);
            }
            if ((this.flags & n) == n) {
                  return true;
            }
            return false;
      }
 
      /**
       * Acts only when some bit of n is missing, so a repaint is requested only on an actual
       * change. When b is true, root must be set, and the node's absolute bounds are sent to the
       * root's listener if one exists.
       */
      public final void setFlag(final int n, final boolean b) {
            if ((this.flags & n) != n) {
                  this.flags |= n;
                  if (b && this.root.listener != null) {
                        final Rect absoluteBounds = this.getAbsoluteBounds();
                        this.root.listener.repaintRegion(this.root, absoluteBounds);
                  }
            }
      }
 
      /**
       * Starts with the node passed in, not its parent, and sets the flag on each ancestor up to
       * the top node.
       */
      public static final void setFlagUpward(Component parent, final int flag, final boolean b) {
            while (parent != null) {
                  parent.setFlag(flag, b);
                  parent = parent.parent;
            }
      }
 
      /**
       * Counts the nodes that carry the mask and have no counted node below them: a node counts
       * itself only when none of its descendants counted. Example: a flagged node with two flagged
       * children gives 2, not 3; with unflagged children it gives 1. The test reads flags
       * directly, so the TextItem delegation in hasFlag does not apply here.
       */
      private static int countFlaggedDescendants(final Component component, final int n) {
            int n2 = 0;
            for (int i = 0; i < component.childCount; ++i) {
                  n2 += countFlaggedDescendants(component.getChild(i), n);
            }
            if (n2 == 0) {
                  if ((component.flags & n) == n) {
                        return 1;
                  }
                  return 0;
            }
            else {
                  return n2;
            }
      }
 
      /**
       * Text nodes count from their parent, matching the way hasFlag delegates for them.
       */
      public final int countFlagged(final int n) {
            if (this instanceof TextItem || this instanceof TextLabelNode) {
                  return countFlaggedDescendants(this.parent, n);
            }
            return countFlaggedDescendants(this, n);
      }
 
      /**
       * Does nothing when the node or its parent is null.
       */
      public static final void setFlagOnParent(final Component component, final int n, final boolean b) {
            if (component != null && component.parent != null) {
                  component.parent.setFlag(n, b);
            }
      }
 
      /**
       * Unlike setFlag, acts when any bit of n is set, then clears all of them; repainting follows
       * the same rule as setFlag.
       */
      public final void clearFlag(final int n, final boolean b) {
            if ((this.flags & n) != 0x0) {
                  this.flags &= ~n;
                  if (b && this.root.listener != null) {
                        final Rect absoluteBounds = this.getAbsoluteBounds();
                        this.root.listener.repaintRegion(this.root, absoluteBounds);
                  }
            }
      }
 
      /**
       * Returns null when there are no children; an index outside 0 to childCount-1 throws from
       * Vector.elementAt.
       */
      public final Component getChild(final int n) {
            if (this.children != null) {
                  return (Component) this.children.elementAt(n);
            }
            return null;
      }
 
      public final void removeChildren() {
            if (this.children != null) {
                  this.children.removeAllElements();
                  this.children = null;
                  this.childCount = 0;
            }
      }
 
      /**
       * Appends without checking for duplicates, so adding the same node twice lists it twice and
       * counts it twice. Only the direct child's root is updated; its own descendants keep theirs
       * until setRoot is called.
       */
      public final void addChild(final Component parent) {
            if (this.children == null) {
                  this.children = new Vector();
            }
            ++this.childCount;
            parent.parent = this;
            parent.root = this.root;
            this.children.addElement(parent);
      }
 
      public final Rect getAbsoluteBounds() {
            return this.getAbsoluteBounds(null);
      }
 
      /**
       * Position sums each ancestor's left and top below the top node, whose own offset is
       * ignored; size is this node's bounds for the same context. Example: a child at left 10
       * holding a grandchild at left 5 puts the grandchild at x 15.
       */
      public final Rect getAbsoluteBounds(final LayoutContext layoutContext) {
            final int absoluteX = this.getAbsoluteX(layoutContext);
            final int absoluteY = this.getAbsoluteY(layoutContext);
            return new Rect(absoluteX, absoluteY, this.getBounds(layoutContext).width, this.getBounds(layoutContext).height);
      }
 
      public final Rect getBounds() {
            return this.getBounds(null);
      }
 
      /**
       * A null context, or one that is measuring, sees bounds; otherwise the committed layout from
       * getEffectiveBounds is used.
       */
      public final Rect getBounds(final LayoutContext layoutContext) {
            if (layoutContext == null || layoutContext.isMeasuring()) {
                  return this.bounds;
            }
            return this.getEffectiveBounds();
      }
 
      /**
       * Writes cachedBounds as well, so setCachedBounds or a committed layout must have created it
       * first.
       */
      public final void setPosition(final int left, final int top) {
            this.bounds.left = left;
            this.bounds.top = top;
            this.cachedBounds.left = left;
            this.cachedBounds.top = top;
      }
 
      /**
       * Turns a rectangle relative to this node into absolute coordinates; toLocalBounds below is
       * its inverse. Example: with the node at absolute (15, 20), a rect at (3, 4) becomes (18,
       * 24), and toLocalBounds maps it back to (3, 4).
       */
      public final Rect offsetBounds(final Rect rect, final LayoutContext layoutContext) {
            final int absoluteX = this.getAbsoluteX(layoutContext);
            final int absoluteY = this.getAbsoluteY(layoutContext);
            final Rect rect2 = new Rect();
            rect2.left = absoluteX + rect.left;
            rect2.top = absoluteY + rect.top;
            rect2.width = rect.width;
            rect2.height = rect.height;
            return rect2;
      }
 
      public final Rect toLocalBounds(final Rect rect, final LayoutContext layoutContext) {
            final int absoluteX = this.getAbsoluteX(layoutContext);
            final int absoluteY = this.getAbsoluteY(layoutContext);
            final Rect rect2 = new Rect();
            rect2.left = rect.left - absoluteX;
            rect2.top = rect.top - absoluteY;
            rect2.width = rect.width;
            rect2.height = rect.height;
            return rect2;
      }
 
      /**
       * Only a node with no children and flag 16384 is exported; in every other case, and when
       * export throws CodedException, the result is the empty string.
       */
      public final String describe(final ProjectView projectView) {
            String exportToString = "";
            if (this.childCount > 0) {
                  return exportToString;
            }
            if (!this.hasFlag(16384)) {
                  return exportToString;
            }
            try {
                  exportToString = projectView.exportToString(this);
            }
            catch (CodedException ex) {}
            return exportToString;
      }
 
      /**
       * Text nodes delegate to their parent. Without flag 262144, or if collection throws
       * CodedException, a new empty Vector is returned.
       */
      public final Vector collectItems(final ProjectView projectView) {
            if (this instanceof TextItem || this instanceof TextLabelNode) {
                  return this.parent.collectItems(projectView);
            }
            Vector collectNodes = new Vector();
            if (!this.hasFlag(262144)) {
                  return collectNodes;
            }
            try {
                  collectNodes = projectView.collectNodes(this);
            }
            catch (CodedException ex) {}
            return collectNodes;
      }
 
      /**
       * Depth first, returns the deepest node whose half-open span contains n, taking the first
       * child that matches. When no child contains n, this node itself is returned. Example: a
       * node spanning 0 to 10 with children 0 to 4 and 6 to 10 returns itself for n = 5.
       */
      public final Component findAt(final int n) {
            if (n < this.startPos) {
                  return null;
            }
            if (n >= this.endPos) {
                  return null;
            }
            if (this.childCount == 0) {
                  return this;
            }
            for (int childCount = this.childCount, i = 0; i < childCount; ++i) {
                  final Component component;
                  if ((component = this.getChild(i).findAt(n)) != null) {
                        return component;
                  }
            }
            return this;
      }
 
      /**
       * Preorder search that returns the first node whose name equals the argument; a null
       * argument matches nothing.
       */
      public final Component findByName(final String anObject) {
            if (anObject == null) {
                  return null;
            }
            if (this.name != null && anObject.equals(this.name)) {
                  return this;
            }
            for (int childCount = this.childCount, i = 0; i < childCount; ++i) {
                  final Component component;
                  if ((component = this.getChild(i).findByName(anObject)) != null) {
                        return component;
                  }
            }
            return null;
      }
 
      /**
       * Base version returns null.
       */
      public Component processChild(final Component component, final int n, final Object o) throws CodedException {
            return null;
      }

      /**
       * Preorder collection of nodes carrying the mask. When b is false, the search stops below a
       * flagged node, so only the topmost flagged nodes are returned. Example: flagged A with
       * flagged child B gives [A, B] for true and [A] for false; unflagged nodes always search
       * their children.
       */
      public final Vector collectFlagged(final int n, final boolean b) {
            final Vector vector = new Vector();
            boolean b2 = true;
            if (this.hasFlag(n)) {
                  vector.addElement(this);
                  b2 = b;
            }
            if (b2) {
                  for (int childCount = this.childCount, i = 0; i < childCount; ++i) {
                        final Component component;
                        final Vector collectFlagged = (component = this.getChild(i)).collectFlagged(n, b);
                        for (int size = collectFlagged.size(), j = 0; j < size; ++j) {
                              vector.addElement(collectFlagged.elementAt(j));
                        }
                  }
            }
            return vector;
      }
 
      /**
       * Leaves the decision to the layout manager, BoundsChecker by default.
       */
      public final boolean isAllowed(final LayoutContext layoutContext) {
            return this.getLayoutManager().canLayout(this, layoutContext);
      }
 
      public boolean isExpandable() {
            return false;
      }
 
      /**
       * True only with flag 16384 set, flag 32768 clear and a kind other than 2 or 4.
       */
      public final boolean isCollapsible() {
            if (!this.hasFlag(16384)) {
                  return false;
            }
            if (this.hasFlag(32768)) {
                  return false;
            }
            switch (this.kind) {
                  case 2:
                  case 4: {
                        return false;
                  }
                  default: {
                        return true;
                  }
            }
      }
 
      /**
       * Changes the rectangle passed in through inflate(1, 1) and returns that same object.
       */
      public static Rect insetBounds(final Rect rect) {
            rect.inflate(1, 1);
            return rect;
      }
 
      /**
       * Draws in the node's local coordinates: two olive rectangles at the edge and one white one
       * inset by 2.
       */
      public void paintBorder(final LayoutContext layoutContext) {
            final int width = this.getBounds(layoutContext).width;
            final int height = this.getBounds(layoutContext).height;
            layoutContext.renderer.setColor(Colors.oliveYellow);
            layoutContext.renderer.drawRect(0, 0, width, height);
            layoutContext.renderer.drawRect(1, 1, width - 2, height - 2);
            layoutContext.renderer.setColor(Colors.highlightWhite);
            layoutContext.renderer.drawRect(2, 2, width - 4, height - 4);
      }
 
      public LayoutCallback getLayoutManager() {
            return BoundsChecker.getInstance();
      }
 
      public FocusMover getHandler() {
            return null;
      }
 
      /**
       * Base version is true only when every descendant reports true, so a node without children
       * is true; measure builds a bitmap only when this is false.
       */
      public boolean isFullyMeasured(final LayoutContext layoutContext) {
            for (int i = 0; i < this.childCount; ++i) {
                  if (!this.getChild(i).isFullyMeasured(layoutContext)) {
                        return false;
                  }
            }
            return true;
      }
 
      public final BitmapImage getSnapshot(final LayoutContext layoutContext) throws CodedException {
            return this.findSnapshot(layoutContext, false);
      }
 
      /**
       * Passing true skips the cache lookup and always renders a new bitmap; the cache key is the
       * node's path plus the context's cacheKey.
       */
      public final BitmapImage findSnapshot(final LayoutContext layoutContext, final boolean b) throws CodedException {
            BitmapImage bitmapImage = null;
            final String path = this.getPath();
            if (!b) {
                  bitmapImage = this.root.layout.lookup(path, layoutContext.cacheKey);
            }
            if (bitmapImage == null) {
                  bitmapImage = this.createSnapshot(layoutContext);
            }
            return bitmapImage;
      }
 
      /**
       * A kind 3 node below depth 0 uses altScale, all others use scale; both sides come from the
       * committed layout.
       */
      public final BitmapImage createSnapshot(final LayoutContext layoutContext) throws CodedException {
            double scale;
            if (this.kind == 3 && layoutContext.depthOf(this) > 0) {
                  scale = layoutContext.altScale;
            }
            else {
                  scale = layoutContext.scale;
            }
            return ComponentScaler.renderScaled(this, layoutContext, computeDimension(this.getEffectiveBounds().width, scale), computeDimension(this.getEffectiveBounds().height, scale));
      }
 
      /**
       * A size of 0 or less is treated as 1 before scaling, and a scaled result of 0 or less gives
       * 0. Example: 18 becomes 16, 23 becomes 20, and 16 stays 16.
       */
      public static int computeDimension(final int a, final double n) throws CodedException {
            final int max = Math.max(1, a);
            int scale;
            if ((scale = ScaleUtil.scale(max, n)) <= 0) {
                  return 0;
            }
            // sizes above 16 are rounded down to a multiple of 4
            if (scale > 16) {
                  scale = scale / 4 * 4;
            }
            return scale;
      }
 
      /**
       * Falls back to bounds until a layout has been committed.
       */
      public final Rect getEffectiveBounds() {
            if (this.cachedBounds == null) {
                  return this.bounds;
            }
            return this.cachedBounds;
      }
 
      /**
       * Always copies the values, so the argument is never shared with cachedBounds.
       */
      public final void setCachedBounds(final Rect rect) {
            if (this.cachedBounds == null) {
                  this.cachedBounds = new Rect(rect);
            }
            else {
                  this.cachedBounds.copyFrom(rect);
            }
      }
 
      /**
       * b is whether the context is measuring; while measuring only bounds is updated and the
       * committed layout stays as it was.
       */
      public final void applyLayout(final boolean b) {
            this.bounds.copyFrom(this.layoutBounds);
            if (!b) {
                  this.setCachedBounds(this.layoutBounds);
            }
      }
 
      /**
       * Attaching through addChild also replaces this node's root with the parent's; passing null
       * clears only the parent field.
       */
      public final void setParent(final Component parent, final int startPos) {
            this.parent = parent;
            this.startPos = startPos;
            if (this.parent != null) {
                  this.parent.addChild(this);
            }
      }
 
      /**
       * Insets the laid-out bounds by the margin on every side.
       */
      public final void applyMargin(final int margin) {
            this.layoutBounds.inflate(-margin, -margin);
      }

      public void setEndPos(final int endPos) throws CodedException {
            this.endPos = endPos;
      }
 
      /**
       * Clears flag 8192, then tries to adopt a bitmap for this node; with a bitmap, its size is
       * used and the children are not measured at all. enter and exit bracket the work so the
       * context can track depth.
       */
      public void measure(final LayoutContext layoutContext) throws CodedException {
            layoutContext.enter(this);
            this.clearFlag(8192, false);
            boolean b = false;
            if (this.needsSnapshot()) {
                  // Cache lookup for nodes that ask for one; b records that the cache was already
                  // tried, so findSnapshot below goes straight to rendering.
                  this.snapshot = this.root.layout.lookup(this.getPath(), layoutContext.cacheKey);
                  b = true;
            }
            // A new bitmap is made only while measuring, for a node the history reports visible,
            // and only when some descendant is not fully measured.
            if (this.snapshot == null && layoutContext.isMeasuring() && this.root.history.isVisible(this) && !this.isFullyMeasured(layoutContext)) {
                  this.snapshot = this.findSnapshot(layoutContext, b);
            }
            // Flag 8192 marks the node as sized from the bitmap, which getWidth, getHeight, paint
            // and layoutChildren check; the bitmap is written back to the cache under the same
            // key.
            if (this.snapshot != null) {
                  this.setFlag(8192, false);
                  this.setLayoutPosition(this.snapshot.getSize().x, this.snapshot.getSize().y, layoutContext);
                  this.root.layout.store(this.snapshot, this.getPath(), layoutContext.cacheKey, false);
            }
            else if (this.children != null) {
                  for (int childCount = this.childCount, i = 0; i < childCount; ++i) {
                        this.getChild(i).measure(layoutContext);
                  }
            }
            layoutContext.exit(0);
      }
 
      /**
       * Base version grows layoutBounds to the given size through expandTo; layoutAt calls it
       * directly.
       */
      public void setLayoutPosition(final int n, final int n2, final LayoutContext layoutContext) {
            this.layoutBounds.expandTo(n, n2);
      }
 
      public void layoutAt(final int n, final int n2, final LayoutContext layoutContext) {
            this.setLayoutPosition(n, n2, layoutContext);
      }
 
      /**
       * Size comes from getWidth and getHeight, so a node measured from a bitmap reports the
       * bitmap's size.
       */
      public Dimension getActualSize(final LayoutContext layoutContext) {
            final int width = this.getWidth();
            final int height = this.getHeight();
            return new Dimension(width, height);
      }

      /**
       * The bitmap size is used only when both flag 8192 and a snapshot are present; getHeight
       * follows the same rule.
       */
      public final int getWidth() {
            if (this.hasFlag(8192) && this.snapshot != null) {
                  return this.snapshot.getSize().x;
            }
            return this.layoutBounds.width;
      }

      public final int getHeight() {
            if (this.hasFlag(8192) && this.snapshot != null) {
                  return this.snapshot.getSize().y;
            }
            return this.layoutBounds.height;
      }
 
      public Dimension getPreferredSize(final LayoutContext layoutContext) {
            if (this.preferredSize == null) {
                  return Dimension.ORIGIN;
            }
            return this.preferredSize;
      }
 
      /**
       * Recursive; zeroes layoutBounds, drops the bitmap and clears flag 8192 without requesting a
       * repaint.
       */
      public final void reset() {
            this.layoutBounds.set(0, 0, 0, 0);
            this.snapshot = null;
            this.clearFlag(8192, false);
            for (int childCount = this.childCount, i = 0; i < childCount; ++i) {
                  this.getChild(i).reset();
            }
      }
 
      /**
       * A node measured from a bitmap places itself at (n, n2) with the bitmap's size; any other
       * node is handed to its renderer.
       */
      public void paint(final LayoutContext layoutContext, final int n, final int n2) throws CodedException {
            layoutContext.enter(this);
            if (this.hasFlag(8192) && this.snapshot != null) {
                  this.setBounds(n, n2, this.snapshot.getSize().x, this.snapshot.getSize().y, layoutContext);
            }
            else {
                  this.getRenderer().selectionAdded(this, layoutContext, n, n2);
            }
            layoutContext.exit(0);
      }

      public SelectionListener getRenderer() {
            return ColumnLayout.getInstance();
      }

      public int getLayer() {
            return 2;
      }

      /**
       * Only layoutBounds changes; bounds picks it up at the next applyLayout.
       */
      public void setBounds(final int n, final int n2, final int n3, final int n4, final LayoutContext layoutContext) {
            this.layoutBounds.set(n, n2, n3, n4);
      }
 
      /**
       * Moves children to absorb spare width, commits this node's layout, lays out the children
       * and commits again.
       */
      public void layoutChildren(final LayoutContext layoutContext) throws CodedException {
            layoutContext.enter(this);
            final int childCount = this.childCount;
            if (!this.hasFlag(8192) && this.getRenderer().size() == 0 && this.kind != 7 && this.slack != 0) {
                  // Spare width is layoutBounds.width minus slack; a child whose inherited fixed
                  // width is 2 moves by half of it and one whose value is 1 by all of it. Example:
                  // width 100 and slack 40 give 60, so a child at left 10 moves to 40 or to 70.
                  // The loop stops at the first child that would go from a positive left to a
                  // negative one.
                  for (int n = this.layoutBounds.width - this.slack, n2 = 0; n2 < childCount; ++n2) {
                        Component o;
                        if ((o = this.getChild(n2)).getFixedWidth() == 2 || o.getFixedWidth() == 1) {
                              final int left = o.layoutBounds.left;
                              final int n3;
                              if ((n3 = left + ((o.getFixedWidth() == 2) ? (n / 2) : n)) < 0 && o.layoutBounds.left > 0) {
                                    break;
                              }
                              o.layoutBounds.left = n3;
                        }
                  }
            }
            // Committed before recursing so the children's absolute positions use this node's new
            // bounds.
            this.applyLayout(layoutContext.isMeasuring());
            if (!this.hasFlag(8192)) {
                  for (int i = 0; i < childCount; ++i) {
                        this.getChild(i).layoutChildren(layoutContext);
                  }
                  if (this.kind == 2) {
                        this.getRenderer().selectionRemoved(this, layoutContext, this.layoutBounds.left, this.layoutBounds.top);
                  }
                  // Committed again to pick up anything the children or the kind 2 renderer call
                  // changed in layoutBounds.
                  this.applyLayout(layoutContext.isMeasuring());
                  if (!layoutContext.isMeasuring()) {
                        this.setCachedBounds(this.bounds);
                  }
                  // With no bitmap to show, render must recurse into the children.
                  this.lastSnapshot = null;
            }
            else if (this.snapshot != null) {
                  // The bitmap moves to lastSnapshot for render, and snapshot is emptied so the
                  // next measure looks it up again.
                  this.lastSnapshot = this.snapshot;
                  this.snapshot = null;
            }
            this.preferredSize = null;
            layoutContext.exit(0);
      }
 
      /**
       * A node outside the context's clip is skipped before enter, so no exit is needed for it.
       * Otherwise lastSnapshot is drawn unless the context state is 11, and the children are
       * rendered only when there is no bitmap.
       */
      public void render(final LayoutContext layoutContext) throws CodedException {
            if (layoutContext.clip() != null && !layoutContext.clip().intersects(this.getAbsoluteBounds(layoutContext))) {
                  return;
            }
            layoutContext.enter(this);
            final Rect rect = new Rect(this.getBounds(layoutContext));
            if (this.lastSnapshot != null && layoutContext.getState() != 11) {
                  // A bitmap smaller than the bounds cannot cover them, so the background is
                  // filled first.
                  if (this.lastSnapshot.getSize().x < rect.width || this.lastSnapshot.getSize().y < rect.height) {
                        this.beginFrame(layoutContext, rect, true);
                  }
                  layoutContext.renderer.drawImage(0, 0, this.lastSnapshot);
                  if (layoutContext.isDebug()) {
                        this.paintBorder(layoutContext);
                  }
                  layoutContext.exit(0);
            }
            else {
                  final boolean beginFrame = this.beginFrame(layoutContext, rect, false);
                  if (this.childCount > 0) {
                        for (int i = 0; i < this.childCount; ++i) {
                              ((Component)this.children.elementAt(i)).render(layoutContext);
                        }
                  }
                  if (layoutContext.isDebug() && beginFrame) {
                        this.paintBorder(layoutContext);
                  }
                  layoutContext.exit(0);
            }
      }

      /**
       * Returns false only for a collapsible node in debug mode when b is false, after setting the
       * border and text colors; render then paints the debug border. The fill covers width+1 by
       * height+1 from x 0, or for a TableCell with an embedded object the width alone from x 1.
       * Example: width 50 fills 51 columns from 0, or 50 columns from 1.
       */
      public final boolean beginFrame(final LayoutContext layoutContext, final Rect rect, final boolean b) {
            boolean black = true;
            if (layoutContext.isDebug() && this.isCollapsible() && !b) {
                  layoutContext.setBorderColor(Colors.oliveYellow);
                  layoutContext.setTextColor(Colors.textBlack);
                  black = false;
            }
            final int flags;
            // The value 251658240 from getBackColor means no background fill.
            if ((flags = layoutContext.getBackColor()) != 251658240) {
                  layoutContext.renderer.setColor(flags);
                  int n = 0;
                  int n2 = rect.width + 1;
                  final TableCell tableCell;
                  if (this instanceof TableCell && (tableCell = (TableCell)this).hasEmbeddedObject()) {
                        n = 1;
                        n2 = rect.width;
                  }
                  layoutContext.renderer.fillRect(n, 0, n2, rect.height + 1);
            }
            return black;
      }
 
      public void onDraw(final LayoutContext layoutContext) {
      }

      /**
       * Visits in preorder: attach this node, visit each child, then leave.
       */
      public void accept(final NamedEntry namedEntry) throws CodedException {
            namedEntry.attach(this, false);
            for (int childCount = this.childCount, i = 0; i < childCount; ++i) {
                  this.getChild(i).accept(namedEntry);
            }
            namedEntry.leave(0);
      }
 
      /**
       * Builds dot-separated child indexes from the top node, whose path is the empty string; the
       * second child of the first child gives "0.1". Reordering children changes the path and so
       * the cache key. A node missing from its parent's list yields "e".
       */
      public final String getPath() {
            if (this.parent != null && this.parent.children != null) {
                  int n = -1;
                  for (int childCount = this.parent.childCount, i = 0; i < childCount; ++i) {
                        if (this == this.parent.children.elementAt(i)) {
                              n = i;
                              break;
                        }
                  }
                  if (n == -1) {
                        return "e";
                  }
                  String path = this.parent.getPath();
                  if (path.length() > 0) {
                        path = path + ".";
                  }
                  return path + Integer.toString(n);
            }
            else {
                  return "";
            }
      }
 
      public boolean needsSnapshot() {
            return false;
      }
 
      /**
       * Two nodes are equal when their span and kind match, whatever their children, bounds or
       * place in the tree.
       */
      public boolean equals(final Object o) {
            if (o instanceof Component) {
                  final Component component = (Component) o;
                  if (this.startPos == component.startPos && this.endPos == component.endPos && this.kind == component.kind) {
                        return true;
                  }
            }
            return false;
      }
 
      /**
       * Recursive sum up the parent chain; getAbsoluteY does the same with top.
       */
      private int getAbsoluteX(final LayoutContext layoutContext) {
            if (this.parent == null) {
                  return 0;
            }
            return this.parent.getAbsoluteX(layoutContext) + this.getBounds(layoutContext).left;
      }
 
      private int getAbsoluteY(final LayoutContext layoutContext) {
            if (this.parent == null) {
                  return 0;
            }
            return this.parent.getAbsoluteY(layoutContext) + this.getBounds(layoutContext).top;
      }
 
      /**
       * Turns ClassNotFoundException into NoClassDefFoundError carrying the same message.
       */
      public static Class classForName(final String name) {
            try {
                  return Class.forName(name);
            }
            catch (ClassNotFoundException ex) {
                  throw new NoClassDefFoundError(ex.getMessage());
            }
      }
      
      static {
            // Runs once when the class loads, leaving ownClass set to Component.
            if (Component.ownClass == null) {
                  Component.ownClass = Component.class;
            }
      }

}
