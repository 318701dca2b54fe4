package unnamed;

import java.util.Vector;

public class FocusManager {
    
    /*
     * The list of items that are currently visible. The index into this list
     * defines the item's position in the navigation order.
     */
    private Vector visibleItems;
    
    /*
     * List of items that the User can select out of. Every entry is also
     * contained in visibleItems.
     */
    private Vector selectableItems;
    
    /*
     * Items of kind 5, stored at their row index.
     */
    private Vector indexedItems;
    
    /*
     * Index of the focused item in visibleItems, or -1.
     */
    private int focusIndex;
    
    private ProjectView screen;
    
    /*
     * Name for the current set of selectable items.
     */
    public String name;
    
    public FocusManager(ProjectView screen) {
        this.screen = screen;
        focusIndex = -1;
        visibleItems = new Vector();
        selectableItems = new Vector();
        indexedItems = new Vector(20);
    }
    
    /*
     * Rebuild visibleItems based on current screen layout. Focus moves to the first
     * visible item.
     */
    public final void rebuildItemList() {
        visibleItems = new Vector();
        // The walk starts at the tree root as a top-level call, so the root itself is never added;
        // only its expandable children or their nested content are.
        visibleItems = collectFocusables(true, screen.tree, visibleItems);
        // When exactly one item is found, its children become the navigation list instead, so a
        // lone wrapper never takes focus on its own.
        if (visibleItems.size() == 1) {
            // A single top-level item: collect its children instead
            Component child = (Component) visibleItems.elementAt(0);
            visibleItems.removeAllElements();
            visibleItems = collectFocusables(true, child, visibleItems);
        }
        
        // Releases spare capacity left after addFocusable grew indexedItems to fit the highest row
        // index seen.
        indexedItems.trimToSize();
        
        // Option bit 2 is added by focusDirection, so focus is reapplied to the first item even
        // when focusIndex already equals 0.
        focusDirection(1, 0);
    }
    
    /**
     * Reorders visibleItems into reading order: top edge ascending, then left edge ascending for
     * items on the same top.
     */
    public final void sortItems() {
        int count = visibleItems.size();
        Component[] items = new Component [count];
        for (int i=0; i < count; i++) {
            items[i] = (Component)visibleItems.elementAt(i);
        }
        
        // Items with identical top and left compare as 0, so their relative order depends on
        // QuickSort and may change.
        QuickSort.sort(items, new ItemComparator() {
            // Compare by top first, then by left
            private boolean verticalFirst = true;
            public int compare(Object o, Object o2) {
                Component left = (Component)o;
                Component right = (Component)o2;
                
                int l1 = verticalFirst ? left.getAbsoluteBounds().top : left.getAbsoluteBounds().left;
                int r1 = verticalFirst ? right.getAbsoluteBounds().top : right.getAbsoluteBounds().left;
                if (l1 < r1) {
                    return -1;
                } else if (l1 > r1) {
                    return 1;
                } else {
                    int s1 = verticalFirst ? left.getAbsoluteBounds().left : left.getAbsoluteBounds().top;
                    int s2 = verticalFirst ? right.getAbsoluteBounds().left : right.getAbsoluteBounds().top;
                    if (s1 < s2) {
                        return -1;
                    } else if (s1 > s2) {
                        return 1;
                    } else {
                        return 0;
                    }
                }
            }
            public boolean equals(Object o) {
                return false;
            }
            
        });
        
        // Writing back by position keeps the Vector object itself, so references held elsewhere
        // see the new order.
        for (int i=0; i <count; i++) {
            visibleItems.setElementAt(items[i], i);
        }
    }
    
    /**
     * Get the item with focus.
     * @return object with focus, or null if FocusManager doesn't know.
     */
    public final Component getFocusedItem() {
        if (focusIndex >= 0 && focusIndex < visibleItems.size()) {
            return (Component) visibleItems.elementAt(focusIndex);
        }
        else {
            return null;
        }
    }
    
    /**
     * Indicate whether the specified object is in the list of visible items.
     * @param item object to check for visibility.
     * @return true if the object is visible.
     */
    public final boolean isVisible(Component item) {
        return visibleItems.contains(item);
    }
    
