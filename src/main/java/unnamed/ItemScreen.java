/*
 * Server address entry form. The constructor loads recently used servers from the options as
 * presets, picks the first URL, and builds a greeting, a URL field, a popup of presets and up to
 * two commands from the caller. Choosing a preset copies its text into the URL field, getUrl reads
 * the field, and every command is handed to its own ActionCommand.onDisplay.
 */
package unnamed;

import java.util.Enumeration;

import javax.microedition.lcdui.Choice;
import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Item;
import javax.microedition.lcdui.ItemStateListener;
import javax.microedition.lcdui.TextField;

public final class ItemScreen extends Form implements CommandListener, ItemStateListener {
    private final TextField urlField;
    private NamedCode[] presets;
    private MobileOptions config;
    private ChoiceGroup presetChoice;
    private Exception error;

    public ItemScreen(final ActionCommand command, final ActionCommand command2, String url, final StringUtils resources, final MobileOptions config, final Exception error) {
        super("");
        ((Form)this).setCommandListener((CommandListener)this);
        ((Form)this).setItemStateListener((ItemStateListener)this);
        this.config = config;
        this.error = error;
        // Presets must be loaded before the empty-URL check below, which reads them.
        this.presets = this.loadPresets();
        if (url == null || url.equals("")) {
            if (this.presets.length >= 1) {
                url = this.presets[0].name;
            }
            else {
                url = "http://";
            }
        }
        // The welcome text appears only when no error was passed in; after an error only the
        // enter-URL prompt is shown.
        if (this.error == null) {
            ((Form)this).append(resources.formatText(ResourceKeys.serverWelcomeAndEnterUrl, "Acme Reports"));
        }
        else {
            ((Form)this).append(resources.normalizeText(ResourceKeys.serverEnterUrl));
        }
        // Input is capped at 1000 characters.
        this.urlField = new TextField(resources.normalizeText(ResourceKeys.serverUrl), url, 1000, TextField.URL);
        ((Form)this).append((Item)this.urlField);
        ((Form)this).append((Item)(this.presetChoice = new ChoiceGroup(resources.normalizeText(ResourceKeys.optionsServerMru), Choice.POPUP)));
        ChoiceGroups.appendValues(this.presetChoice, this.presets);
        if (command != null) {
            ((Displayable)this).addCommand((Command)command);
        }
        if (command2 != null) {
            ((Displayable)this).addCommand((Command)command2);
        }
    }

    public final String getUrl() {
        return this.urlField.getString();
    }

    /**
     * The cast holds for the commands the constructor adds, since both parameters are
     * ActionCommands.
     */
    public final void commandAction(final Command command, final Displayable displayable) {
        ((ActionCommand)command).onDisplay(displayable);
    }

    private NamedCode[] loadPresets() {
        final MruCache servers;
        final Enumeration keys = (servers = this.config.servers).keys();
        final NamedCode[] array = new NamedCode[servers.size()];
        int n = 0;
        while (keys.hasMoreElements()) {
            // Each preset holds the value stored under a key, in the order the cache enumerates
            // its keys.
            final String s = (String)servers.get((String)keys.nextElement());
            // The index n++ is evaluated before the constructor argument, so codes start at 1: the
            // first preset gets code 1.
            array[n++] = new NamedCode(s, n);
        }
        return array;
    }

    public final void itemStateChanged(final Item item) {
        if (item == this.presetChoice) {
            // The selected popup entry's text replaces whatever was typed in the URL field.
            final String string = this.presetChoice.getString(this.presetChoice.getSelectedIndex());
            this.urlField.setString(string);
        }
    }
}
