/*
 * Stateless type with only a no-argument constructor and no fields.
 */
package unnamed;

public final class ListNodeToken 
{
	public ListNodeToken()
	{
		
	}
}
