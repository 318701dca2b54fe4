/*
 * Draws one of four icons, each loaded from a resource image once per class, and picks the icon
 * from two bit flags in the model's index. The constructor chooses the icon without repainting.
 * updateIcon reads the index again and can request a repaint, and paint draws whichever icon was
 * chosen last. Width and height come from the plain icon and are reported whichever icon is
 * showing.
 */
package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class IconView extends BaseViewport
{
    public static Image iconPlain;
    public static Image iconHighlighted;
    public static Image iconAlt;
    public static Image iconAltHighlighted;
    private static final int iconWidth;
    private static final int iconHeight;
    private final TargetRef model;
    private Image currentIcon;

    static
    {
        try
        {
            iconPlain = Image.createImage("/res/" + LocalizedStrings.inboxOpenedIcon);
            iconHighlighted = Image.createImage("/res/" + LocalizedStrings.inboxOpenedFailedIcon);
            iconAlt = Image.createImage("/res/" + LocalizedStrings.inboxUnopenedIcon);
            iconAltHighlighted = Image.createImage("/res/" + LocalizedStrings.inboxUnopenedFailedIcon);
            Image.createImage("/res/" + LocalizedStrings.inboxErrorIcon);
        }
        catch (IOException e)
        {
            System.out.println(e);
        }

        iconWidth = iconPlain.getWidth();
        iconHeight = iconPlain.getHeight();
    }

    public IconView(Canvas canvas, TargetRef model)
    {
        super(canvas, 0, 0);
        this.model = model;
        updateIcon(false);
    }

    /**
     * Call this after the model's index changes. Pass true to also request a repaint, or false
     * when a paint is already due.
     */
    public final void updateIcon(boolean paintNow)
    {
        currentIcon = chooseIcon(model.index);
        if (paintNow) requestRepaint(true);
    }

    public final int getWidth()
    {
        return iconWidth;
    }

    public final int getHeight()
    {
        return iconHeight;
    }

    /**
     * Paints the current icon with its top left corner at the item's position.
     * @param g
     */
    public final void paint(Graphics g)
    {
        g.drawImage(currentIcon, super.x, y, Graphics.TOP | Graphics.LEFT);
    }

    /**
     * Returns false for every direction, so the view never takes the selection.
     */
    public final boolean isSelectable(int commandDir)
    {
        return false;
    }

    /**
     * Bit 8 chooses the highlighted pair and bit 2 chooses plain over alt. For example, flags 10
     * (8 | 2) gives iconHighlighted, 8 gives iconAltHighlighted, 2 gives iconPlain and 0 gives
     * iconAlt.
     */
    private static Image chooseIcon(int flags)
    {
        Image icon = null;

        if ((flags & 8) != 0)
        {
            if ((flags & 2) != 0)
            {
                icon = iconHighlighted;
            }
            else
            {
                icon = iconAltHighlighted;
            }
        }
        else
        {
            if ((flags & 2) != 0)
            {
                icon = iconPlain;
            }
            else
            {
                icon = iconAlt;
            }
        }

        return icon;
    }
}
