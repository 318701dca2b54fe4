package unnamed;

import java.util.Hashtable;

/**
 * Replaces some message keys by others before they are looked up; built from {key, replacement}
 * pairs.
 */
public final class StringOverrides
{
	private final Hashtable replacements = new Hashtable();

	public StringOverrides(String[][] pairs)
	{
		if (pairs == null)
			return;
		for (int i = 0; i < pairs.length; i++)
		{
			// Pairs with a missing half are skipped.
			if (pairs[i] != null && pairs[i].length >= 2 && pairs[i][0] != null && pairs[i][1] != null)
				this.replacements.put(pairs[i][0], pairs[i][1]);
		}
	}

	/**
	 * Returns the replacement key for key, or key itself when it has none.
	 */
	public final String override(String key)
	{
		if (key == null)
			return null;
		String replacement = (String) this.replacements.get(key);
		return replacement == null ? key : replacement;
	}
}
