/*
 * Wraps an LCDUI command so that firing it runs a CommandAction. The shared listener casts the
 * fired command back to ActionCommand and calls onDisplay, which hands the displayable to the
 * stored action if one was given. The label comes either from LocalizedStrings by code or from a
 * StatusMessage's message.
 */
package unnamed;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;

/*
 Command that forwards its action to a listener.
 */
public final class ActionCommand extends Command implements CommandAction {

    private final CommandAction action;

    /**
     * Works only for commands of this class, since any other Command fails the cast with a
     * ClassCastException.
     */
    public static final CommandListener listener = new CommandListener() {
        public final void commandAction(Command command, Displayable displayable) {
            ((ActionCommand) command).onDisplay(displayable);
        }
    };

    private ActionCommand(StatusMessage status, String label, int type, int priority,
            CommandAction action) {
        super(label, type, priority);
        this.action = action;
    }

    public final void onDisplay(Displayable displayable) {
        if (action != null) {
            action.onDisplay(displayable);
        }
    }

    public static ActionCommand create(String code, int commandType, int priority,
            CommandAction action) {
        StatusMessage status = null;
        String label;

        // A code with no localized string is used as its own label.
        label = LocalizedStrings.getString(code);
        if (label == null) {
            label = code;
        }
        return new ActionCommand(status, label, commandType, priority, action);
    }

    public static ActionCommand createFrom(StatusMessage ref, int commandType, int priority,
            CommandAction action) {
        return new ActionCommand(ref, ref.message, commandType, priority, action);
    }
}
