/*
 * Builds a search form with a query field, a result list and a list of chosen options. Typing
 * filters the results, and picking a result adds it to the options. The screen command swaps
 * between "Add all" and "Remove all" as focus enters or leaves the options list. Both command
 * actions run through commandAction, which calls each command's own onDisplay.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Item;
import javax.microedition.lcdui.ItemStateListener;
import javax.microedition.lcdui.TextField;

public final class SearchForm implements ItemStateListener, ItemListener, CommandListener {
    private final SelectionList resultList;
    private final SelectionList optionList;
    private final TextField queryField;
    private final Command primaryCommand;
    private final Command secondaryCommand;
    private final Form form;
    
    public SearchForm(Form form, PListBox options, DataStore navigator, StringUtils strings, Environment env, Vector results) {
        this.form = form;
        // The field holds up to 40 characters and uses the URL input constraint; its label comes
        // from normalizeText.
        queryField = new TextField(strings.normalizeText(ResourceKeys.promptsContaining), "", 40, TextField.URL);
        form.append(queryField);
        
        // The result list is built with false and the option list with true; both report entry and
        // exit to this object.
        resultList = new SelectionList(form, this, strings.normalizeText(ResourceKeys.promptsSelectFromFollowing), false);
        resultList.setItems(results);
        form.append(resultList);
        
        optionList = new SelectionList(form, this, strings.normalizeText(ResourceKeys.promptsSelected), true);
        form.append(optionList);
        
        // The option list starts with the values already held by options.
        String[] labels = options.valueArray();
        optionList.setItems(labels);
        
        // "Add all" event handler
        primaryCommand = ActionCommand.create(
            ResourceKeys.promptsAddAll,
            Command.SCREEN, 1,
            new CommandAction() {
                public final void onDisplay(Displayable d) {
                    // Passes every item of the result list to the option list's setItems.
                    getOptionList(SearchForm.this).setItems(getResultList(SearchForm.this).getItems());
                }
            });
        
        // "Remove all" event handler
        secondaryCommand = ActionCommand.create(
            ResourceKeys.promptsRemoveAll,
            Command.SCREEN, 1,
            new CommandAction() {
                public final void onDisplay(Displayable d) {
                    // Empties the option list through removeAll.
                    getOptionList(SearchForm.this).removeAll();
                }
            });
        
        // Only "Add all" is attached at first; onItemEntered swaps in "Remove all".
        form.addCommand(primaryCommand);
        form.setCommandListener(this);
        form.setItemStateListener(this);
    }
    
    /**
     * Every command reaching here is cast to ActionCommand and runs its own onDisplay handler.
     */
    public final void commandAction(Command c, Displayable d) {
        ((ActionCommand)c).onDisplay(d);
    }
    
    public final void onItemEntered(Item item) {
        if (item == null) {
            return;
        }
        // Entering the option list swaps "Add all" for "Remove all"; onItemExited swaps them back.
        // Any other item leaves the commands unchanged.
        if (item == optionList) {
            form.removeCommand(primaryCommand);
            form.addCommand(secondaryCommand);
        }
    }
    
    public final void onItemExited(Item item) {
        if (item == null) {
            return;
        }
        if (item == optionList) {
            form.removeCommand(secondaryCommand);
            form.addCommand(primaryCommand);
        }
    }
    
    public final Vector getSelectedItems() {
        return optionList.getItems();
    }
    
    public final void itemStateChanged(Item item) {
        if (item == queryField) {
            // Leading and trailing spaces are trimmed before filtering, so a query of only spaces
            // filters by "".
            String query = queryField.getString().trim();
            resultList.setFilter(query);
        }
        else if (item == resultList) {
            Object selected = resultList.getSelectedValue();
            // A null selection is ignored; otherwise the value is selected in the option list and
            // the list is refreshed.
            if (selected != null) {
                optionList.select(selected);
                optionList.refresh();
            }
        }
    }

    /**
     * The two static accessors let the anonymous command handlers reach the private lists.
     */
    public static SelectionList getResultList(SearchForm searchForm) {
        return searchForm.resultList;
    }

    public static SelectionList getOptionList(SearchForm searchForm) {
        return searchForm.optionList;
    }
}
