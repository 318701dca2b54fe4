/*
 * Builds a form input for picking values from a list box and reads the pick back. A searchable
 * list box gets a SearchForm seeded with its values. Any other list box gets a popup ChoiceGroup
 * appended to the form, with the caption as its first entry and the default value preselected.
 * getValue reports the pick as a String array, after first checking the base screen's changed and
 * initialized flags.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Choice;
import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Item;

public final class ChoiceItemField extends BaseScreen
        implements ItemListener {

    private final PListBox settings;
    private final String caption;
    /**
     * Set only for a list box that is not searchable; dynamicGroup is set only for a searchable
     * one, so after construction exactly one of the two is non-null.
     */
    private ChoiceGroup choiceGroup;
    private SearchForm dynamicGroup;

    public ChoiceItemField(DataStore navigator, StringUtils strings, Environment environment, Form form, PListBox listBox) {
        this.caption = strings.normalizeText(ResourceKeys.promptsSelectFromFollowing);
        this.settings = listBox;
        if (listBox.searchable) {
            String[] values = listBox.getValues();
            // SearchForm takes its values as a Vector, so the array is copied over in order.
            Vector valueVector = new Vector();

            for (int id = 0; id < values.length; ++id) {
                valueVector.addElement(values[id]);
            }

            this.dynamicGroup = new SearchForm(form, listBox, navigator, strings, environment, valueVector);
        } else {
            // the first entry is the caption and stands for no selection
            String[] choices;
            (choices = new String[listBox.getValues().length + 1])[0] = this.caption;
            // The values move up by one, so value i of the list box is entry i+1 of the popup;
            // e.g. values {"A","B"} give entries {caption, "A", "B"}.
            System.arraycopy(listBox.getValues(), 0, choices, 1, listBox.getValues().length);
            this.choiceGroup = new ChoiceGroup(new StringBuffer().append(listBox.label()).append(": ").toString(), Choice.POPUP);
            this.choiceGroup.setLabel(listBox.label());
            // The default is matched by its label text, not by index; when several entries equal
            // it, the last match is the one left selected.
            String defaultLabel = listBox.getLabel(listBox.getDefaultValue());

            for (int id = 0; id < choices.length; ++id) {
                this.choiceGroup.append(choices[id], null);
                if (defaultLabel != null && defaultLabel.equals(choices[id])) {
                    this.choiceGroup.setSelectedIndex(id, true);
                }
            }

            form.append(this.choiceGroup);
        }
    }

    public final void onItemEntered(Item item) {
    }

    public final void onItemExited(Item item) {
    }

    /**
     * Only the popup has a label to change; in search mode the title is dropped.
     */
    public final void setTitle(String title) {
        if (this.choiceGroup != null) {
            this.choiceGroup.setLabel(title);
        }
    }

    /**
     * The checks run in order: changed gives null, not yet initialized gives the list box's stored
     * values, the popup gives one entry, and the search form gives every selected item.
     */
    public final Object getValue() {
        if (super.changed) {
            return null;
        } else if (!super.initialized) {
            return this.settings.valueArray();
        } else if (this.choiceGroup != null) {
            // Picking "B" at index 2 gives {"B"}; index 0, the caption, gives {null} rather than
            // an empty array.
            return this.choiceGroup.getSelectedIndex() == 0 ? new String[]{null} : new String[]{this.choiceGroup.getString(this.choiceGroup.getSelectedIndex())};
        } else if (this.dynamicGroup != null) {
            Vector selected;
            String[] values = new String[(selected = this.dynamicGroup.getSelectedItems()).size()];

            for (int id = 0; id < selected.size(); ++id) {
                values[id] = selected.elementAt(id).toString();
            }

            return values;
        } else {
            return null;
        }
    }
}
