package unnamed;

/**
 * Zur Speicherung der Spalten groesse
 */

public final class ColumnSize {
	
	/** Width */
	public int width;
	
	/**
	 * The public constructor ignores its marker argument, which may be null.
	 */
	private ColumnSize() {};

	// Zugang zum privaten Konstruktor ueber den Marker-Typ
	public ColumnSize(final ColumnSizeMarker marker) {
		this();
	}
}