    /**
     * Indicate whether the specified object is in the list of selectable items
     * (e.g., given to FocusManager via setItems()).
     * @param item object to check for selectability.
     * @return true if the object is selectable.
     */
    public final boolean isSelectable(Component item) {
        return selectableItems.contains(item);
    }
    
    /**
     * Move focus to the first visible item if seekAhead is positive,
     * otherwise to the last one.
     */
    public final Component focusDirection(int seekAhead, int option) {
        if (visibleItems.isEmpty()) {
            return null;
        }
                
        // Index 0 for a positive seekAhead, size-1 otherwise; the list is known to be non-empty
        // here.
        return moveFocusTo((seekAhead > 0 ? 0 : (visibleItems.size() - 1)), seekAhead, (option | 2));
    }
    
    /**
     * Move focus to the neighbouring visible item in the direction indicated by
     * seekAhead. If wrap is set, focus wraps around to the other end of the list.
     */
    public final Component focusStep(int seekAhead, int option, boolean wrap) {
        if (visibleItems.isEmpty()) {
            return null;
        }
        
        // From focusIndex -1 (nothing focused) a forward step lands on 0 and a backward step on
        // -2, which only the wrap branch turns into the last index.
        int futureIndex = focusIndex + (seekAhead > 0 ? 1 : -1);
        if (wrap) {
            if (futureIndex < 0) {
                futureIndex = visibleItems.size() - 1;
            }
            if (futureIndex > visibleItems.size() - 1) {
                futureIndex = 0;
            }
        }
        else {
            // Without wrap, stepping past either end leaves focus unchanged and returns null.
            if (futureIndex < 0 || futureIndex > visibleItems.size() - 1) {
                return null;
            }
        }
        return moveFocusTo(futureIndex, seekAhead, (option | 2));
    }

    /**
     * Move focus along the y-axis in the direction indicated by dir.
     */
    public final Component focusVertically(int dir, int option) {
        // Vertical search reaches at most a quarter of the view height; scanForFocus halves this
        // again because it steps 2 pixels at a time.
        return findNearestFocus(screen.scroll.viewHeight / 4, 0, dir, option);
    }
    
    /**
     * Move focus along the x-axis in the direction indicated by dir.
     */
    public final Component focusHorizontally(int dir, int option) {
        // Horizontal search reaches half the view width, e.g. a width of 240 gives 120 steps of 2
        // pixels.
        return findNearestFocus(screen.scroll.viewWidth / 2, dir, 0, option);
    }
    
    /**
     * Probes outward from the focused item's edge for a different visible item and focuses it;
     * returns null when none is found within maxSteps.
     */
    private Component findNearestFocus(int maxSteps, int dx, int dy, int option) {
        if (visibleItems.isEmpty()) {
            return null;
        }
        int direction = 0;
        
        // Start search slightly offset from item with focus
        int stepX = 0;
        int stepY = 0;
        int searchY = 0;
        int searchX[] = null;
        
        // Assumes an item has focus and that it has a parent; with focusIndex -1 getFocusedItem
        // returns null and this throws.
        Rect current = getFocusedItem().getAbsoluteBounds();
        Rect parent = getFocusedItem().parent.getAbsoluteBounds();
        
        if (dx > 0) {
            direction = 1;
            stepX = 1;
            stepY = 0;
            searchX = new int[] { current.right() };
            // Probing 2 pixels below the top edge keeps the horizontal scan inside the row of the
            // current item.
            searchY = current.top + 2;
        }
        else if (dx < 0) {
            direction = -1;
            stepX = -1;
            stepY = 0;
            searchX = new int[] { current.left };
            searchY = current.top + 2;
        }
        else if (dy > 0) {
            direction = 1;
            stepX = 0;
            stepY = 1;
            // Vertical moves try four columns in turn: the item's own left edge, then the parent's
            // left, centre and right, so a target that is offset sideways is still found.
            searchX = new int[] { current.left, parent.left, (parent.left + (parent.width / 2)), (parent.left + parent.width) };
            searchY = (current.bottom() + 2);
        } else {
            // Direction stays 1 even for upward moves; only stepY is negative.
            direction = 1;
            stepX = 0;
            stepY = -1;
            searchX = new int[] { current.left, parent.left, (parent.left + (parent.width / 2)), (parent.left + parent.width) };
            searchY = (current.top - 2);
        }
        
        int newIndex = -1;
        for (int i=0; i < searchX.length; i++) {
            newIndex = scanForFocus(maxSteps, searchX[i], searchY, stepX, stepY);
            // Stops at the first column that finds an item other than the current one.
            if (isNewFocus(newIndex)) {
                break;
            }
        }
        // Failed to find something.  Abort
        if (!isNewFocus(newIndex)) {
            return null;
        }
        return moveFocusTo(newIndex, direction, (option | 2));
    }
    
