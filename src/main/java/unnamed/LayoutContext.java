package unnamed;

import java.util.Vector;

/**
 * The element the component tree is laid out and drawn with. Its type is the pass: 1 measure,
 * 2 paint (positions), 3 render to the screen, 11 render into a snapshot image.
 * <p>
 * enter makes a component current: the style of its parent is copied, the opcodes that style the
 * component run against this element (the gap after its previous sibling, then its own span up to
 * its first child), and while rendering the surface moves to the component's origin. exit undoes
 * all of that, and while rendering first lets the component draw its borders (onDraw).
 * <p>
 * A layout at a zoom other than 100 is a measuring one: components keep the bounds of the last
 * layout at 100 as their cached bounds, and each takes that width scaled (getCachedSize).
 */
public class LayoutContext extends Element
{
    /** Scale factor of the layout; 1.0 at zoom 100. */
    public final double scale;

    /** Scale of snapshots of cells nested in a table inside another table. */
    public final double altScale;

    /** Key of the snapshots made at this scale in the view's layout controller. */
    public final double cacheKey;

    /** The drawing surface; a DelegatingGraphics that draws nothing in the measure and paint passes. */
    public DrawingSurface renderer;

    /** The width the body is laid out to: the view's body width, or else this layout's width. */
    public final int bodyWidth;

    /** The body and blocks stretch to the layout width (not in a zoomed layout). */
    public final boolean bounded;

    /** A zoomed layout: containers keep at least their own size rather than shrink to content. */
    public final boolean fixedSize;

    /** When false, nothing is skipped or cut by the clip. */
    public boolean clipping = true;

    private final int zoom;

    /** Style of the current component; index names below. */
    private int[] style;
    private boolean[] borders;

    private static final int FONT = 0, TEXT_COLOR = 1, BACK_COLOR = 2, FLOW = 3, BORDER_COLOR = 4;

    /** One frame per entered component: {component, style, borders, {dx, dy}, clip pushed or null}. */
    private final Vector frames = new Vector();

    /** Absolute clip rectangles, innermost last; null entries mean no clip. */
    private final Vector clips = new Vector();

    /** Marks a colour that is not set. */
    private static final int NONE = 251658240;

    public LayoutContext(int type, DataSource source, DrawingSurface renderer, Rect clip, int width)
    {
        this(type, source, renderer, clip, width, width, 100, 1.0, null, 0, false, -1);
    }

    /**
     * The connection and the default zoom level are taken for the callers' sake; laying out needs
     * neither.
     */
    public LayoutContext(int type, DataSource source, DrawingSurface renderer, Rect clip, int width, int viewWidth,
            int zoom, double scale, ServerConnection connection, int zoomLevel, boolean fixedSize, int bodyWidth)
    {
        super(type, source);
        this.renderer = renderer;
        this.zoom = zoom;
        this.scale = scale;
        this.altScale = scale;
        this.cacheKey = scale;
        this.fixedSize = fixedSize;
        this.bounded = !fixedSize;
        this.bodyWidth = bodyWidth != -1 ? bodyWidth : width;
        style = new int[] { 0, Colors.textBlack, NONE, 0, NONE, NONE, NONE, NONE };
        borders = new boolean[4];
        clips.addElement(clip == null ? null : new Rect(clip));
    }

    public final int getState()
    {
        return type;
    }

    public final boolean isMeasuring()
    {
        return zoom != 100;
    }

    /**
     * Drawing into the screen rather than into a snapshot.
     */
    public final boolean isFirstPass()
    {
        return type == 3;
    }

    /**
     * Component outlines are drawn when the log writes debug messages.
     */
    public final boolean isDebug()
    {
        return BufferConfig.isSet(LayoutContext.class, 0);
    }

    /**
     * True while rendering to the screen the component that has the focus.
     */
    public final boolean isVisible()
    {
        Component current = getTarget();
        return type == 3 && current != null && current.root != null
                && current.root.history.getFocusedItem() == current;
    }

    /**
     * True while rendering to the screen a component inside the focused one.
     */
    public final boolean isSelectedState()
    {
        Component current = getTarget();
        if (type != 3 || current == null || current.root == null)
            return false;
        Component focused = current.root.history.getFocusedItem();
        for (Component c = current; c != null; c = c.parent)
            if (c == focused)
                return true;
        return false;
    }

    public final boolean hasSearch()
    {
        String text = getSearchText();
        return text != null && text.length() > 0;
    }

    /**
     * The text last searched for in the current component's view, or null.
     */
    public final String getSearchText()
    {
        Component current = getTarget();
        if (current == null || current.root == null)
            return null;
        return current.root.history.name;
    }

    /**
     * In a measuring layout, the width of the component's last layout at zoom 100, scaled;
     * otherwise 0, meaning the component is free to size itself.
     */
    public final int getCachedSize(Component component)
    {
        if (!isMeasuring())
            return 0;
        return ScaleUtil.scale(component.getEffectiveBounds().width, scale);
    }

    /**
     * Tables entered around the component, not counting the innermost; 0 for a cell of an outer
     * table.
     */
    public final int depthOf(Component component)
    {
        int tables = 0;
        for (int i = 0; i < frames.size(); i++)
        {
            Component c = (Component)((Object[])frames.elementAt(i))[0];
            if (c == component)
                break;
            if (c.kind == 2)
                tables++;
        }
        return Math.max(tables - 1, 0);
    }

    /**
     * Cells are laid edge to edge, their borders overlapping (TableCell.onDraw), so no margin.
     */
    public final int getMargin()
    {
        return 0;
    }

    public final int getFont()
    {
        return style[FONT];
    }

    public final int getTextColor()
    {
        return style[TEXT_COLOR];
    }

