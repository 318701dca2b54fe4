package unnamed;

/**
 * Markertyp, nur fuer den Zugang zum Konstruktor von {@link ColumnSize}.
 */
public final class ColumnSizeMarker {
}
