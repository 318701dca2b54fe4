package unnamed;

import java.util.Hashtable;

/**
 * Given a FlagSetResolver, and then some entries which claim to correspond to one of the
 * labels in the FlagSetResolver, has look-up methods which translate between
 * individual labels in the FlagSetResolver and the entries which were said to correspond to them
 */

public final class IndexedItemMap
{
	// the target FlagSetResolver
	private final FlagSetResolver index;
	// mapping each entry's target (keys) to the registered entry (values)
	private final Hashtable objectsByKey = new Hashtable();
	// mapping from an index integer (keys) to the array of entries found for it (values)
	private final Hashtable arraysByIndex = new Hashtable();


	// Public instance construction

	/**
     *  Construct and initialise this IndexedItemMap so that it is bound to the specified
     *  FlagSetResolver.
     *
     * @param  index  the FlagSetResolver against which entries are looked up.
     */

	public IndexedItemMap( FlagSetResolver index )
	{

		this.index = index;
	}


	// Public instance methods

	/**
     *  Register the specified entry under its target.
     *
     * @param  entry   the entry to register.
     */

	public final void register( MenuEntry entry )
	{

		// A second entry with the same target replaces the first.
		objectsByKey.put( entry.target, entry );
	}


	/**
     *  Find the entry registered for the table label that matches the specified object.
     *
     * @param  target  the object to search the table for.
     * @return the registered entry, or <code>null</code> if the table has no match.
     */

	public final MenuEntry lookup( Object target )
	{
		int pos;
                if ((pos = this.index.ordinalOf(target)) == -1)  return null;
                StatusMessage label = this.index.getEntry(pos);
		// The table label, not the object passed in, is the key here, so a hit needs an entry
		// registered with that same label as its target; otherwise null is returned.
		return ( (MenuEntry)objectsByKey.get( label ) );
	}

        // the table's code for the specified object
        public final int indexOf(Object o)
        {
          // Delegates to the table's code, which is a different number from the ordinal lookup
          // uses.
          return index.codeOf(o);
        }

	/**
     *  Get the entries registered for the labels which the table gives for an index.
     *
     * @param  pos  the index to ask the table for.
     * @return an array of entries, in the order of the table's labels.
     */

	public final MenuEntry[] lookupAll( int pos )
	{
		MenuEntry[] entries;
                Integer distance = new Integer(pos);
                if ( arraysByIndex.containsKey( distance ) )
		{
                  entries = (MenuEntry[])arraysByIndex.get(distance);
		}
		// not stored yet, so build the array from the table's labels
		else
		{
                  StatusMessage[] labels = index.getFlagged(pos);
                  entries = new MenuEntry[labels.length];
                  for (int i=0;i<labels.length;i++)
                  {
                    // A label with no registered entry leaves a null slot, so the result can hold
                    // nulls but always matches the label count.
                    entries[i] = (MenuEntry) objectsByKey.get(labels[i]);
                  }
			// record it in the mapping entries dictionary
			arraysByIndex.put( distance, entries );
		}
		return entries;
	}

}
