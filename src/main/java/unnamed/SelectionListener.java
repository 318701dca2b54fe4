/*
 * Callback told of items added to or removed from a selection, with layout context, index and
 * count.
 */
package unnamed;

public abstract interface SelectionListener
{
	public abstract int size();

	public abstract void selectionAdded(Component item,
			LayoutContext pm, int index, int count)
			throws CodedException;

	public abstract void selectionRemoved(Component item,
			LayoutContext pm, int index, int count)
			throws CodedException;
}
