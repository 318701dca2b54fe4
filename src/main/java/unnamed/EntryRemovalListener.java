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
	 * Reports the newly selected report's version to the listener, which makes it the inbox's
	 * selection; a null value (nothing selected) is not reported.
	 */
	public final void setKey(Object key, Object value)
	{
		if (value != null)
			listener.onRemoved(((ReportInfo)value).version);

		super.setKey(key, value);
	}
}
