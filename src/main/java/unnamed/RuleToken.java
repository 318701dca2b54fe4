/*
 * Stateless type passed to TagRule's public constructor, which ignores it.
 */
package unnamed;

public final class RuleToken 
{
	public RuleToken()
	{
		
	}
}