    private int scanForFocus(int maxSteps, int x, int y, int stepX, int stepY) {
        // Search along edge until finding a focusable item
        int newIndex = -1;
        
        // Each step advances 2 pixels, so maxSteps / 2 iterations cover about maxSteps pixels; the
        // first point checked is 2 pixels past the start.
        for (int i=0; i < (maxSteps / 2) && !isNewFocus(newIndex); i++) {
            x += (2 * stepX);
            y += (2 * stepY);
            Component target;
            if ((target = findItemAt(x, y)) != null) {
                // A hit is mapped to its nearest visible ancestor, so a child under a visible
                // container still counts.
                newIndex = indexOfVisible(target);
            }
        }
        return newIndex;
    }
    
    /**
     * True only for a real index that differs from the current focus, so landing on the focused
     * item keeps the search going.
     */
    private boolean isNewFocus(int newIndex) {
        if (newIndex != -1 && newIndex != focusIndex) {
            return true;
        }
        else {
            return false;
        }
    }
    
    /**
     * Reapplies focus to the current item with bit 2 set, forcing the layout move even though the
     * index is unchanged.
     */
    public final void reselectCurrent() {
        if (focusIndex >= 0 && focusIndex < visibleItems.size()) {
            moveFocusTo(focusIndex, 1, 2);
        }
    }

    /**
     * Drops the items and the focus of the tree as it was, before a new tree is built and laid
     * out; rebuildItemList then fills the lists again.
     */
    public final void pop() {
        visibleItems = new Vector();
        selectableItems = new Vector();
        indexedItems = new Vector(20);
        focusIndex = -1;
    }

    /**
     * Move focus to the indicated object.
     * @param target object to focus.
     * @return the new focus object (null if the specified item isn't in the
     * collection of visible items).
     */
    public final Component focusItem(Component target) {
        return focusItemWith(target, 1, 2);
    }
    
    /**
     * Move focus to the indicated object.
     * @param target object to focus.
     * @return the new focus object (null if the specified item isn't in the
     * collection of visible items).
     */
    public final Component focusItemWith(Component target, int direction, int option) {
        int index = visibleItems.indexOf(target);
        if (index == -1) {
            return null;
        }
        else {
            return moveFocusTo(index, direction, option);
        }
    }
        
    /**
     * Specify the collection of things that the User can select.
     * @param selectable list of selectable items.
     */
    public final void setItems(Vector selectable, String keyword, boolean repaint) {
        // Repaints the old selectable items before they are replaced, so their highlight is
        // cleared.
        if (repaint && screen.listener != null) {
            notifyListener();
        }
        
        // The new list holds visible ancestors of the given items, without duplicates, so it can
        // be shorter than selectable.
        selectableItems = new Vector(selectable.size());
        for (int i=0; i < selectable.size(); i++) {
            addSelectable((Component) selectable.elementAt(i));
        }
        name = keyword;
        // Repaints again after the swap so the new selectable items are drawn.
        if (repaint && screen.listener != null) {
            notifyListener();
        }
    }
    
    /**
     * Get the number of selectable items the User has to choose from.
     * @return number of selectable items.
     */
    public final int getSelectableCount() {
        return selectableItems.size();
    }
        
    /**
     * Move focus to the first selectable item if direction is positive,
     * otherwise to the last one.
     */
    public final Component focusFirstSelectable(int direction, int option) {
        if (selectableItems.isEmpty()) {
            return null;
        }
        else {
            // Chooses by position in selectableItems, which follows the order the caller passed
            // in, not the visible order.
            int index = (direction > 0 ? 0 : (selectableItems.size() - 1));
            
            return focusItemWith((Component) selectableItems.elementAt(index),
            direction, (option | 2));
        }
    }
    
