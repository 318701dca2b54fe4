/*
 * Builds a logon form from field descriptions. Text fields of type 0 are not added at once but
 * held as a pending label, which becomes the label of the next input created. Type 1 makes a URL
 * text field, type 2 a password field and type 4 a popup choice, each limited to the given options
 * or to 50 characters. fieldMap links each created item back to its description so its input can
 * be read later. Bit 1 of optionsFlags adds the cancel command.
 */
package unnamed;

import java.util.Hashtable;

import javax.microedition.lcdui.Choice;
import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;

public final class FieldForm extends Form implements CommandListener
{
  public final Hashtable fieldMap;

  public FieldForm(ScreenController controller, String title,
      LogonFormField[] fields, int optionsFlags)
  {
    super(title);
    fieldMap = new Hashtable();
    setCommandListener(this);
    addCommand(controller.submitCommand);
    if ((optionsFlags & 1) != 0) {
      addCommand(controller.cancelCommand);
    }
    addCommand(controller.continueCommand);
    int ptr;
    String prefix = null;
    for (ptr = 0; ptr < fields.length; ptr++) {
      LogonFormField f = fields[ptr];
      switch (f.type) {
        case 0: {
          // A label equal to the form title, ignoring case, is dropped.
          if (f.name.equalsIgnoreCase(title)) {
            continue;
          }
          if (prefix == null) {
            prefix = f.name;
          }
          else
          if (prefix.endsWith(":")) {
            prefix = prefix + " " + f.name;
          }
          else {
            append(prefix);
            prefix = f.name;
          }
          continue;
        }
        case 1:
        case 2: {
          // Adds a space so a colon label reads "User: " before the input.
          if ((prefix != null) && prefix.endsWith(":")) {
            prefix += " ";
          }
          TextField edit;
          if (f.type == 1) {
            edit = new TextField(prefix == null ? "" : prefix,
              (f.value == null) ? "" : f.value, 50, TextField.URL);
          }
          else {
            edit = new TextField(prefix == null ? "" : prefix,
              (f.value == null) ? "" : f.value, 50, TextField.PASSWORD);
          }
          // Each label is used by at most one input.
          prefix = null;
          fieldMap.put(edit, f);
          append(edit);
          continue;
        }
        case 4: {
          if ((prefix != null) && prefix.endsWith(":")) {
            prefix += " ";
          }
          ChoiceGroup choice = new ChoiceGroup((prefix == null) ? "" : prefix, Choice.POPUP);
          ChoiceOption[] opts = f.options;
          for (int i = 0; i < opts.length; i++) {
            choice.append(opts[i].text, null);
          }
          prefix = null;
          fieldMap.put(choice, f);
          // The description's selectedIndex must be a valid index into its options.
          choice.setSelectedIndex(f.selectedIndex, true);
          append(choice);
        }
      }
    }
    // A label left over after the last input is appended as plain text.
    if (prefix != null) {
      append(prefix);
    }
  }

  public final void commandAction(Command cmd, Displayable d)
  {
    ((ActionCommand)cmd).onDisplay(d);
  }
}
