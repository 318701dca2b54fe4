/*
 * One XmlMapper rule: tag name, required parent state and target state.
 */
package unnamed;

public final class TagRule 
{
	public String tagName;
	public int parentState;
	public int targetId;
	
	private TagRule()
	{
		
	}
	
	public TagRule(RuleToken token)
	{
		this();
	}
}
