/*
 * Edits the answer to one prompt as a list of chosen values. The constructor builds an input
 * editor that matches the prompt's kind and a SelectionList preloaded from the prompt's stored
 * values. valueMap pairs each entry shown in the list with the value that getValue returns. The
 * add command reads the editor's current value and appends entries that are not yet present, and
 * remove-all clears both the list and the map. The two commands swap as focus enters or leaves the
 * list, and refresh switches getValue from the stored values to the edited list.
 */
package unnamed;

import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Item;
import javax.microedition.lcdui.ItemStateListener;

public final class FieldEditorPanel
  implements ItemStateListener, ItemListener, CommandListener, ItemHost
{
  /**
   * Left null for a list box with no labels or for a kind outside 1 to 4.
   */
  private BaseScreen editor;

  private final SelectionList itemsBox;

  private final Command addCommand;

  private final Command removeCommand;

  private final PromptParam owner;

  /**
   * Keys are the objects shown in itemsBox, Strings or DateKeys; values are what getValue returns
   * for them.
   */
  private final Hashtable valueMap;

  private final Form form;

  /**
   * Set by refresh; until then getValue returns the prompt's stored values rather than the list
   * contents.
   */
  public boolean selectionMode;

  public FieldEditorPanel(
      Form form,
      DataStore navigator,
      PromptParam owner,
      StringUtils strings,
      Environment env
    )
  {
    this.owner = owner;
    this.valueMap = new Hashtable();
    this.form = form;

    switch (owner.kind()) {
    case 1: {
      editor = new TextFieldItem(form, (TextFieldDef)owner, "");
      break;
    }

    case 2: {
      if (((PListBox)owner).labelsToValues.size() > 0) {
        editor = new ChoiceItemField(navigator, strings, env, form,
          (PListBox)owner);
      }
      break;
    }

    case 3: {
      DateTimeBox dateTime = (DateTimeBox)owner;
      // Interval prompts get a DateTimeForm; every other date type uses a DateFieldItem.
      if (dateTime.type == "INTERVAL") {
        editor = new DateTimeForm(form, (DateTimeBox)owner, strings);
        break;
      }
      editor = new DateFieldItem(form, (DateTimeBox)owner);
      break;
    }

    case 4: {
      editor = new SignOnField(form, (PDataSourcePrompt)owner,
        strings);
      break;
    }
    }

    itemsBox = new SelectionList(form, this,
      strings.normalizeText(ResourceKeys.promptsSelected), 5,
        true);

    // Keeps valueMap in step when an entry is removed through the list itself.
    itemsBox.removalListener = new RemovalListener() {
      public void onRemoved(Object key)
      {
        getValueMap(FieldEditorPanel.this).remove(key);
      }
    };
    Hashtable values = owner.values;

    if (values != null) {
      if (values.size() > 0) {
        // Dates are keyed by DateKey, so entries equal to the millisecond share one key, and the
        // list shows the box's formatted text.
        if (owner.kind() == 3) {
          DateTimeBox dateTime = (DateTimeBox)owner;
          Date[] dates = dateTime.getDates();
          for (int i = 0; i < dates.length; i++) {
            DateKey key = new DateKey(dates[i], (DateTimeBox)owner);
            itemsBox.add(key);
            valueMap.put(key, dates[i]);
          }
        }
        else {
          Enumeration e = values.keys();
          while (e.hasMoreElements()) {
            String key = (String)e.nextElement();
            String value = (String)values.get(key);
            itemsBox.add(value);
            // List boxes are answered with labels, the other kinds with the use value.
            valueMap.put(value, owner.kind() == 2 ? value : key);
          }
        }
      }
    }
    form.append(itemsBox);
    this.addCommand = ActionCommand.create(
      ResourceKeys.promptsInsert, Command.SCREEN, 1, new CommandAction() {
        private final PromptParam prompt;
        {
          prompt = owner;
        }
        public void onDisplay(Displayable displayable)
        {
          Object value = ((ItemHost)FieldEditorPanel.getEditor(FieldEditorPanel.this)).getValue();
          // String arrays are de-duplicated against the list rather than the map, and each key
          // maps to itself.
          if (value instanceof String[]) {
            String[] keys = (String[])value;
            for (int i = 0; i < keys.length; i++) {
              String key = keys[i];
              if (!FieldEditorPanel.getItemsBox(FieldEditorPanel.this).contains(key)) {
                FieldEditorPanel.getValueMap(FieldEditorPanel.this).put(key, keys[i]);
                FieldEditorPanel.getItemsBox(FieldEditorPanel.this).add(key);
              }
            }
          }
          else
          if (value instanceof String) {
            String key = (String)value;
            if (FieldEditorPanel.getValueMap(FieldEditorPanel.this).containsKey(key)) {
              return;
            }
            FieldEditorPanel.getValueMap(FieldEditorPanel.this).put(key, value);
            FieldEditorPanel.getItemsBox(FieldEditorPanel.this).add(key);
          }
          else
          if (value instanceof Date) {
            // Dates are truncated to the minute before keying, while the map keeps the full value.
            // So 10:15:42 and later 10:15:07 both key as 10:15:00, and the second is ignored.
            Date date = DateTimeBox.truncate((Date)value, DateTimeBox.zeroedFieldsTime);
            DateKey dateKey = new DateKey(date, (DateTimeBox)prompt);
            if (FieldEditorPanel.getValueMap(FieldEditorPanel.this).containsKey(dateKey)) {
              return;
            }
            FieldEditorPanel.getValueMap(FieldEditorPanel.this).put(dateKey, value);
            FieldEditorPanel.getItemsBox(FieldEditorPanel.this).add(dateKey);
          }
          else if (value instanceof Date[]) {
            Date[] dates = (Date[]) value;
            for (int i = 0; i < dates.length; i++) {
              Date date = DateTimeBox.truncate(dates[i], DateTimeBox.zeroedFieldsTime);
              DateKey dateKey = new DateKey(date, (DateTimeBox) prompt);
              if (!FieldEditorPanel.getValueMap(FieldEditorPanel.this).containsKey(dateKey)) {
                FieldEditorPanel.getValueMap(FieldEditorPanel.this).put(dateKey,
                  dates[i]);
                FieldEditorPanel.getItemsBox(FieldEditorPanel.this).add(dateKey);
              }
            }
          }
        }
      });

    this.removeCommand = ActionCommand.create(
        ResourceKeys.promptsRemoveAll, Command.SCREEN, 1, new CommandAction() {
          public void onDisplay(Displayable displayable)
          {
            // Removes every listed entry from both the map and the list.
            Vector items = FieldEditorPanel.getItemsBox(FieldEditorPanel.this).getItems();

            for (int i = 0; i < items.size(); i++) {
              Object key = items.elementAt(i);
              FieldEditorPanel.getValueMap(FieldEditorPanel.this).remove(key);
              FieldEditorPanel.getItemsBox(FieldEditorPanel.this).remove(key);
            }
          }
        });
    // Only the add command is shown at first; onItemEntered swaps in remove-all when the list
    // gains focus.
    form.addCommand(addCommand);
    form.setCommandListener(this);
    form.setItemStateListener(this);
  }

  /**
   * Every command on this form is an ActionCommand, which runs its own action.
   */
  public final void commandAction(Command c, Displayable d)
  {
    ((ActionCommand)c).onDisplay(d);
  }

  public final void refresh()
  {
    selectionMode = true;
    editor.refresh();
  }

  public final boolean isEnabled()
  {
    return selectionMode;
  }

  public final void onItemEntered(Item i)
  {
    if (i == null) {
      return;
    }
    if (i == itemsBox) {
      form.removeCommand(addCommand);
      form.addCommand(removeCommand);
    }
  }

  public final void onItemExited(Item i)
  {
    if (i == null) {
      return;
    }
    if (i == itemsBox) {
      form.removeCommand(removeCommand);
      form.addCommand(addCommand);
    }
  }

  public final void itemStateChanged(Item item) { }

  /**
   * In selection mode the values are read through valueMap in list order, as String[] for kinds 1
   * and 2 and as Date[] for kind 3; otherwise the prompt's stored values are returned. Any other
   * kind gives an empty Object[].
   */
  public final Object getValue()
  {
    Vector items = itemsBox.getItems();

    switch (owner.kind()) {
      case 1:
      case 2: {
        if (selectionMode) {
          String[] strings = new String[items.size()];
          for (int i = 0; i < items.size(); i++) {
            strings[i] = (String)valueMap.get(items.elementAt(i));
          }
          return strings;
        }
        return owner.valueArray();
      }

      case 3: {
        if (selectionMode) {
          Date[] dates = new Date[items.size()];
          for (int i = 0; i < items.size(); i++) {
            dates[i] = (Date)valueMap.get(items.elementAt(i));
          }
          return dates;
        }
        return ((DateTimeBox)owner).getDates();
      }

      default:
        return new Object[0];
    }
  }

  /**
   * Static accessors let the anonymous command and listener classes reach the private fields.
   */
  public static Hashtable getValueMap(FieldEditorPanel panel)
  {
    return panel.valueMap;
  }

  public static BaseScreen getEditor(FieldEditorPanel panel)
  {
    return panel.editor;
  }

  public static SelectionList getItemsBox(FieldEditorPanel panel)
  {
    return panel.itemsBox;
  }
}
