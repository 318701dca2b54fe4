/*
 * Places rectangles one after another inside an area that starts at an origin with a given width
 * and height, and either moves each one back inside or grows the area when it overflows. For each
 * item the caller calls layout or computeLayout. computeLayout checks the item against the area
 * one edge at a time and passes the result to applyLayout, which stores the new area size, the
 * running extent and the next cursor position. getNextSize starts a new line below everything
 * placed so far, and getMinSize reports the total extent.
 */
package unnamed;

public class AutoSizer {
    private int width;
    private int height;
    /**
     * Selects the overflow rules. Mode 1 shifts or wraps toward the right edge and keeps the
     * cursor at the item's left. Mode 0 wraps or widens on the right. Mode 2 leaves right overflow
     * alone. Every mode except 1 moves the cursor past the placed item.
     */
    private int mode;
    /**
     * Next placement point; starts at the origin and is moved by applyLayout, getNextSize and
     * layout.
     */
    private int curX;
    private int curY;
    private int originX;
    private int originY;
    private boolean resizeX;
    private boolean resizeY;
    /**
     * Furthest right and bottom edges reached by placed items, measured from the origin; updated
     * only through Math.max, so they never shrink.
     */
    private int maxWidth;
    private int maxHeight;
    public static Class classCache;

    static {
        if (classCache == null) {
            classCache = AutoSizer.class;
        }
    }

    public AutoSizer(int mode, boolean resizeX, boolean resizeY, int originX, int originY, int width, int height) {
        this.mode = mode;
        this.resizeX = resizeX;
        this.resizeY = resizeY;
        this.originX = originX;
        this.originY = originY;
        this.width = width;
        this.height = height;
        this.curX = originX;
        this.curY = originY;
        this.maxWidth = 0;
        this.maxHeight = 0;
    }

    public final Dimension getMinSize() {
        return new Dimension(this.maxWidth, this.maxHeight);
    }

    /**
     * Starts a new line only when the cursor has left the origin column, so calling it twice in a
     * row does not skip a line.
     */
    public final Dimension getNextSize() {
        if (this.curX != this.originX) {
            if (this.resizeY) {
                // With resizeY the area is first grown to cover all content placed so far.
                this.height = Math.max(this.height, this.maxHeight);
            }
            this.curX = this.originX;
            // The new line starts below the full extent, not below the last item; for example,
            // origin (0,0), maxHeight 12 and cursor (30,0) give a new cursor of (0,12).
            this.curY = this.originY + this.maxHeight;
        }
        return new Dimension(this.curX, this.curY);
    }

    /**
     * Moving the cursor first means the item is tried at (x, y) rather than after the previous
     * item.
     */
    public final Dimension layout(int x, int y, int width, int height) {
        this.curX = x;
        this.curY = y;
        return this.computeLayout(width, height);
    }

