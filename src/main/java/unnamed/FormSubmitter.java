package unnamed;

import java.util.Enumeration;
import java.util.Vector;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Item;
import javax.microedition.lcdui.ItemStateListener;
import javax.microedition.lcdui.TextField;

/**
 * Search-and-select editor: the term typed is sent to the server (ServerConnection.submitPrompt)
 * on a worker, the options it returns are listed, and FIRE on an option adds it to the selected
 * list. The value is the use values of the selected options.
 */
public final class FormSubmitter implements ItemListener, ItemStateListener, CommandListener {
    private final Form form;
    private final Template template;
    private final ServerConnection effect;
    private final DataStore navigator;
    private final StringUtils strings;
    private final Environment executor;
    private final SearchAndSelectParameter parameter;
    private final TextField termField;
    private final SelectionList results;
    private final SelectionList selected;
    private final Command searchCommand;

    public FormSubmitter(Form form, Template template, ServerConnection effect, DataStore navigator, StringUtils strings,
            Environment executor, SearchAndSelectParameter parameter, Session session) {
        this.form = form;
        this.template = template;
        this.effect = effect;
        this.navigator = navigator;
        this.strings = strings;
        this.executor = executor;
        this.parameter = parameter;
        termField = new TextField(strings.normalizeText(ResourceKeys.searchTerm), "", 100, TextField.ANY);
        form.append(termField);
        results = new SelectionList(form, this, strings.normalizeText(ResourceKeys.promptsSelectFromFollowing), false);
        form.append(results);
        selected = new SelectionList(form, this, strings.normalizeText(ResourceKeys.promptsSelected), true);
        form.append(selected);
        showOptions();
        searchCommand = ActionCommand.create(ResourceKeys.searchSearch, Command.SCREEN, 1, new CommandAction() {
            public final void onDisplay(Displayable d) {
                search(termField.getString().trim());
            }
        });
        form.addCommand(searchCommand);
        form.setCommandListener(this);
        form.setItemStateListener(this);
    }

    private void search(final String term) {
        executor.submit(new Task() {
            public final Object call() throws Exception {
                try {
                    effect.submitPrompt(parameter, template, term, Registry.DEFAULT);
                    showOptions();
                } catch (CodedException e) {
                    navigator.showError(e);
                }
                return null;
            }
        });
    }

    /**
     * Lists the parameter's options, display value shown, use value kept.
     */
    private void showOptions() {
        Vector options = new Vector();
        for (Enumeration keys = parameter.values3.keys(); keys.hasMoreElements();) {
            String key = (String) keys.nextElement();
            options.addElement(new StringPair((String) parameter.values3.get(key), key));
        }
        results.setItems(options);
    }

    public final Object getValue() {
        Vector items = selected.getItems();
        String[] values = new String[items.size()];
        for (int i = 0; i < values.length; i++)
            values[i] = ((StringPair) items.elementAt(i)).value;
        return values;
    }

    public final void commandAction(Command c, Displayable d) {
        ((ActionCommand) c).onDisplay(d);
    }

    public final void itemStateChanged(Item item) {
        if (item == results && results.getSelectedValue() != null) {
            selected.select(results.getSelectedValue());
            selected.refresh();
        }
    }

    public final void onItemEntered(Item item) {
    }

    public final void onItemExited(Item item) {
    }
}
