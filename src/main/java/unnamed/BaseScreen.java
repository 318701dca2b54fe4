/*
 * Abstract base for input screens that hold a value and a title. refresh marks the screen
 * initialized, and isEnabled reports that flag. Command events are passed on to the command's own
 * onDisplay.
 */
package unnamed;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;

public abstract class BaseScreen implements ItemHost, CommandListener {
    
    public boolean changed;
    public boolean initialized;
    
    public void refresh() {
        initialized = true;
    }
    
    public abstract Object getValue();
    
    public static String labelOf(PromptParam item) {
        return item.label();
    }
    
    public abstract void setTitle(String s);
    
    public final boolean isEnabled() {
        return initialized;
    }
    
    /**
     * Every command delivered to this listener must be an ActionCommand; any other type makes the
     * cast throw ClassCastException.
     */
    public final void commandAction(Command command, Displayable displayable) {
        ((ActionCommand)command).onDisplay(displayable);
    }
}
