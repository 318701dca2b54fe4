package unnamed;

import javax.microedition.lcdui.ChoiceGroup;

public final class ChoiceGroups {
    /**
     * The first matching code wins. If none matches, the current selection stays as it is. Null
     * entries are skipped, as appendValues skips them.
     */
    public static void selectByValue(ChoiceGroup choiceGroup, NamedCode[] code, int value) {
        int index = -1;

        for (int i = 0, position = 0; i < code.length; i++) {
            if (code[i] != null) {
                if (code[i].code == value) {
                    index = position;
                    break;
                }
                position++;
            }
        }

        if (index != -1) {
            choiceGroup.setSelectedIndex(index, true);
        }
    }

    /**
     * getSelectedIndex returns -1 when nothing is selected. The choice position counts the non-null
     * entries (see entryAt).
     */
    public static int getSelectedValue(ChoiceGroup choiceGroup, NamedCode[] code, int unspecified) {
        int selectedIndex = choiceGroup.getSelectedIndex();

        if (selectedIndex == -1 || selectedIndex >= code.length) {
            return unspecified;
        }
        NamedCode coded = (NamedCode) entryAt(code, selectedIndex);

        if (coded == null) {
            return unspecified;
        } else {
            return coded.code;
        }
    }

    /**
     * The entry shown at a choice position: positions count only the non-null entries, as
     * appendValues and appendTexts append them. Null when there is no such entry.
     */
    private static Object entryAt(Object[] entries, int position) {
        for (int i = 0, n = 0; i < entries.length; i++) {
            if (entries[i] != null) {
                if (n == position) {
                    return entries[i];
                }
                n++;
            }
        }
        return null;
    }

    public static String getSelectedText(ChoiceGroup choiceGroup, StringPair[] text, String unspecified) {
        int selectedIndex = choiceGroup.getSelectedIndex();

        if (selectedIndex == -1 || selectedIndex >= text.length) {
            return unspecified;
        }
        StringPair triple = (StringPair) entryAt(text, selectedIndex);

        if (triple == null) {
            return unspecified;
        } else {
            return triple.value;
        }
    }

    /**
     * Null entries are skipped, so a choice position counts only the non-null entries before it.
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
