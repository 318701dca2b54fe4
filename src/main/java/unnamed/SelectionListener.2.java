package unnamed;

/**
 * Code for when OK entered, or a list value selected.
 */
public interface SelectionListener
{
	/**
	 * @param selectedIndex zero-based index into list of values
	 */
	void onSelected(int selectedIndex);
}
