package unnamed;

import javax.microedition.lcdui.ChoiceGroup;

public final class ChoiceGroups {
    /**
     * The first matching code wins. If none matches, the current selection stays as it is.
     */
    public static void selectByValue(ChoiceGroup choiceGroup, NamedCode[] code, int value) {
        int index = -1;

        for (int i = 0; i < code.length; i++) {
            if (code[i].code == value) {
                index = i;
                break;
            }
        }

        if (index != -1) {
            choiceGroup.setSelectedIndex(index, true);
        }
    }

    /**
     * getSelectedIndex returns -1 when nothing is selected. A null entry also yields unspecified.
     */
    public static int getSelectedValue(ChoiceGroup choiceGroup, NamedCode[] code, int unspecified) {
        int selectedIndex = choiceGroup.getSelectedIndex();

        if (selectedIndex == -1 || selectedIndex >= code.length) {
            return unspecified;
        }
        NamedCode coded = code[selectedIndex];

        if (coded == null) {
            return unspecified;
        } else {
            return coded.code;
        }
    }

    public static String getSelectedText(ChoiceGroup choiceGroup, StringPair[] text, String unspecified) {
        int selectedIndex = choiceGroup.getSelectedIndex();

        if (selectedIndex == -1 || selectedIndex >= text.length) {
            return unspecified;
        }
        StringPair triple = null;

        for (int i = 0, position = 0; i < text.length; i++) {
            if (text[i] != null) {
                if (position == selectedIndex) {
                    triple = text[i];
                    break;
                }
                position++;
            }
        }

        if (triple == null) {
            return unspecified;
        } else {
            return triple.value;
        }
    }

    /**
     * Null entries are skipped, so a choice position matches the array index only when no null
     * comes before it. getSelectedValue reads the array by choice position.
     */
    public static void appendValues(ChoiceGroup out, NamedCode[] lookup) {
        for (int i = 0; i < lookup.length; i++) {
            if (lookup[i] != null) {
                out.append(lookup[i].name, null);
            }
        }
    }

    public static void appendTexts(ChoiceGroup out, StringPair[] triples) {
        for (int i = 0; i < triples.length; i++) {
            if (triples[i] != null) {
                out.append(triples[i].name, null);
            }
        }
    }
}
