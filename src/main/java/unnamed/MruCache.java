package unnamed;

import java.util.Enumeration;
import java.util.Hashtable;

/**
 * Simple MRU cache
 */
public final class MruCache {

    public int capacity;
    public Hashtable entries;
    public ListNode head;
    public ListNode tail;

    /**
     * Creates a new instance
     *
     * @param size eviction threshold > 0.
     */
    public MruCache(final int size) {
        if (size <= 0) {
            throw new IllegalArgumentException("MRU cache must contain at least one entry");
        }
        this.entries = new Hashtable();
        this.capacity = size;
    }

    /**
     * Returns the number of elements in the cache.
     *
     * @return number of elements currently stored in the cache.
     */
    public final int size() {
        return entries.size();
    }

    /**
     * Updates or inserts the given entry.
     *
     * @param key   key.
     * @param value value.
     */
    public final void put(final Object key, final Object value) {
        ListNode existing = (ListNode) entries.get(key);
        if (existing != null) {
            existing.value = value;
            touch(existing);
            return;
        }
        ListNode node;
        // At capacity the oldest node is detached and reused for the new key rather than
        // allocating another.
        if (entries.size() == capacity) {
            node = evictOldest();
            node.key = key;
            node.value = value;
        } else {
            node = new ListNode(key, value);
        }
        append(node);
        entries.put(node.key, node);
    }

    /**
     * Retrieves the entry associated with the given key, if found.
     *
     * @param key key to lookup.
     * @return associated object, or {@code null} if not found.
     */
    public final Object get(final Object key) {
        // Lookups do not update recency; only put does.
        final ListNode found = (ListNode) entries.get(key);
        if (found != null) {
            return found.value;
        }
        return null;
    }

    /**
     * Returns an enumeration over every key, from the least to the most recently used.
     *
     * @return enumeration over the cached nodes.
     */
    public final Enumeration keys() {
        return new NodeEnumeration(head);
    }

    private void append(final ListNode node) {
        if (head == null) {
            head = node;
            tail = node;
            return;
        }
        tail.next = node;
        node.prev = tail;
        tail = node;
    }

    /**
     * Clears the node's links so a reused node carries no stale neighbours.
     */
    private void unlink(final ListNode node) {
        if (node == head) {
            head = node.next;
        }
        if (tail == node) {
            tail = node.prev;
        }
        final ListNode prev = node.prev;
        final ListNode next = node.next;
        if (prev != null) {
            prev.next = next;
        }
        if (next != null) {
            next.prev = prev;
        }
        node.prev = null;
        node.next = null;
    }

    private void touch(final ListNode entry) {
        // Already the most recent entry, so there is nothing to move.
        if (tail == entry) {
            return;
        }
        unlink(entry);
        append(entry);
    }

    /**
     * Only called while full, and capacity is at least 1, so head is non-null.
     */
    private ListNode evictOldest() {
        final ListNode eldest = head;
        unlink(eldest);
        entries.remove(eldest.key);
        // Drops the old value so it is not kept alive while the node is reused.
        eldest.value = null;
        return eldest;
    }
}
