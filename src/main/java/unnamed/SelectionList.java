package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.CustomItem;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Graphics;

/**
 * Form item listing objects (shown by toString) with a moving highlight. FIRE on a removable list
 * drops the highlighted item and tells the removal listener; on any other list it makes that item
 * the selected value and notifies the form's item state listener. The item listener hears when
 * focus comes onto and leaves the list.
 */
public final class SelectionList extends CustomItem {
    public RemovalListener removalListener;
    private final Form form;
    private final ItemListener listener;
    private final boolean removable;
    private final int rows;
    private final Font font = Font.getDefaultFont();
    private final Vector items = new Vector();
    private Vector shown = new Vector();
    private String filter = "";
    private int index;
    private int top;
    private boolean focused;
    private Object selectedValue;

    public SelectionList(Form form, ItemListener listener, String label, int rows, boolean removable) {
        super(label);
        this.form = form;
        this.listener = listener;
        this.rows = rows;
        this.removable = removable;
    }

    public SelectionList(Form form, ItemListener listener, String label, boolean removable) {
        this(form, listener, label, 5, removable);
    }

    public final void add(Object item) {
        items.addElement(item);
        refresh();
    }

    public final boolean contains(Object item) {
        return items.contains(item);
    }

    public final void remove(Object item) {
        items.removeElement(item);
        refresh();
    }

    public final void removeAll() {
        items.removeAllElements();
        refresh();
    }

    /**
     * A copy, so callers may change the list while walking it.
     */
    public final Vector getItems() {
        Vector copy = new Vector();
        for (int i = 0; i < items.size(); i++)
            copy.addElement(items.elementAt(i));
        return copy;
    }

    public final void setItems(Vector values) {
        items.removeAllElements();
        for (int i = 0; i < values.size(); i++)
            items.addElement(values.elementAt(i));
        refresh();
    }

    public final void setItems(String[] values) {
        items.removeAllElements();
        for (int i = 0; i < values.length; i++)
            items.addElement(values[i]);
        refresh();
    }

    /**
     * Adds the item unless it is there already.
     */
    public final void select(Object item) {
        if (!items.contains(item))
            items.addElement(item);
    }

    public final Object getSelectedValue() {
        return selectedValue;
    }

    /**
     * Shows only the items whose text contains the filter, ignoring case.
     */
    public final void setFilter(String text) {
        filter = text.toLowerCase();
        refresh();
    }

    public final void refresh() {
        shown = new Vector();
        for (int i = 0; i < items.size(); i++) {
            Object item = items.elementAt(i);
            if (filter.length() == 0 || item.toString().toLowerCase().indexOf(filter) != -1)
                shown.addElement(item);
        }
        if (index >= shown.size())
            index = Math.max(0, shown.size() - 1);
        invalidate();
        repaint();
    }

    protected final int getMinContentWidth() {
        return font.stringWidth("MMMMMMMM");
    }

    protected final int getMinContentHeight() {
        return font.getHeight();
    }

    protected final int getPrefContentWidth(int height) {
        return form.getWidth() - 4;
    }

    protected final int getPrefContentHeight(int width) {
        return rows * font.getHeight();
    }

    protected final void paint(Graphics g, int w, int h) {
        int lineHeight = font.getHeight();
        g.setFont(font);
        if (index < top)
            top = index;
        if (index >= top + rows)
            top = index - rows + 1;
        for (int i = top; i < shown.size() && i < top + rows; i++) {
            int y = (i - top) * lineHeight;
            if (focused && i == index) {
                g.setColor(0x3366CC);
                g.fillRect(0, y, w, lineHeight);
                g.setColor(0xFFFFFF);
            } else {
                g.setColor(0x000000);
            }
            g.drawString(shown.elementAt(i).toString(), 2, y, Graphics.TOP | Graphics.LEFT);
        }
        g.setColor(0x999999);
        g.drawRect(0, 0, w - 1, h - 1);
    }

    /**
     * UP and DOWN move the highlight inside the list and let focus leave at either end.
     */
    protected final boolean traverse(int dir, int viewportWidth, int viewportHeight, int[] visRect) {
        if (!focused) {
            focused = true;
            listener.onItemEntered(this);
            repaint();
            return true;
        }
        if (dir == Canvas.UP) {
            if (index == 0)
                return false;
            index--;
        } else if (dir == Canvas.DOWN) {
            if (index >= shown.size() - 1)
                return false;
            index++;
        } else {
            return dir == NONE;
        }
        repaint();
        return true;
    }

    protected final void traverseOut() {
        focused = false;
        listener.onItemExited(this);
        repaint();
    }

    protected final void keyPressed(int keyCode) {
        if (getGameAction(keyCode) != Canvas.FIRE || index >= shown.size())
            return;
        Object item = shown.elementAt(index);
        if (removable) {
            items.removeElement(item);
            if (removalListener != null)
                removalListener.onRemoved(item);
            refresh();
        } else {
            selectedValue = item;
            notifyStateChanged();
        }
    }
}
