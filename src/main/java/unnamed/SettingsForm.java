/*
 * Builds an LCDUI options form from the stored options and writes the user's choices back on save.
 * The constructor adds popups for page, text and image zoom, font size and sort order, then a
 * server text field, then a location popup when location is available. It then adds save, cancel
 * and advanced commands. Saving copies each selection into the options, normalizes and persists
 * them, and notifies the visitor.
 */
package unnamed;

import javax.microedition.lcdui.Choice;
import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;

public class SettingsForm extends Form
  implements CommandListener
{
  private final NodeVisitor visitor;
  private final Session deviceServices;
  private final DeviceLocation locationProvider;
  private MobileOptions options;
  private StringUtils strings;
  private final DataStore screens;
  private Command saveCommand;
  private Command cancelCommand;
  private Command advancedCommand;
  /**
   * Each array is passed both to appendValues when its popup is filled and to getSelectedValue on
   * save, so the same array must serve both calls.
   */
  private NamedCode[] zoomOptions;
  private NamedCode[] fontOptions;
  private NamedCode[] sortOptions;
  private ChoiceGroup pageZoom;
  private ChoiceGroup textZoom;
  private ChoiceGroup imageZoom;
  private ChoiceGroup fontSize;
  private ChoiceGroup sortOrder;
  private TextField serverField;
  private ChoiceGroup location;
  private ItemSelection locationSelection;
  /**
   * This is read once in the constructor. When it is false, location and locationSelection stay
   * null.
   */
  private boolean hasLocation = false;
  public static Class classRef;

  static {
    if (classRef == null) {
      classRef = SettingsForm.class;
    }
  }

  public SettingsForm(final DataStore navigator, final NodeVisitor visitor, final MobileOptions options, final StringUtils normalizer, final Session deviceServices, final DeviceLocation locationProvider)
  {
    // The form starts with an empty title, and buildItems sets the real one.
    super("");
    screens = navigator;
    this.options = options;
    this.visitor = visitor;
    strings = normalizer;
    this.deviceServices = deviceServices;
    this.locationProvider = locationProvider;
    // This must be set before buildItems, which adds the location popup only when it is true.
    hasLocation = locationProvider.isAvailable();
    buildItems();
    createCommands();
    setCommandListener(this);
  }

  private void createCommands()
  {
    saveCommand = ActionCommand.create(ResourceKeys.menuSave, Command.ITEM, 1, null);
    cancelCommand = ActionCommand.create(ResourceKeys.menuCancel, Command.CANCEL, 2, null);
    advancedCommand = ActionCommand.create(ResourceKeys.optionsMenuAdvanced, Command.ITEM, 3, null);
    addCommand(saveCommand);
    addCommand(cancelCommand);
    addCommand(advancedCommand);
  }

  private void buildItems()
  {
    setTitle(strings.normalizeText(ResourceKeys.optionsTitle));
    zoomOptions = ChoiceFactory.zoomValues(strings);
    ItemSelection psel = ChoiceFactory.pageSelection(zoomOptions, strings, options);
    pageZoom = new ChoiceGroup(strings.normalizeText(ResourceKeys.optionsPageInitialZoom), Choice.POPUP);
    ChoiceGroups.appendValues(pageZoom, zoomOptions);
    pageZoom.setSelectedIndex(psel.selectedIndex, true);
    append(pageZoom);
    ItemSelection tsel = ChoiceFactory.textSelection(zoomOptions, strings, options);
    textZoom = new ChoiceGroup(strings.normalizeText(ResourceKeys.optionsTextInitialZoom), Choice.POPUP);
    ChoiceGroups.appendValues(textZoom, zoomOptions);
    textZoom.setSelectedIndex(tsel.selectedIndex, true);
    append(textZoom);
    ItemSelection isel = ChoiceFactory.imageSelection(zoomOptions, strings, options);
    imageZoom = new ChoiceGroup(strings.normalizeText(ResourceKeys.optionsImageInitialZoom), Choice.POPUP);
    ChoiceGroups.appendValues(imageZoom, zoomOptions);
    imageZoom.setSelectedIndex(isel.selectedIndex, true);
    append(imageZoom);
    fontOptions = createFontOptions();
    fontSize = new ChoiceGroup(strings.normalizeText(ResourceKeys.optionsFontSize), Choice.POPUP);
    ChoiceGroups.appendValues(fontSize, fontOptions);
    ChoiceGroups.selectByValue(fontSize, fontOptions, options.cacheSize);
    append(fontSize);
    sortOptions = createSortOptions();
    sortOrder = new ChoiceGroup(strings.normalizeText(ResourceKeys.optionsInboxSortOrder), Choice.POPUP);
    ChoiceGroups.appendValues(sortOrder, sortOptions);
    ChoiceGroups.selectByValue(sortOrder, sortOptions, options.mode.priority);
    append(sortOrder);
    // The field holds at most 255 characters. A stored URL longer than that makes the TextField
    // constructor throw IllegalArgumentException.
    serverField = new TextField(strings.normalizeText(ResourceKeys.optionsServer), options.url, 255, TextField.ANY);
    append(serverField);
    if (hasLocation)
    {
      locationSelection = locationProvider.selectionFor(strings);
      location = new ChoiceGroup(strings.normalizeText(ResourceKeys.optionsLocation), Choice.POPUP);
      ChoiceGroups.appendValues(location, locationSelection.items);
      location.setSelectedIndex(locationSelection.selectedIndex, true);
      append(location);
    }
  }

  private NamedCode[] createFontOptions()
  {
    // Small is 8, medium 0 and large 16, matching the MIDP Font size constants. saveSettings
    // stores these codes in options.cacheSize.
    NamedCode[] codes = { new NamedCode(strings.normalizeText(ResourceKeys.optionsFontSmall), 8), new NamedCode(strings.normalizeText(ResourceKeys.optionsFontMedium), 0), new NamedCode(strings.normalizeText(ResourceKeys.optionsFontLarge), 16) };
    return codes;
  }

  private NamedCode[] createSortOptions()
  {
    // Each option carries its comparator's priority, and Comparator.fromCode turns that priority
    // back into a comparator on save.
    NamedCode[] codes = { new NamedCode(strings.normalizeText(ResourceKeys.optionsInboxSortOrderName), Comparator.nameComparator.priority), new NamedCode(strings.normalizeText(ResourceKeys.optionsInboxSortOrderDate), Comparator.dateComparator.priority) };
    return codes;
  }

  public void commandAction(Command command, Displayable item)
  {
    if (command == cancelCommand)
      screens.pop();
    else if (command == saveCommand) {
      // The screen is popped before the settings are saved, so an error dialog (a bad server URL)
      // shows on the screen below instead of being popped at once.
      screens.pop();
      saveSettings();
    } else if (command == advancedCommand) {
      // The advanced form shares this form's options, strings and visitor objects.
      AdvancedSettingsForm form = new AdvancedSettingsForm(screens, options, strings, visitor);
      screens.push(form);
    }
  }

  public final void saveSettings() {
    if (options == null) return;
    try {
      options.maxRows = ChoiceGroups.getSelectedValue(pageZoom, zoomOptions, options.maxRows);
      options.maxColumns = ChoiceGroups.getSelectedValue(textZoom, zoomOptions, options.maxColumns);
      options.maxItems = ChoiceGroups.getSelectedValue(imageZoom, zoomOptions, options.maxItems);
      // The old size is compared before it is overwritten, so the UiTask with code 1 is posted
      // only when the font size actually changes.
      if (options.cacheSize != ChoiceGroups.getSelectedValue(fontSize, fontOptions, options.cacheSize))
        visitor.visit(new UiTask(this, 1));
      options.cacheSize = ChoiceGroups.getSelectedValue(fontSize, fontOptions, options.cacheSize);
      options.setUrl(serverField.getString(), true);
      options.mode = Comparator.fromCode(ChoiceGroups.getSelectedValue(sortOrder, sortOptions, options.mode.priority));
      if (hasLocation) {
        int locOpt = ChoiceGroups.getSelectedValue(location, locationSelection.items, locationSelection.selectedIndex);
        options.refreshMode = locOpt;
        locationProvider.setLocation(locOpt);
      }
      // normalize runs after every field is set and before save, so the normalized values are what
      // gets stored. The visitor receives code 11 only after a successful save.
      options.normalize();
      options.save();
      visitor.visit(new UiTask(this, 11, options));
    }
    catch (Exception e) {
      // Any exception, such as one for a bad server URL, is shown through the data store. Fields
      // set before the failure stay changed in memory.
      screens.showError(e);
    }
  }

  // Helper for class loading
  public static Class loadClass(String className) {
    // Wraps ClassNotFoundException in NoClassDefFoundError so callers need not catch it.
    try {
      return Class.forName(className);
    } catch (ClassNotFoundException ex) {
      throw new NoClassDefFoundError(ex.getMessage());
    }
  }
}
