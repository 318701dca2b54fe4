/*
 * Growable circular list in which add appends at tail, growing first when full, and getAt reads
 * positions counted from head.
 */
package unnamed;

import java.util.Vector;

public final class RingBuffer {
	public Vector items;
	public int count;
	public int head;
	public int tail;

	public RingBuffer(final int size) {
		(this.items = new Vector(size)).setSize(size);
		this.count = 0;
		this.head = 0;
		this.tail = 0;
	}

	public final Object getAt(final int index) {
		final int slot;
		// The index is reduced modulo capacity, not count, so positions at or past count reach
		// unused slots or wrap around.
		return this.items.elementAt(slot = (this.head + index) % this.items.size());
	}

	public final void add(final Object o) {
		this.grow();
		// An empty buffer starts again at slot 0.
		if (this.count == 0) {
			this.head = 0;
			this.tail = 0;
		}
		else {
			this.tail = (this.tail + 1) % this.items.size();
		}
		this.items.setElementAt(o, this.tail);
		++this.count;
	}

	// doubles the capacity when full, moving the elements to the front in order
	private void grow() {
		if (this.count < this.items.size()) {
			return;
		}
		final Vector grown;
		(grown = new Vector(this.count * 2)).setSize(this.count * 2);
		for (int i = 0; i < this.count; ++i) {
			final int index;
			// Modulo count equals modulo capacity here, because grow only copies when count equals
			// size; with capacity 4 and head 2 the slots are copied in order 2, 3, 0, 1.
			grown.setElementAt(this.items.elementAt(index = (this.head + i) % this.count), i);
		}
		this.items = grown;
		this.head = 0;
		// After copying, the elements fill slots 0 to count-1, so tail is the last filled slot.
		this.tail = this.count - 1;
	}
}
