package unnamed;

import java.util.Vector;

/**
 * Breaks text into lines no wider than a given width, measuring through a PropertyAccessor:
 * getIntValue gives a string's width and getIntProperty its line height, on the host passed in.
 * Lines break at spaces and always at '\n'. Lines are added while their total height stays within
 * the given height, and the first line always is.
 */
public final class TextFitter {
    private final PropertyAccessor accessor;

    public TextFitter(PropertyAccessor accessor) {
        this.accessor = accessor;
    }

    public final String[] wrap(Object host, String text, int width, int height) {
        return wrapText(host, text, width, height, false);
    }

    /**
     * With grow set, a word wider than width stays whole on its own line, so the widest line may
     * pass width; without it, such a word is cut between characters. Null text gives null.
     */
    public final String[] wrapText(Object host, String text, int width, int height, boolean grow) {
        int[] breaks = computeBreaks(host, text, width, height, grow);
        if (breaks == null) {
            return null;
        }
        return splitByBreaks(breaks, text);
    }

    /**
     * Gives the start and end of each line in turn: {start0, end0, start1, end1, ...}. Null text
     * gives null.
     */
    public final int[] computeBreaks(Object host, String text, int width, int height, boolean grow) {
        if (text == null) {
            return null;
        }
        Vector lines = new Vector();
        int length = text.length();
        int pos = 0;
        int total = 0;
        while (pos < length) {
            // spaces at the start of a line are dropped
            while (pos < length && text.charAt(pos) == ' ') {
                pos++;
            }
            if (pos >= length) {
                break;
            }
            int end = -1;
            int scan = pos;
            while (true) {
                int next = scan;
                while (next < length && text.charAt(next) != ' ' && text.charAt(next) != '\n') {
                    next++;
                }
                if (accessor.getIntValue(host, text.substring(pos, next)) <= width || (end == -1 && grow)) {
                    end = next;
                } else {
                    break;
                }
                if (next >= length || text.charAt(next) == '\n') {
                    break;
                }
                scan = next + 1;
            }
            if (end == -1) {
                // the first word alone is too wide: cut it, keeping at least one character
                end = pos + 1;
                while (end < length && text.charAt(end) != ' ' && text.charAt(end) != '\n'
                        && accessor.getIntValue(host, text.substring(pos, end + 1)) <= width) {
                    end++;
                }
            }
            int last = end;
            while (last > pos && text.charAt(last - 1) == ' ') {
                last--;
            }
            int lineHeight = accessor.getIntProperty(host, text.substring(pos, last));
            if (lines.size() > 0 && total + lineHeight > height) {
                break;
            }
            total += lineHeight;
            lines.addElement(new int[] { pos, last });
            pos = end;
            if (pos < length && (text.charAt(pos) == ' ' || text.charAt(pos) == '\n')) {
                pos++;
            }
        }
        int[] breaks = new int[2 * lines.size()];
        for (int i = 0; i < lines.size(); i++) {
            int[] line = (int[]) lines.elementAt(i);
            breaks[2 * i] = line[0];
            breaks[2 * i + 1] = line[1];
        }
        return breaks;
    }

    /**
     * The lines of text at the offsets computeBreaks gave.
     */
    public static String[] splitByBreaks(int[] breaks, String text) {
        String[] lines = new String[breaks.length / 2];
        for (int i = 0; i < lines.length; i++) {
            lines[i] = text.substring(breaks[2 * i], breaks[2 * i + 1]);
        }
        return lines;
    }
}
