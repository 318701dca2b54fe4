package unnamed;

/**
 * Delegates getValue to source; isEnabled reports whether source was enabled at the last
 * refresh.
 */
public final class LazyValue implements ItemHost
{
	public final PromptParam owner;
	private final ItemHost source;
	private boolean resolved;
	
	public LazyValue(PromptParam owner, ItemHost source)
	{
		this.owner = owner;
		this.source = source;
	}
	
	public final Object getValue()
	{
		return this.source.getValue();
	}
	
	public final boolean isEnabled()
	{
		return this.resolved;
	}
	
	public final void refresh()
	{
		this.resolved = this.source.isEnabled();
	}
}
