/*
 * Growable int list: the array is allocated on the first add, and size counts the used slots.
 */
package unnamed;

public final class IntList {
	
	private int [] items;
	public int size;
	private final int initialCapacity;
	
	public IntList() {
		this(200);
	}
	
	public IntList( int initialCapacity ) {
		
		this.initialCapacity = initialCapacity;
		
	}
	
	public final void add( int value ) {
	
		if ( this.items == null ) this.items = new int[this.initialCapacity];		
		else if ( this.size == this.items.length ) {
		
			// Growth is linear, so with the default capacity of 200 the array goes 200, 400, 600.
			int [] temp = new int [this.size + this.initialCapacity];
			System.arraycopy( this.items, 0, temp, 0, this.size );
			this.items = temp;
		
		}
		
		this.items[this.size++] = value;
	
	}
	
	public final int get( int index ) {
		return this.items[index];
	}
	
	public final void set( int index, int value ) {
		this.items[index] = value;
	}
	
}
