/*
 * Scrollable single-selection list of ListRow objects, drawn on a canvas from its y position down.
 * relayout stacks the rows top to bottom, scrollOffset holds the first row drawn and selectedIndex
 * the highlighted row. setSelectedIndex moves the highlight, scrolls through findVisibleRow and
 * tells the listener about the new selection. UP and DOWN keys arrive through isVisible and
 * handleKey, and an empty list paints its placeholder row instead.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class SelectableList
extends BaseViewport
implements Lifecycle {
    private static final ListRow[] EMPTY_ROWS = new ListRow[0];
    private int backgroundColor = -14071321;
    /**
     * Initialised from backgroundColor, so it must be declared after it; with equal values the
     * selection gradient is flat.
     */
    private int highlightColor = this.backgroundColor;
    private final Binding listener;
    /**
     * Not selectable, so it never highlights; its value is its own label.
     */
    private final ListRow emptyRow;
    /**
     * -1 exactly when the list has no rows: the first insert sets it to 0 and clearItems resets
     * it.
     */
    private int selectedIndex = -1;
    /**
     * Index of the first row drawn.
     */
    private int scrollOffset = 0;
    /**
     * Read by ListRow to decide whether to draw the highlight.
     */
    public boolean active;
    private Font font = BaseViewport.smallFont;
    /**
     * Shared empty array, so an empty list allocates nothing.
     */
    private ListRow[] rows = EMPTY_ROWS;

    public SelectableList(Canvas canvas, Binding listener, int width, String emptyLabel, int alignment) {
        super(canvas, width, 0);
        this.listener = listener;
        this.emptyRow = new ListRow(this, emptyLabel, null, emptyLabel, false, 0, alignment);
        // The list starts active, so the first row is highlighted at once.
        this.onShow();
    }

    public SelectableList(Canvas canvas, Binding listener, int width, String emptyLabel) {
        this(canvas, listener, width, emptyLabel, 1);
    }

    public final void onHide() {
        this.active = false;
    }

    public final void onShow() {
        this.active = true;
    }

    public final void addItem(String txt, Image image, Object object) {
        if (image == null) {
            this.insertComponent(txt, (Viewport)null, object, -1);
        } else {
            this.insertComponent(txt, new ImageCanvas(this.canvas, image), object, -1);
        }
    }

    public final void addItemAt(String txt, Image image, Object object, int index) {
        if (image == null) {
            this.insertComponent(txt, (Viewport)null, object, index);
        } else {
            this.insertComponent(txt, new ImageCanvas(this.canvas, image), object, index);
        }
    }

    public final void addComponent(String text, Viewport viewport, Object object) {
        this.insertComponent(text, viewport, object, -1);
    }

    public final void insertComponent(String txt, Viewport viewport, Object object, int index) {
        // A new row starts directly below the last one; positions are recomputed after insertion.
        int rowY = this.rows.length == 0 ? 0 : this.rows[this.rows.length - 1].y + this.rows[this.rows.length - 1].rowHeight;
        // The index is the row's position; a negative or too large index appends at the end.
        ListRow row = new ListRow(this, txt, viewport, object, true, rowY, 1, -1);
        ListRow[] newRows = new ListRow[this.rows.length + 1];
        // The first row in an empty list always goes to slot 0 and becomes selected, whatever
        // index was passed.
        if (this.selectedIndex == -1) {
            this.selectedIndex = 0;
            row.select();
            newRows[0] = row;
        } else {
            // For example, with 3 rows, index 1 puts the new row in slot 1, while index -1 or 5
            // gives slot 3.
            int pos = index < 0 || index > this.rows.length ? this.rows.length : index;
            System.arraycopy(this.rows, 0, newRows, 0, pos);
            newRows[pos] = row;
            System.arraycopy(this.rows, pos, newRows, pos + 1, this.rows.length - pos);
            // Keeps the highlight on the same row: selected 2 plus an insert at 1 makes it 3.
            if (pos <= this.selectedIndex) {
                ++this.selectedIndex;
            }
        }
        this.rows = newRows;
        // Rows after the insertion point move down, so every y is recomputed.
        this.relayout(false);
        this.requestRepaint(true);
    }

    public final void updateIcon(Object object, Image image) {
        this.replaceComponent(object, new ImageCanvas(this.canvas, image));
    }

    /**
     * Matches by identity and updates only the first match.
     */
    private void replaceComponent(Object object, Viewport viewport) {
        for (int i = 0; i < this.rows.length; ++i) {
            if (ListRow.getValue(this.rows[i]) != object) continue;
            ListRow.setIcon(this.rows[i], viewport);
            // The new icon can change the row height, so positions are recomputed before the row
            // is repainted.
            this.relayout(false);
            this.repaintRow(i);
            break;
        }
    }

    /**
     * Empties the list.
     */
    public final void reset() {
        clearItems();
    }

    /**
     * The canvas offers each key to its focused component through isVisible.
     */
    public final boolean isVisible(int key) {
        return handleKey(key);
    }

    public final void clearItems() {
        // Resets the scroll as well, since offset 0 is the only valid value for an empty list.
        this.rows = EMPTY_ROWS;
        this.selectedIndex = -1;
        this.scrollOffset = 0;
        this.requestRepaint(true);
    }

    private int indexOf(Object anObj) {
        for (int i = 0; i < this.rows.length; ++i) {
            if (ListRow.getValue(this.rows[i]) != anObj) continue;
            return i;
        }
        return -1;
    }

    /**
     * Wraps from the last row to the first; with zero or one row nothing happens.
     */
    private void selectNext() {
        if (this.rows.length > 1) {
            int nextIndex = this.selectedIndex + 1;
            if (nextIndex >= this.rows.length) {
                nextIndex = 0;
            }
            this.setSelectedIndex(nextIndex);
        }
    }

    private void selectPrevious() {
        if (this.rows.length > 1) {
            int previousIndex = this.selectedIndex - 1;
            if (previousIndex < 0) {
                previousIndex = this.rows.length - 1;
            }
            this.setSelectedIndex(previousIndex);
        }
    }

    public final void select(Object object) {
        // An unknown object gives -1, which setSelectedIndex ignores.
        this.setSelectedIndex(this.indexOf(object));
    }

    public final void setSelectedIndex(int index) {
        if (index >= 0 && index < this.rows.length && index != this.selectedIndex) {
            int previousIndex = this.selectedIndex;
            int previousOffset = this.scrollOffset;
            // Safe to index here because a valid index means the list is not empty, so
            // selectedIndex is not -1.
            this.rows[this.selectedIndex].deselect();
            this.selectedIndex = index;
            this.rows[this.selectedIndex].select();
            this.scrollTo(index);
            // If scrolling changed the offset, a full repaint was already requested; otherwise
            // only the old and new rows are repainted.
            if (previousOffset == this.scrollOffset) {
                this.repaintRow(previousIndex);
                this.repaintRow(this.selectedIndex);
            }
            if (this.listener != null) {
                // The listener hears only about real changes, never about reselecting the current
                // row.
                this.listener.setKey(this, this.getSelected());
            }
        }
    }

    public final Object[] getItems() {
        Object[] value = new Object[this.rows.length];
        for (int i = 0; i < this.rows.length; ++i) {
            value[i] = ListRow.getValue(this.rows[i]);
        }
        return value;
    }

    public final int getCount() {
        return this.rows.length;
    }

    public final Object getSelected() {
        if (this.selectedIndex == -1) {
            return null;
        }
        return this.rows[this.selectedIndex].value;
    }

    private boolean isRowInView(int index) {
        return this.isRowVisible(this.scrollOffset, index);
    }

    private void scrollTo(int index) {
        int prevOffset = this.scrollOffset;
        this.scrollOffset = this.findVisibleRow(index);
        if (this.scrollOffset != prevOffset) {
            this.requestRepaint(true);
        }
    }

    private void repaintRow(int index) {
        // Maps list-relative row y to screen y; for example, list y 20 and first visible row y 36
        // give -16, so a row at 54 is drawn at 38.
        int driftY = this.y - ListRow.getY(this.rows[this.scrollOffset]);
        this.canvas.repaint(0, driftY + this.rows[index].y, this.getWidth(), this.rows[index].rowHeight);
    }

    public final int getHeight() {
        // The list takes the canvas from its y down to the bottom.
        return this.canvas.getHeight() - this.y;
    }

    public final void paint(Graphics g) {
        if (this.rows.length == 0) {
            this.emptyRow.draw(g, 0, this.y);
            return;
        }
        // Same screen offset as repaintRow, so the first visible row is drawn at the list's y.
        int yOff = this.y - ListRow.getY(this.rows[this.scrollOffset]);
        int clipStart = g.getClipY();
        int clipEnd = clipStart + g.getClipHeight();
        for (int i = this.scrollOffset; i < this.rows.length; ++i) {
            int y = yOff + this.rows[i].y;
            int h = this.rows[i].rowHeight;
            // Rows above the clip are skipped, and the first row that would cross the clip's
            // bottom ends the loop, so a partly fitting row is not drawn.
            if (y < clipStart) continue;
            if (y + h > clipEnd) break;
            this.rows[i].draw(g, 0, y);
        }
    }

    public final boolean handleKey(int event) {
        // Keys are turned into game actions, so UP and DOWN work whatever key the device maps to
        // them.
        int action = this.canvas.getGameAction(event);
        // At either end the key is not consumed, so no wrap occurs here.
        if (action == Canvas.UP) {
            if (this.selectedIndex - 1 < 0) {
                return false;
            }
            this.selectPrevious();
            return true;
        }
        if (action == Canvas.DOWN) {
            if (this.selectedIndex + 1 >= this.rows.length) {
                return false;
            }
            this.selectNext();
            return true;
        }
        return false;
    }

    /**
     * A row before the offset never counts as visible. Otherwise the target's bottom must lie
     * strictly above the canvas bottom; for example, list y 20, offset row y 0, target y 60 height
     * 18 and canvas 100 give bottom 98, which is visible.
     */
    private boolean isRowVisible(int offsetRow, int targetRow) {
        if (targetRow < offsetRow) {
            return false;
        }
        int yOff = this.y - ListRow.getY(this.rows[offsetRow]);
        int bottom = yOff + this.rows[targetRow].y + this.rows[targetRow].rowHeight;
        return bottom < this.canvas.getHeight();
    }

    // Finds the first row to show so that the target row fits on screen.
    private int findVisibleRow(int targetRow) {
        if (this.rows.length == 0) {
            return this.scrollOffset;
        }
        // With no target, or a target that already fits, the scroll stays where it is.
        if (targetRow == -1 || this.isRowInView(targetRow)) {
            return this.scrollOffset;
        }
        int offset = this.scrollOffset;
        // Scrolling down: the offset advances until the target fits, but never beyond the last
        // row.
        if (targetRow >= this.scrollOffset) {
            do {
                if (++offset >= this.rows.length - 1) break;
            } while (!this.isRowVisible(offset, targetRow));
            return offset;
        }
        // Scrolling up: starting one row above the current offset, it goes up until the target
        // fits or row 0 is reached.
        --offset;
        while (offset > 0 && !this.isRowVisible(offset, targetRow)) {
            --offset;
        }
        return offset;
    }

    /**
     * Stacks rows from 0 in array order; for example, heights 14 and 18 give y 0 and 14.
     */
    public final void relayout(boolean redraw) {
        int y = 0;
        for (int i = 0; i < this.rows.length; ++i) {
            this.rows[i].setY(y);
            y += this.rows[i].rowHeight;
        }
        if (redraw) {
            this.requestRepaint(true);
        }
    }

    /**
     * Static accessors let ListRow read the colours and font while drawing.
     */
    public static int getHighlightColor(SelectableList ll) {
        return ll.highlightColor;
    }

    public static int getBackgroundColor(SelectableList ll) {
        return ll.backgroundColor;
    }

    public static Font getFont(SelectableList ll) {
        return ll.font;
    }
}
