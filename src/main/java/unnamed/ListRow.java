/*
 * One row of a SelectableList: a text, an optional icon viewport and a value object, placed at a y
 * offset with a height worked out from the owner's font and the icon. The owning list sets y and
 * the selection. draw paints a highlight gradient when the row is selected, then the icon, then
 * the text aligned left, centred or right and centred vertically in the row.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class ListRow {
    private final String text;
    private Viewport icon;
    public final Object value;
    private boolean selected;
    private boolean selectable;
    public int y;
    /**
     * Font height plus 2, or icon height plus 2 if that is taller; for example, font 12 and icon
     * 16 give 18.
     */
    public int rowHeight;
    /**
     * 2 centres the text and 3 right-aligns it; any other value draws it one pixel after the icon.
     */
    private int alignment = 1;
    /**
     * -1 means no background fill.
     */
    private int background = -1;
    private final SelectableList owner;

    public ListRow(SelectableList owner, String text, Viewport icon, Object value, boolean selectable, int y, int alignment) {
        this(owner, text, icon, value, selectable, y, alignment, -1);
    }

    public ListRow(SelectableList owner, String text, Viewport icon, Object value, boolean selectable, int y, int alignment, int background) {
        this.owner = owner;
        this.alignment = alignment;
        this.text = text;
        this.icon = icon;
        this.value = value;
        this.selectable = selectable;
        this.y = y;
        // computeHeight reads the icon, so it must run after the icon is assigned.
        this.rowHeight = this.computeHeight();
        this.background = background;
    }

    public final void setY(int y) {
        this.y = y;
        // Height is recomputed here because setIcon does not do it; a new icon takes effect at the
        // owner's next relayout.
        this.rowHeight = this.computeHeight();
    }

    public final void select() {
        this.selected = true;
    }

    public final void deselect() {
        this.selected = false;
    }

    public final void draw(Graphics g, int startX, int startY) {
        boolean drawn = false;
        // The highlight needs the owner active and the row both selectable and selected; the
        // list's empty-placeholder row is never selectable.
        if (this.owner.active && this.selectable && this.selected) {
            ColorUtils.fillGradient(false, g, startX, startY, this.owner.getWidth(), this.rowHeight, SelectableList.getHighlightColor(this.owner), SelectableList.getBackgroundColor(this.owner));
            // -1 gives white text on the highlight and -16777216 gives black, since Graphics keeps
            // only the low 24 RGB bits.
            g.setColor(-1);
            drawn = true;
        } else {
            g.setColor(-16777216);
        }
        if (this.icon != null) {
            this.icon.setY(startY);
            this.icon.setX(startX);
            this.icon.paint(g);
            // Text starts 2 pixels after the icon.
            startX += this.icon.getWidth() + 2;
        }
        g.setFont(SelectableList.getFont(this.owner));
        switch(this.alignment) {
            case 2: {
                // Centring ignores the icon offset; for example, owner width 100 and text width 40
                // give x 30.
                startX = (this.owner.getWidth() - SelectableList.getFont(this.owner).stringWidth(this.text)) / 2;
                break;
            }
            case 3: {
                startX = this.owner.getWidth() - SelectableList.getFont(this.owner).stringWidth(this.text) - 1;
                break;
            }
            default: {
                ++startX;
            }
        }
        // The background is skipped on a highlighted row and is filled from the text's x, not from
        // the row's left.
        if (this.background != -1 && !drawn) {
            int color = g.getColor();
            g.setColor(this.background);
            g.fillRect(startX, startY, this.owner.getWidth(), this.rowHeight);
            g.setColor(color);
        }
        // Vertical centring: row height 18 with font height 12 puts the text 3 pixels down.
        g.drawString(this.text, startX, startY + (this.rowHeight - SelectableList.getFont(this.owner).getHeight()) / 2, Graphics.TOP | Graphics.LEFT);
    }

    private int computeHeight() {
        if (this.icon == null) {
            return 2 + SelectableList.getFont(this.owner).getHeight();
        }
        return 2 + Math.max(SelectableList.getFont(this.owner).getHeight(), this.icon.getHeight());
    }

    /**
     * Swaps the icon without recomputing the height.
     */
    public static Viewport setIcon(ListRow listRow, Viewport viewport) {
        listRow.icon = viewport;
        return viewport;
    }

    public static Object getValue(ListRow listRow) {
        return listRow.value;
    }

    public static int getY(ListRow l) {
        return l.y;
    }
}
