/*
 * Shows an options form with two popup choice groups and a text field, fills them from the
 * MobileOptions object and writes the edits back when the save command is chosen. Any item change
 * sets the changed flag. Cancelling, or saving with no change, just pops the form through the
 * navigator. Saving copies the three values into the settings, normalizes and persists them, and
 * hands a UiTask to the dispatcher. It then shows a restart warning if defaultPage changed, or
 * pops the form otherwise.
 */
package unnamed;

import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Item;
import javax.microedition.lcdui.ItemStateListener;
import javax.microedition.lcdui.TextField;

/**
 * Настройки.
 */
public class AdvancedSettingsForm extends Form implements CommandListener, ItemStateListener {

    /**
     * Shared settings object; save reads and overwrites its format, locale and defaultPage fields,
     * and does nothing while it is null.
     */
    private MobileOptions settings;
    private StringUtils localizer;
    private final DataStore navigator;
    private Command saveCommand;
    private Command backCommand;
    /**
     * Backing array for optionGroup; the same array fills the popup and maps its selection back to
     * a code in save, which keeps popup positions and codes aligned.
     */
    private NamedCode[] choiceOptions;
    private StringPair[] listItems;
    private ChoiceGroup optionGroup;
    private ChoiceGroup listGroup;
    private TextField valueField;
    private NodeVisitor dispatcher;
    /**
     * Set by itemStateChanged on any edit and never cleared, so it decides whether the save
     * command saves or only closes the form.
     */
    private boolean changed;

    public AdvancedSettingsForm(DataStore navigator, MobileOptions settings, StringUtils localizer, NodeVisitor dispatcher) {

        super("");
        this.navigator = navigator;
        this.settings = settings;
        this.localizer = localizer;
        this.dispatcher = dispatcher;
        // initForm needs localizer and settings assigned above, and the listeners are registered
        // only after the items exist.
        initForm();
        initCommands();
        setCommandListener(this);
        setItemStateListener(this);
        changed = false;
    }

    private void initCommands() {

        saveCommand = ActionCommand.create(ResourceKeys.menuSave, Command.OK, 0x1, null);
        backCommand = ActionCommand.create(ResourceKeys.menuCancel, Command.CANCEL, 0x2, null);
        addCommand(saveCommand);
        addCommand(backCommand);
    }

    private void initForm() {

        setTitle(localizer.normalizeText(ResourceKeys.geekOptionsTitle));

        // The count field of the built IndexedArray, not the length of its items, is used below as
        // the initially selected index of the language popup.
        IndexedArray languages = LanguageTable.buildLanguages(localizer, settings);
        listItems = languages.items;

        listGroup = new ChoiceGroup(localizer.normalizeText(ResourceKeys.geekOptionsLanguage), ChoiceGroup.POPUP);
        ChoiceGroups.appendTexts(listGroup, listItems);
        listGroup.setSelectedIndex(languages.count, true);
        append(listGroup);

        choiceOptions = createOptions();
        optionGroup = new ChoiceGroup(localizer.normalizeText(ResourceKeys.geekOptionsLogLevel), ChoiceGroup.POPUP);
        ChoiceGroups.appendValues(optionGroup, choiceOptions);
        // Preselects the log level whose code equals settings.format.
        ChoiceGroups.selectByValue(optionGroup, choiceOptions, settings.format);
        append(optionGroup);

        String locale = settings.locale;
        // The field starts with settings.locale and accepts at most 255 characters; under MIDP a
        // longer initial value makes the constructor throw IllegalArgumentException.
        valueField = new TextField(localizer.normalizeText(ResourceKeys.geekOptionsHttpLogAddress), locale, 255, TextField.ANY);
        append(valueField);
    }

    private NamedCode[] createOptions() {

        // Codes 0 to 3 run from debug to error, in the same order as the popup entries.
        return new NamedCode[]{
                    new NamedCode(localizer.normalizeText(ResourceKeys.geekOptionsLogLevelDebug), 0),
                    new NamedCode(localizer.normalizeText(ResourceKeys.geekOptionsLogLevelInformation), 1),
                    new NamedCode(localizer.normalizeText(ResourceKeys.geekOptionsLogLevelWarning), 2),
                    new NamedCode(localizer.normalizeText(ResourceKeys.geekOptionsLogLevelError), 3)
                };
    }

    /**
     * Handles the commands of this form.
     */
    public void commandAction(Command command, Displayable displayable) {

        if (command == backCommand) {
            navigator.pop();
            return;
        }

        if (command != saveCommand) {
            return;
        }
        // Save without edits behaves like cancel.
        if (changed) {
            save();
        } else {
            navigator.pop();
        }
    }

    public void itemStateChanged(Item item) {

        changed = true;
    }

    /**
     * Saves the form and changed options.
     */
    public final void save() {

        // With no settings object the form stays open and nothing is written.
        if (settings == null) {
            return;
        }

        // Kept so that, after saving, the code can decide whether a restart warning is needed.
        String oldStartPage = settings.defaultPage;

        // The chosen log-level code replaces settings.format, and the old value is passed along as
        // a default.
        settings.format = ChoiceGroups.getSelectedValue(optionGroup, choiceOptions, settings.format);
        String selectedLocale = ChoiceGroups.getSelectedText(listGroup, listItems, null);
        // The text field's content goes to settings.locale, while the text picked in the language
        // popup goes to settings.defaultPage.
        settings.locale = valueField.getString();
        settings.defaultPage = selectedLocale;

        try {

            // Any exception from normalizing, saving, dispatching or showing the dialog is passed
            // to navigator.showError, and the form stays open.
            settings.normalize();
            settings.save();

            UiTask task = new UiTask(this, 11, settings);
            dispatcher.visit(task);

            boolean refreshRequired;
            // Null-safe comparison: old null and new "en" gives true, old "en" and new "en" gives
            // false, both null gives false.
            if (oldStartPage == null) {
                refreshRequired = settings.defaultPage != null;
            } else {
                refreshRequired = !oldStartPage.equals(settings.defaultPage);
            }

            if (refreshRequired) {
                String alertText = localizer.normalizeText(ResourceKeys.geekOptionsRestartIsRequired);
                String alertTitle = localizer.normalizeText(ResourceKeys.geekOptionsWarning);

                // The dialog gets a single button from navigator.createButton; on this path the
                // form is not popped here.
                ActionCommand[] commands = new ActionCommand[]{
                    navigator.createButton(true, 1)
                };
                navigator.showDialog(alertTitle, alertText, commands, AlertType.WARNING);
            } else {
                navigator.pop();
            }

        } catch (Exception ex) {
            navigator.showError(ex);
        }
    }

    public static Class classRef;

    /**
     * Converts the checked ClassNotFoundException into NoClassDefFoundError so callers need no try
     * block.
     */
    public static Class classForName(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

    static {
        // Sets classRef to this class unless something assigned it before class initialization.
        classRef = classRef == null ? AdvancedSettingsForm.class : classRef;
    }
}
