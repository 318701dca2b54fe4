package unnamed;

import unnamed.Cache.CacheListener;

public final class EntryRemovalListener extends BindingSet
{
	private final CacheListener listener;

	public EntryRemovalListener(IndexedItemMap map, CacheListener listener)
	{
		super(map);
		this.listener = listener;
	}

	/**
	 * Reports the old entry's version to the listener before the key is rebound or cleared.
	 */
	public final void setKey(Object key, Object value)
	{
		if (value != null)
			listener.onRemoved(((ReportInfo)value).version);

		super.setKey(key, value);
	}
}
