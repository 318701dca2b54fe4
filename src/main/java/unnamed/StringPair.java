package unnamed;

/**
 * StringPair.
 */
public final class StringPair {

	/** The name. */
	public final String name, value;

	/**
	 * Instantiates a new string pair.
	 *
	 * @param name the name
	 * @param value the value
	 */
	public StringPair ( String name, String value ) {
		this.name = name;
		this.value = value;
	}

	/* (non-Javadoc)
	 * @see java.lang.Object#toString()
	 */
	public final String toString() {
		// Only the name is shown, so lists display names and hide values.
		return name;
	}

}
