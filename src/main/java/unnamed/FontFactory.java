package unnamed;

/**
 * Makes the font metrics for a text style (bit 1 bold, 2 underlined, 4 italic) at a scale; the
 * ObjectCache keeps what it makes.
 */
public interface FontFactory {
    Object getObject(int style, double scale);
}
