/*
 * Element of type 9 holding a text and its index, -1 until assigned.
 */
package unnamed;

public final class IndexedText extends Element 
{
	public int index;
	public String text;
	
	public IndexedText(DataSource ds)
	{
		super(9, ds);
		this.index = -1;
	}
}
