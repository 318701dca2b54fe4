/*
 * Adds its LCDUI command to a screen when the menu entry is entered and removes it on exit. The
 * screen comes from a Displayable, a Viewport's canvas or a CanvasSupplier. setKey passes the same
 * screen to the listener.
 */
package unnamed;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Displayable;

public final class DisplayableCommand extends MenuEntry implements Binding
{
    private final Command command;
    private final CommandAction listener;
    
    public DisplayableCommand(final StatusMessage statusMessage, final int n, final int n2, final CommandAction listener) {
        super(statusMessage);
        this.command = ActionCommand.createFrom(statusMessage, n, n2, listener);
        this.listener = listener;
    }
    
    @Override
    public final void onEnter(final Object o) {
        toDisplayable(o).addCommand(this.command);
    }
    
    @Override
    public final void onExit(final Object o) {
        toDisplayable(o).removeCommand(this.command);
    }
    
    /**
     * Any other object gives null, so callers must pass one of these three kinds.
     */
    private static Displayable toDisplayable(final Object o) {
        if (o instanceof Displayable) {
            return (Displayable)o;
        }
        if (o instanceof Viewport) {
            return ((Viewport)o).getCanvas();
        }
        if (o instanceof CanvasSupplier) {
            return ((CanvasSupplier)o).get();
        }
        return null;
    }
    
    @Override
    public final void setKey(final Object o, final Object o2) {
        if (this.listener != null) {
            this.listener.onDisplay(toDisplayable(o));
        }
    }
}
