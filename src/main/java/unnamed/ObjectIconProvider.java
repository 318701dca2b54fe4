/*
 * Supplies item names from a ReportInfo title. It never highlights, and any request for an icon
 * throws IllegalArgumentException.
 */
package unnamed;

import javax.microedition.lcdui.Image;

public final class ObjectIconProvider implements ItemDecorator {
    public final Image getIcon(Object object) {
        throw new IllegalArgumentException("don't get an image from here, instead see InboxIconComponent");
    }

    public final String getName(Object object) {
        return ((ReportInfo)object).title;
    }

    public final boolean isHighlighted(Object object) {
        return false;
    }
}