    /**
     * Move focus to the next selectable item. Will wrap around to the start
     * or end of the list if focus is on last or first items.
     */
    public final Component focusNextSelectable(int seekAhead, int option) {
        if (selectableItems.isEmpty()) {
            return null;
        }
        else {
            // The scan goes round visibleItems and returns null once it is back at the starting
            // focus, so the current item is never chosen again.
            int stopIndex = focusIndex;
            int canidateIndex = stopIndex;
            // With focusIndex -1 the stop index is never met, so the loop depends on some visible
            // item being selectable; setItems only stores visible items.
            do {
                canidateIndex = canidateIndex + (seekAhead > 0 ? 1 : -1);
                if (canidateIndex < 0) {
                    canidateIndex = (visibleItems.size() - 1);
                }
                if (canidateIndex > (visibleItems.size() - 1)) {
                    canidateIndex = 0;
                }
                if (canidateIndex == stopIndex) {
                    return null;
                }
            } while (!selectableItems.contains(visibleItems.elementAt(canidateIndex)));
            
            return focusItemWith((Component) visibleItems.elementAt(canidateIndex),
            seekAhead, (option | 2));
        }
    }
    
    /**
     * DFS of focusable items in the specified layer.
     */
    private Vector collectFocusables(boolean topLevel, Component item, Vector output) {
        // Depth-first search, in child order
        if (!topLevel && item.isExpandable()) {
            addFocusable(output, item);
        }
        else {
            // Search through children
            for (int i=0; i < item.childCount; i++) {
                Component child = item.getChild(i);
                if (child.isExpandable()) {
                    // Skips a kind 8 child only when its parent is a kind 4 FormField whose kind2
                    // is 5.
                    if (child.kind != 8 || item.kind != 4
                        || ((FormField)item).kind2 != 5) {
                        addFocusable(output, child);
                    }
                }
                else if (child.hasFlag(16384) ||
                    child.hasFlag(32768) ||
                    child.kind == 3 ||
                    child.kind == 7) {
                    output = collectFocusables(false, child, output);
                }
            }
        }
        return output;
    }
    
    private void addFocusable(Vector output, Component o) {
        output.addElement(o);
        // Kind 5 items are also kept in indexedItems at their row, growing it when needed; row -1
        // is not indexed.
        if (o.kind == 5) {
            int index = ((Hotspot)o).row;
            if (index != -1) {
                // The size must be at least index+1 before setElementAt; e.g. row 7 with size 3
                // grows the Vector to 8 slots, the new ones null.
                if (indexedItems.size() < (index + 1)) {
                    indexedItems.ensureCapacity(index + 1);
                    indexedItems.setSize(index + 1);
                }
                try {
                    indexedItems.setElementAt(o, index);
                }
                catch (ArrayIndexOutOfBoundsException q) {}
            }
        }
    }
    