    /**
     * The background colour; 251658240 when none is set.
     */
    public final int getBackColor()
    {
        return style[BACK_COLOR];
    }

    /**
     * Border colours in the order top, right, bottom, left.
     */
    public final int[] getBuffer()
    {
        int[] colors = new int[4];
        System.arraycopy(style, BORDER_COLOR, colors, 0, 4);
        return colors;
    }

    /**
     * Which borders are shown, in the order top, right, bottom, left.
     */
    public final boolean[] getCanvas()
    {
        return borders;
    }

    public final void setFontStyle(int font)
    {
        style[FONT] = font;
    }

    public final void setTextColor(int color)
    {
        style[TEXT_COLOR] = color;
    }

    public final void setBackColor(int color)
    {
        style[BACK_COLOR] = color;
    }

    public final void setFlow(int flow)
    {
        style[FLOW] = flow;
    }

    public final void setBorderColor(int color)
    {
        for (int i = 0; i < 4; i++)
            style[BORDER_COLOR + i] = color;
    }

    public final void setBorderColor(int side, int color)
    {
        style[BORDER_COLOR + side] = color;
    }

    /**
     * Colour of the right and bottom edges.
     */
    public final void setShadow(int color)
    {
        setBorderColor(1, color);
        setBorderColor(2, color);
    }

    /**
     * Colour of the top and left edges.
     */
    public final void setHighlight(int color)
    {
        setBorderColor(0, color);
        setBorderColor(3, color);
    }

    /**
     * One byte per side, top, right, bottom, left; a nonzero byte shows the border.
     */
    public final void setBorder(byte[] sides)
    {
        for (int i = 0; i < 4; i++)
            borders[i] = sides[i] != 0;
    }

    public final void enter(Component component) throws CodedException
    {
        Component parent = component.parent;
        if (parent != null && frames.size() > 0 && ((Object[])frames.lastElement())[0] == parent)
        {
            // the opcodes between the previous sibling and this one style the parent's scope
            int index = parent.children.indexOf(component);
            if (index > 0)
            {
                Component previous = parent.getChild(index - 1);
                if (previous.endPos != -1 && component.startPos != -1 && previous.endPos < component.startPos)
                    OpcodeInterpreter.execute(this, previous.endPos, component.startPos, -1);
            }
        }
        int dx = 0;
        int dy = 0;
        if (isRendering() && renderer != null)
        {
            Rect bounds = component.getBounds(this);
            dx = bounds.left;
            dy = bounds.top;
            renderer.translate(dx, dy);
        }
        frames.addElement(new Object[] { component, style, borders, new int[] { dx, dy }, null });
        int[] copy = new int[style.length];
        System.arraycopy(style, 0, copy, 0, style.length);
        style = copy;
        // borders belong to the component that sets them
        borders = new boolean[4];
        attach(component, false);
        // measuring starts each component from its own size: a table clears its column widths and
        // row heights, and a cell of a zoomed layout takes its width at zoom 100, scaled
        if (type == 1)
            component.layoutAt(0, 0, this);
        OpcodeInterpreter.runSpanExceptFirst(component, this);
    }

    /**
     * Enters the component with its own clip, in its local coordinates.
     */
    public final void enter(Component component, Rect clip) throws CodedException
    {
        enter(component);
        clips.addElement(absoluteClip(component, clip));
        ((Object[])frames.lastElement())[4] = Boolean.TRUE;
    }

    public final void exit(int offset) throws CodedException
    {
        Object[] frame = (Object[])frames.lastElement();
        Component component = (Component)frame[0];
        if (isRendering())
            component.onDraw(this);
        frames.removeElementAt(frames.size() - 1);
        if (frame[4] != null)
            clips.removeElementAt(clips.size() - 1);
        style = (int[])frame[1];
        borders = (boolean[])frame[2];
        int[] shift = (int[])frame[3];
        if (renderer != null && (shift[0] != 0 || shift[1] != 0))
            renderer.translate(-shift[0], -shift[1]);
        leave(offset);
    }

    /**
     * The current clip in absolute coordinates, or null when nothing is cut.
     */
    public final Rect clip()
    {
        if (!clipping)
            return null;
        return (Rect)clips.lastElement();
    }

    /**
     * Draws the part in its own coordinates, cut to the given rectangle in them.
     */
    public final void pushClip(ContainerBox part, Rect clip)
    {
        Rect bounds = part.getBounds(this);
        if (renderer != null)
            renderer.translate(bounds.left, bounds.top);
        frames.addElement(new Object[] { part, style, borders, new int[] { bounds.left, bounds.top }, Boolean.TRUE });
        clips.addElement(absoluteClip(part, clip));
    }

    public final void popClip(int offset)
    {
        Object[] frame = (Object[])frames.lastElement();
        frames.removeElementAt(frames.size() - 1);
        clips.removeElementAt(clips.size() - 1);
        int[] shift = (int[])frame[3];
        if (renderer != null)
            renderer.translate(-shift[0], -shift[1]);
    }

    private Rect absoluteClip(Component component, Rect clip)
    {
        Rect rect = component.offsetBounds(clip, this);
        Rect outer = (Rect)clips.lastElement();
        if (outer != null)
        {
            int left = Math.max(rect.left, outer.left);
            int top = Math.max(rect.top, outer.top);
            int right = Math.min(rect.right(), outer.right());
            int bottom = Math.min(rect.bottom(), outer.bottom());
            rect.set(left, top, Math.max(right - left, 0), Math.max(bottom - top, 0));
        }
        return rect;
    }

    private boolean isRendering()
    {
        return type == 3 || type == 11;
    }

    public void release()
    {
        super.release();
        frames.removeAllElements();
        clips.removeAllElements();
        renderer = null;
    }
}
