/*
 * A titled Form that also acts as a DisplayListener whose show and hide callbacks do nothing and
 * which never reports itself active.
 */
package unnamed;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Form;

public final class BlankForm extends Form implements DisplayListener
{
    public BlankForm(final String str)
    {
        super(str);
    }

    public final boolean isActive()
    {
        return false;
    }

    public final void onShow(Display display)
    {
    }

    public final void onHide(Display display)
    {
    }
}