    /**
     * Applies focus to desiredIndex and returns the focused item, or null for an out-of-range
     * index.
     */
    private Component moveFocusTo(int desiredIndex, int direction, int option) {
        if (desiredIndex < 0 || desiredIndex >= visibleItems.size()) {
            return null;
        }
        
        Component current = getFocusedItem();
        Component target = (Component) visibleItems.elementAt(desiredIndex);
        int startLeft = screen.scroll.offsetX;
        int startTop = screen.scroll.offsetY;
        boolean repaintSelection = false;
        // option bits: 1 repaint, 2 move even if already focused, 4 limit scrolling,
        // 8/16/32/64 the direction in which scrolling is limited
        if ((desiredIndex != focusIndex) ||
                ((option & 2) != 0)) {
            repaintSelection = target.getLayoutManager().fit(target, true, direction, false);
        }
        
        // With bit 4 the scroll caused by the move is capped at a quarter of the view, only along
        // the one axis set in bits 8..64, and only if the other axis did not scroll.
        if (repaintSelection && ((option & 4) != 0)) {
            // Limit the scrolling caused by the move to a quarter of the view
            int stepX = screen.scroll.viewWidth / 4;
            int stepY = screen.scroll.viewHeight / 4;
            int amountX = screen.scroll.offsetX - startLeft;
            int amountY = screen.scroll.offsetY - startTop;
            boolean scrolled = false;
            // Only one of bits 8, 16, 32 and 64 may be set; any combination matches no case and
            // leaves the scroll as it is.
            switch (option & 0x78) {
                case 8:
                    if (amountY > stepY && screen.scroll.offsetX == startLeft) {
                        scrolled = true;
                        screen.scroll.offsetY = startTop + stepY;
                    }
                    break;
                case 16:
                    if (amountY < -stepY && screen.scroll.offsetX == startLeft) {
                        scrolled = true;
                        screen.scroll.offsetY = startTop - stepY;
                    }
                    break;
                case 32:
                    if (amountX > stepX && screen.scroll.offsetY == startTop) {
                        scrolled = true;
                        screen.scroll.offsetX = startLeft + stepX;
                    }
                    break;
                case 64:
                    if (amountX < -stepX && screen.scroll.offsetY == startTop) {
                        scrolled = true;
                        screen.scroll.offsetX = startLeft - stepX;
                    }
                    break;
            }
            // When the scroll was capped, target becomes the old item, so the repaint below covers
            // that item only.
            if (scrolled) {
                target = current;
            }
        }
        
        // focusIndex is updated even when the scroll was capped, so the new index is kept.
        if (desiredIndex != focusIndex) {
            focusIndex = desiredIndex;
            if (screen.listener != null) {
                screen.listener.refreshView();
            }
        }
        
        if ((option & 1) != 0 && screen.listener != null) {
            if (repaintSelection) {
                screen.listener.repaintRegion(screen, null);
            }
            else if (target != current){
                if (target != null) {
                    Rect r = Component.insetBounds(target.getAbsoluteBounds());
                    screen.listener.repaintRegion(screen, r);
                }
                if (current != null) {
                    Rect r = Component.insetBounds(current.getAbsoluteBounds());
                    screen.listener.repaintRegion(screen, r);
                }
            }
        }
        return getFocusedItem();
    }
    
    private void addSelectable(Component item) {
        // Climbs to the nearest visible ancestor; items with none are dropped.
        while (item != null && !visibleItems.contains(item)) {
            // Move up hierarchy until hit item that is visible. Item will be null if is off-screen, and will not
            // be added to selectableList.
            item = item.parent;
        }
        
        if (item != null && !selectableItems.contains(item)) {
            selectableItems.addElement(item);
        }
    }

    private Component findItemAt(int x, int y) {
        for (int i = 0; i < visibleItems.size(); i++) {
            Component child = (Component) visibleItems.elementAt(i);
            
            // Half the item's layer value widens the hit box on every side; e.g. layer 6 widens it
            // by 3 pixels.
            int effect = child.getLayer();
            effect = effect / 2;
            
            // Tests run in list order, so the first overlapping item wins.
            if (y >= (child.getAbsoluteBounds().top - effect) && y < (child.getAbsoluteBounds().bottom() + effect)
                    && x >= (child.getAbsoluteBounds().left - effect ) && x < (child.getAbsoluteBounds().right() + effect)) {
                return child;
            }
        }
        return null;
    }
    
    /**
     * Returns the index of the item or of its nearest visible ancestor, or -1 once the parent
     * chain runs out.
     */
    private int indexOfVisible(Component item) {
        while (true) {
            int index = visibleItems.indexOf(item);
            if (item == null || index != -1) {
                return index;
            }
            item = item.parent;
        }
    }
    
    private void notifyListener() {
        for (int i=0; i < selectableItems.size(); i++) {
            Component t = (Component) selectableItems.elementAt(i);
            screen.listener.repaintRegion(screen, t.getAbsoluteBounds());
        }
    }

    /**
     * Returns null for an index outside indexedItems as well as for an empty slot.
     */
    public final Component getIndexedItem(int index) {
        try {
            return (Component) indexedItems.elementAt(index);
        }
        catch (java.lang.ArrayIndexOutOfBoundsException e) {
            return null;
        }
    }
    
    public static Class classRef;
    static {
        if (classRef == null) {
            classRef = FocusManager.class;
        }
    }
    
    public static Class loadClass(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException ex) {
            throw new java.lang.NoClassDefFoundError(ex.getMessage());
        }
    }
}
