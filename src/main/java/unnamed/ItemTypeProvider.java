/*
 * Resolves codes 2 and 4 to status messages with localised menu labels and any other code to null;
 * codeOf always returns 2 and ordinalOf always 4.
 */
package unnamed;

public final class ItemTypeProvider extends FlagSetResolver 
{
	private final StringUtils strings;
	
	public ItemTypeProvider(StringUtils strings)
	{
		this.strings = strings;
	}
	
	public final int codeOf(Object value) 
	{
		return 2;
	}
	
	public final StatusMessage getEntry(int code) 
	{
		switch(code)
		{
		case 2:
			return new StatusMessage(code, strings.normalizeText(ResourceKeys.menuMarkCell), null);
		case 4:
			return new StatusMessage(code, strings.normalizeText(ResourceKeys.menuOpen), null);
		default:
			return null;
		}
	}
	
	public final int ordinalOf(Object value) 
	{
		return 4;
	}
}
