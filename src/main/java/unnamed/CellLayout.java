/*
 * Splits a grid into four parts and decides whether its corner part scrolls. The main part is
 * top-left, the right part top-right, the bottom part bottom-left and the corner bottom-right.
 * computeOffsets sets offset, the size of the leading area, and bounds, a ScrollState for the
 * corner. getRegion, getEdgeFlags and tryResize read those fields, so they need a prior
 * computeOffsets that returned true. tryResize scrolls the state to reveal a cell, then
 * applyOffsets moves the parts to match.
 */
package unnamed;

public class CellLayout {

    /**
     * Grid whose parts are measured and moved.
     */
    private GridLayout cell;
    /**
     * x is the bottom part's width and y is the right part's height; this is null until
     * computeOffsets passes the corner check.
     */
    private Dimension offset;
    /**
     * Is non-null only after computeOffsets has returned true.
     */
    private ScrollState bounds;

    public static Class cellLayoutClass;

    public CellLayout(GridLayout cell) {
        this.cell = cell;
    }

    /**
     * @return <code>true</code> if the scroll state has been set up by computeOffsets().
     */
    public final boolean hasOverlay() {
        // computeOffsets clears bounds first and assigns it only on its success path, so this
        // reflects whether the last call succeeded.
        if (bounds != null) {
            return true;
        }
        return false;
    }

    public final boolean computeOffsets() {
        final Rect cellArea;
        final boolean editable;
        boolean vertical;
        boolean horizontal;
        final int halfHeight;
        final int halfWidth;
        final int cornerH;
        final int cornerW;
        int limitH;
        int limitW;
        // Both fields are reset so that a failed call leaves no stale scroll state behind.
        this.offset = null;
        this.bounds = null;

        // Without a right or bottom part, nothing lies beside the corner to scroll against.
        if (cell.rightPart == null && cell.bottomPart == null) {
            return false;
        }

        //
        // check whether the corner is editable or not
        //
        editable = cell.cornerPart.childCount > 0 && cell.cornerPart.getChild(0).isExpandable();
        // Scrolling applies only when the first child of the corner part is a cell of a grid table
        // (one without flag 4096).
        if (!editable) {
            return false;
        }

        this.offset = new Dimension();
        // The room left for the corner on each axis is the visible size minus one, minus the
        // leading part's size on that axis.
        limitW = this.cell.root.scroll.getVisibleRect().width - 1;
        limitH = this.cell.root.scroll.getVisibleRect().height - 1;

        if (cell.bottomPart != null) {
            this.offset.x = cell.bottomPart.layoutBounds.width;
            limitW -= this.offset.x;
        }
        if (cell.rightPart != null) {
            this.offset.y = cell.rightPart.layoutBounds.height;
            limitH -= this.offset.y;
        }

        // Half the visible size is the least room worth scrolling in; with less than that, the
        // corner is shown at full size.
        halfHeight = this.cell.root.scroll.getVisibleRect().height / 2;
        halfWidth = this.cell.root.scroll.getVisibleRect().width / 2;

        // For example, a visible height of 201 gives limitH 200 and halfHeight 100; a right part
        // 50 high leaves 150. A corner 300 high makes vertical true and keeps 150, while a corner
        // 120 high sets limitH to 120 and does not scroll.
        vertical = false;
        cornerH = cell.cornerPart.layoutBounds.height;
        if (cell.rightPart != null) {
            if (limitH < halfHeight) {
                limitH = cornerH;
            } else if (cornerH < limitH) {
                limitH = cornerH;
            } else {
                vertical = true;
            }
        }

        // The width follows the same three cases as the height above, driven by the bottom part.
        horizontal = false;
        cornerW = cell.cornerPart.layoutBounds.width;
        if (cell.bottomPart != null) {
            if (limitW < halfWidth) {
                limitW = cornerW;
            } else if (cornerW < limitW) {
                limitW = cornerW;
            } else {
                horizontal = true;
            }
        }

        //
        // Cancel if neither the bottom or right part have enough size.
        //
        if (!horizontal && !vertical) {
            return false;
        }

        //
        // Assign response to local properties
        //
        bounds = new ScrollState(limitW, limitH, cornerW, cornerH);
        // On a scrolling axis the grid is clamped to the leading size plus the room; otherwise it
        // keeps its laid-out size, e.g. 50 + 150 = 200 high in the example above.
        cellArea = this.cell.layoutBounds;
        limitW = horizontal ? this.offset.x + limitW : cellArea.width;
        limitH = vertical ? this.offset.y + limitH : cellArea.height;

        // Set the source size according to the limits
        this.cell.setBounds(cellArea.left, cellArea.top, limitW, limitH, null);

        return true;
    }