    // Moves or resizes the rectangle one overflowing edge at a time, giving up after 20 passes.
    public final Dimension computeLayout(int width, int height) {
        // Working copy of the area that the overflow rules may widen or heighten; the fields are
        // only updated from it in applyLayout.
        Rect targetRect = new Rect(this.originX, this.originY, this.width, this.height);
        Rect currentRect = new Rect(this.curX, this.curY, width, height);
        int done = 0;
        int iterations = 0;
        // The loop also ends as soon as the item's width or height drops to zero or below.
        while (currentRect.width > 0 && currentRect.height > 0 && ++iterations <= 20) {
            // Bit mask of the edges lying outside the area: 1 top, 2 bottom, 4 left, 8 right.
            int outsideEdges = 0;
            if (currentRect.top < targetRect.top) {
                outsideEdges |= 1;
            }
            if (currentRect.bottom() > targetRect.bottom()) {
                outsideEdges |= 2;
            }
            if (currentRect.left < targetRect.left) {
                outsideEdges |= 4;
            }
            if (currentRect.right() > targetRect.right()) {
                outsideEdges |= 8;
            }
            // Edges already handled are masked out, so each edge is dealt with at most once even
            // if a later move pushes it out again. When nothing is left, the item is accepted.
            if ((outsideEdges &= ~done) != 0) {
                if ((outsideEdges & 4) == 4) {
                    switch (this.mode) {
                        default: {
                            // Same as setting the item's left to the area's left; the item keeps
                            // its width and shifts right.
                            currentRect.left += targetRect.left - currentRect.left;
                            break;
                        }
                        case 1: {
                            if (this.resizeX) {
                                // Grows the area leftward by the overflow while its right edge
                                // stays put; for example, area left 0 width 100 and item left -10
                                // give area left -10 width 110.
                                int overflow = targetRect.left - currentRect.left;
                                targetRect.left -= overflow;
                                targetRect.width += overflow;
                                break;
                            }
                            // Already right-aligned means the item is wider than the area, so it
                            // is left as is.
                            if (currentRect.left == targetRect.right() - currentRect.width) break;
                            currentRect.left = targetRect.right() - currentRect.width;
                            // Moving the top to the area bottom then trips the bottom check. That
                            // check grows the area under resizeY, or otherwise shrinks the item to
                            // zero height.
                            currentRect.top = targetRect.bottom();
                        }
                    }
                    done |= 4;
                    continue;
                }
                if ((outsideEdges & 8) == 8) {
                    switch (this.mode) {
                        case 1: {
                            // Shifts the item left so that its right edge meets the area's right
                            // edge.
                            currentRect.left -= currentRect.right() - targetRect.right();
                            break;
                        }
                        case 2: {
                            break;
                        }
                        case 0: {
                            if (this.resizeX) {
                                // Widens the area to reach the item's right edge; for example,
                                // area right 100 and item right 130 add 30 to the width.
                                targetRect.width += currentRect.right() - targetRect.right();
                                break;
                            }
                            // Already at the left edge means the item is wider than the area, so
                            // it stays overflowing. Otherwise it wraps to the area's left, below
                            // the area.
                            if (currentRect.left == targetRect.left) break;
                            currentRect.left = targetRect.left;
                            currentRect.top = targetRect.bottom();
                        }
                    }
                    done |= 8;
                    continue;
                }
                if ((outsideEdges & 1) == 1) {
                    // Same as setting the item's top to the area's top.
                    currentRect.top += targetRect.top - currentRect.top;
                    done |= 1;
                    continue;
                }
                if ((outsideEdges & 2) == 2) {
                    if (this.resizeY) {
                        // Example: area bottom 100 and item top 90 with height 20 add 10 to the
                        // area height.
                        targetRect.height += currentRect.bottom() - targetRect.bottom();
                    } else {
                        // Same example without resizeY: the item is cut to height 10. An item
                        // wrapped to top 110 would end with height -10, ending the loop.
                        currentRect.height -= currentRect.bottom() - targetRect.bottom();
                    }
                    done |= 2;
                }
                continue;
            }
            return this.applyLayout(currentRect, targetRect);
        }
        // A collapsed item is reported with zero size, so it adds nothing beyond its top-left to
        // the extent.
        if (currentRect.width <= 0 || currentRect.height <= 0) {
            currentRect.width = 0;
            currentRect.height = 0;
        }
        return this.applyLayout(currentRect, targetRect);
    }

    /**
     * Copies the possibly grown area back into the fields, then updates the extent and the cursor
     * from the placed item.
     */
    private Dimension applyLayout(Rect currentRect, Rect targetRect) {
        if (this.resizeX) {
            this.width = targetRect.width;
            // originX can move left through a mode-1 left-edge resize, so it is updated before the
            // extent is measured from it.
            this.originX = targetRect.left;
        }
        if (this.resizeY) {
            this.height = targetRect.height;
        }
        // Example: origin (0,0) and an item at (40,0) sized 30x12 give maxWidth 70 and maxHeight
        // 12.
        this.maxWidth = Math.max(this.maxWidth, currentRect.right() - this.originX);
        this.maxHeight = Math.max(this.maxHeight, currentRect.bottom() - this.originY);
        // Mode 1 leaves the cursor at the item's top-left; other modes move it to the item's right
        // edge on the same top.
        switch (this.mode) {
            case 1: {
                this.curX = currentRect.left;
                this.curY = currentRect.top;
                break;
            }
            default: {
                this.curX = currentRect.left + currentRect.width;
                this.curY = currentRect.top;
            }
        }
        return new Dimension(currentRect.left, currentRect.top);
    }

    /**
     * Turns a missing class into NoClassDefFoundError, so callers need not catch the checked
     * exception.
     */
    public static Class classForName(String name) {
        try {
            return Class.forName(name);
        }
        catch (ClassNotFoundException classNotFoundException) {
            throw new NoClassDefFoundError(classNotFoundException.getMessage());
        }
    }
}
