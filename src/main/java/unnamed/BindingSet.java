package unnamed;

/**
 * Tracks which MenuEntry listeners are active for the current key of an IndexedItemMap and fires
 * enter or exit only on changes.
 */
public class BindingSet implements Binding {

	/* notify each of the first count bindings that it has been entered */
	public static void bindAll (Object caller, MenuEntry [] bindings, int count) {
		int i;
		for ( i = 0; i < count; i++ ) {
			if ( bindings [i] != null ) bindings [i].onEnter (caller);
		}
	}

	/* previously bound item in this set should be unbound */
	public static void unbindAll (Object caller, MenuEntry [] bindings, int count) {
		int i;
		for ( i = 0; i < count; i++ ) {
			if ( bindings [i] != null ) bindings [i].onExit (caller);
		}
	}

	/**
	 * A null binding resets the caller to UNBOUND, and a binding that is not a Binding leaves the
	 * target unchanged.
	 */
	public static void applyTarget( Object caller, MenuEntry b ) {
		
		if ( ! ( caller instanceof BindingTarget ) ) return;
		BindingTarget bt = (BindingTarget) caller;
		if ( b == null ) {
			bt.setListener( Binding.NOOP );
			return;
		}
		if ( b instanceof Binding ) {
			bt.setListener( (Binding) b );
		}
	}

	public final IndexedItemMap source;
	public int lastKey;
	private Object key;
	public MenuEntry [] listeners = new MenuEntry [0];
		
	public BindingSet ( IndexedItemMap source ) {
	
		this.source = source;
		// MIN_VALUE differs from any real index, so the first setKey always runs a full update.
		lastKey = Integer.MIN_VALUE;
		
	}
	
	private final void updateFor(Object caller, int index) {
		
		// Same index as last time means the same listener set, so no enter or exit is fired again.
		if ( lastKey == index ) {
			applyTarget( caller, source.lookup (key) );
			return;
		}
		MenuEntry [] added, removed;
		MenuEntry [] all = source.lookupAll (index);
		removed = new MenuEntry [listeners.length];
		added = new MenuEntry [all.length];
		
		// find items that were added to this set
		int i, j, ai=0, ri=0;
		boolean newItem = true;
		// Identity comparison; an entry in all that is absent from listeners goes into added. This
		// is quadratic in the two lengths.
		for ( i = 0; i < all.length; i++ ) {
			for ( j = 0; j < listeners.length; j++ ) {
				if ( listeners [j] == all [i] ) {
					newItem = false;
					break;
				}
			}
			if ( newItem ) added [ai++] = all [i];
			newItem = true;
		}
		// find items that were removed from this set
		boolean foundItem = false;
		for ( i = 0; i < listeners.length; i++ ) {
			for ( j = 0; j < all.length; j++ ) {
				if ( listeners [i] == all [j] ) {
					foundItem = true;
					break;
				}
			}
			if ( ! foundItem ) removed [ri++] = listeners [i];
			foundItem = false;
		}
		// Added entries are entered before removed ones exit, so both sets are briefly active
		// together.
		bindAll (caller, added, ai);
		unbindAll (caller, removed, ri);

		// find most relevant binding for the current key
		MenuEntry b;
		// The target follows the binding for the exact key, which may differ from the index-wide
		// set.
		if ( ( b = source.lookup (key) ) != null ) {
			applyTarget( caller, b );  
		}
		else applyTarget( caller, null );

		// Must come last: the diff above compares against the old listener set.
		listeners = all;
		
	} // updateFor ()

	public void setKey(Object caller, Object key) {
		
		this.key = key;		
		int index = source.indexOf (key);
		updateFor( caller, index );
		// lastKey is set only after the update, so updateFor still sees the previous index.
		lastKey = index;
			
	}
	
	
}