    /**
     * Obtain the bounds for the individual cell parts based on the layout properties.
     * 
     * @param part
     *            the region to return bounds for
     * @return the bounds of the region
     */
    public final Rect getRegion(ContainerBox part, LayoutContext context) {
        // The rectangles are in absolute coordinates, e.g. with the source at (10,20) sized
        // 300x200 and offset (80,40), the right part is (90,20) sized 220x40. A part not in this
        // grid gets the Rect as constructed.
        final Rect source = this.cell.getAbsoluteBounds(context);
        final Rect dest;

        dest = new Rect();

        if (part == this.cell.mainPart) {
            dest.left = source.left;
            dest.top = source.top;
            dest.width = this.offset.x;
            dest.height = this.offset.y;
        } else if (part == this.cell.rightPart) {
            dest.left = source.left + this.offset.x;
            dest.top = source.top;
            dest.width = source.width - this.offset.x;
            dest.height = this.offset.y;
        } else if (part == this.cell.bottomPart) {
            dest.left = source.left;
            dest.top = source.top + this.offset.y;
            dest.width = this.offset.x;
            dest.height = source.height - this.offset.y;
        } else if (part == this.cell.cornerPart) {
            dest.left = source.left + this.offset.x;
            dest.top = source.top + this.offset.y;
            dest.width = source.width - this.offset.x;
            dest.height = source.height - this.offset.y;
        }

        return dest;
    }

    /**
     * In this method bit 1 tracks the left edge, 2 the top, 4 the right and 8 the bottom. A bit is
     * cleared when that edge of the cell falls outside the scroll state's visible rectangle.
     */
    public final int getEdgeFlags(TableCell edit) {
        final ContainerBox container;
        final Rect scrollerBounds;
        final Rect cellBounds;
        int flags;

        container = edit.getContainer();
        // A cell outside any container reports no edges.
        if (container == null) {
            return 0;
        }

        flags = 15;

        //
        // Clear flags
        //
        scrollerBounds = this.bounds.getVisibleRect();
        cellBounds = edit.bounds;

        if (container == this.cell.bottomPart || container == this.cell.cornerPart) {
            // x is pinned to the visible rectangle's own left so that only the cell's vertical
            // position is tested; the horizontal tests below pin y the same way.
            if (!scrollerBounds.contains(scrollerBounds.left, cellBounds.top)) {
                flags &= ~2;
            }
            if (!scrollerBounds.contains(scrollerBounds.left, cellBounds.bottom())) {
                flags &= ~8;
            }
        }

        if (container == this.cell.rightPart || container == this.cell.cornerPart) {
            if (!scrollerBounds.contains(cellBounds.left, scrollerBounds.top)) {
                flags &= ~1;
            }
            if (!scrollerBounds.contains(cellBounds.right(), scrollerBounds.top)) {
                flags &= ~4;
            }
        }

        return flags;
    }

    public final static int getDefaultOffset() {
        return 0;
    }

    public final static boolean isFixed() {
        return false;
    }

    /**
     * @param edit -
     *            The edit cell that has control focus.
     * @param checkOnly -
     *            Check for possible scrolling.
     * @return <code>true</code> if the cursor can be moved across an edge.
     */
    public final boolean tryResize(TableCell edit, int delta, boolean checkOnly) {
        final ContainerBox container;
        final Rect bounds;
        boolean status;

        container = edit.getContainer();
        if (container == null) {
            return false;
        }

        status = false;
        bounds = new Rect(edit.bounds);

        // The test works on a copy of the cell bounds. A bottom-part cell has its left zeroed and
        // a right-part cell its top zeroed, so those parts are scrolled only along their own axis.
        if (container != this.cell.cornerPart) {
            if (container == this.cell.bottomPart) {
                bounds.left = 0;
            } else if (container == this.cell.rightPart) {
                bounds.top = 0;
            }
        }

        //
        // Try scrolling to make the bounds visible
        //
        status = this.bounds.scrollToVisible(bounds, delta, checkOnly);
        // The parts are moved only when scrollToVisible returns true.
        if (status) {
            //
            // Offset the parts according to the new scroll state.
            //
            this.applyOffsets();
        }

        return status;
    }

    /**
     * Repositions the parts from the leading offset plus the scroll offsets. The bottom part keeps
     * its x, the right part keeps its y, and the corner moves on both axes.
     */
    private void applyOffsets() {
        //
        // Apply layout properties to existing parts
        //
        if (this.cell.bottomPart != null) {
            int tmpX = this.cell.bottomPart.bounds.left;
            // For example, offset.y 40 with a scroll offsetY of -25 places the bottom part at y
            // 15.
            int tmpY = this.offset.y + this.bounds.offsetY;
            this.cell.bottomPart.setPosition(tmpX, tmpY);
        }
        if (this.cell.rightPart != null) {
            int tmpX = this.offset.x + this.bounds.offsetX;
            int tmpY = this.cell.rightPart.bounds.top;
            this.cell.rightPart.setPosition(tmpX, tmpY);
        }
        this.cell.cornerPart
                .setPosition(this.offset.x + this.bounds.offsetX, this.offset.y + this.bounds.offsetY);
    }

    /**
     * Turns a missing class into the unchecked NoClassDefFoundError, so callers need no catch.
     */
    static public Class loadClass(String name) {
        try {
            return Class.forName(name);
        } catch (ClassNotFoundException exception) {
            throw new NoClassDefFoundError(exception.getMessage());
        }
    }

    static {
        // Caches this class object unless the field was already set.
        if (cellLayoutClass == null) {
            cellLayoutClass = CellLayout.class;
        }
        ;
    }
}
