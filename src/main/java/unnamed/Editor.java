/*
 * Phone-number entry form. The constructor filters the initial number down to dialable characters,
 * builds the number field and the cancel and call commands, and registers itself as command
 * listener. Choosing call passes the field's current text to the dial listener if one is set, and
 * both call and cancel then pop the navigator. Any other command is ignored.
 */
package unnamed;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;

public final class Editor extends Form implements CommandListener
{
    private StringUtils resources;
    private final DataStore navigator;
    private TextField numberField;
    private String initialNumber;
    private Command dialCommand;
    private Command backCommand;
    public DialListener dialListener;

    public Editor(final StringUtils resources, final DataStore navigator, final String initialNumber) {
        super("");
        this.navigator = navigator;
        this.resources = resources;
        this.initialNumber = initialNumber;
        this.initNumberField();
        this.initCommands();
        ((Displayable)this).setCommandListener((CommandListener)this);
    }

    public final void commandAction(final Command command, final Displayable displayable) {
        // Cancel skips straight to the pop, while call first notifies the listener and then falls
        // through to the same pop.
        if (command != this.backCommand) {
            if (command != this.dialCommand) {
                return;
            }
            if (this.dialListener != null) {
                this.dialListener.dial(this.numberField.getString());
            }
        }
        this.navigator.pop();
    }

    // keeps only dialable characters, at most 30 of them
    private void initNumberField() {
        final StringBuffer sb;
        (sb = new StringBuffer()).append("");
        // Digits, plus, star and hash are kept and everything else is dropped, so "(12) 34-5"
        // becomes "12345".
        final String s = "0123456789+*#";
        ((Displayable)this).setTitle(this.resources.normalizeText(ResourceKeys.callDialogTitle));
        for (int i = 0; i < this.initialNumber.length(); ++i) {
            final char c = this.initialNumber.charAt(i);
            if (s.indexOf(c) != -1) {
                sb.append(c);
                // Stops at 30 kept characters, the same limit given to the TextField below, so the
                // initial text always fits its maximum size.
                if (sb.length() == 30) {
                    break;
                }
            }
        }
        this.numberField = new TextField(this.resources.normalizeText(ResourceKeys.callDialogPhoneNumber), sb.toString(), 30, TextField.PHONENUMBER);
        ((Form)this).append(this.numberField);
    }

    private void initCommands() {
        // The cancel label is passed as the raw key, but the call label is first run through
        // normalizeText.
        this.backCommand = ActionCommand.create(ResourceKeys.callDialogCancel, Command.CANCEL, 1, null);
        this.dialCommand = ActionCommand.create(this.resources.normalizeText(ResourceKeys.callDialogCall), Command.ITEM, 2, null);
        ((Displayable)this).addCommand(this.backCommand);
        ((Displayable)this).addCommand(this.dialCommand);
    }
}
