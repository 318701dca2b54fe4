package unnamed;

import org.xml.sax.Attributes;

/**
 * A SAX Attributes held in one flat String array, five slots per attribute. Only the first count*5
 * slots are in use; the array may be longer, and it is null until the first add or non-empty copy.
 */
public final class AttributeStore implements Attributes {

    /**
     * Construct a new, empty AttributeStore object.
     */
    public AttributeStore() {
        count = 0;
        // With count 0 every accessor returns before touching data, so a null array is never
        // indexed.
        data = null;
    }

    /**
     * Copy an existing Attributes object.
     *
     * @param atts The existing Attributes object.
     */
    public AttributeStore(Attributes atts) {
        copyFrom(atts);
    }

    /**
     * Return the number of attributes in the list.
     *
     * @return The number of attributes in the list.
     * @see org.xml.sax.Attributes#getLength
     */
    public final int getLength() {
        return count;
    }

    /**
     * Return an attribute's Namespace URI.
     *
     * @param index The attribute's index.
     * @return The Namespace URI, or null if the index is out of range.
     * @see org.xml.sax.Attributes#getURI
     */
    public final String getURI(int index) {
        // Both bounds are checked, so an out-of-range index returns null rather than throwing, as
        // the Attributes contract asks.
        if ((index >= 0) && (index < count))
            return data[index * 5];
        return null;
    }

    /**
     * Return an attribute's local name.
     *
     * @param index The attribute's index.
     * @return The local name, or null if the index is out of range.
     * @see org.xml.sax.Attributes#getLocalName
     */
    public final String getLocalName(int index) {
        if ((index >= 0) && (index < count))
            return data[index * 5 + 1];
        return null;
    }

    /**
     * Return an attribute's qualified name.
     *
     * @param index The attribute's index.
     * @return The qualified name, or null if the index is out of range.
     * @see org.xml.sax.Attributes#getQName
     */
    public final String getQName(int index) {
        if ((index >= 0) && (index < count))
            return data[index * 5 + 2];
        return null;
    }

    /**
     * Return an attribute's type by index.
     *
     * @param index The attribute's index.
     * @return The attribute's type as a string, or null if the
     *         index is out of range.
     * @see org.xml.sax.Attributes#getType(int)
     */
    public final String getType(int index) {
        if ((index >= 0) && (index < count))
            return data[index * 5 + 3];
        return null;
    }

    /**
     * Return an attribute's value by index.
     *
     * @param index The attribute's index.
     * @return The attribute's value as a string, or null if the
     *         index is out of range.
     * @see org.xml.sax.Attributes#getValue(int)
     */
    public final String getValue(int index) {
        if ((index >= 0) && (index < count))
            return data[index * 5 + 4];
        return null;
    }

    /**
     * Look up an attribute's index by Namespace name.
     *
     * @param uri The attribute's Namespace URI.
     * @param localName The attribute's local name.
     * @return The attribute's index, or -1 if none matches.
     * @see org.xml.sax.Attributes#getIndex(java.lang.String,java.lang.String)
     */
    public final int getIndex(String uri, String localName) {
        // Scans only the used slots in steps of five. For example, count 3 gives max 15, so i is
        // 0, 5, 10 and the result is i / 5 = 0, 1 or 2.
        int max = count * 5;
        for (int i = 0; i < max; i += 5) {
            // equals is called on the stored entry, so the stored URI and local name of every
            // scanned attribute must be non-null. A null argument simply never matches. The first
            // match wins, so a duplicate added later is shadowed.
            if (data[i].equals(uri) && data[i + 1].equals(localName)) {
                return i / 5;
            }
        }
        return -1;
    }

    /**
     * Look up an attribute's index by XML 1.0 qualified name.
     *
     * @param qName The qualified (prefixed) name.
     * @return The attribute's index, or -1 if none matches.
     * @see org.xml.sax.Attributes#getIndex(java.lang.String)
     */
    public final int getIndex(String qName) {
        int max = count * 5;
        for (int i = 0; i < max; i += 5) {
            // The stored qualified name is the receiver of equals, so it must be non-null for
            // every attribute scanned.
            if (data[i + 2].equals(qName)) {
                return i / 5;
            }
        }
        return -1;
    }

    /**
     * Look up an attribute's type by Namespace name.
     *
     * @param uri The Namespace URI.
     * @param localName The local name of the attribute.
     * @return The attribute type as a string, or null if the
     *         attribute is not in the list.
     * @see org.xml.sax.Attributes#getType(java.lang.String,java.lang.String)
     */
    public final String getType(String uri, String localName) {
        int max = count * 5;
        for (int i = 0; i < max; i += 5) {
            if (data[i].equals(uri) && data[i + 1].equals(localName)) {
                return data[i + 3];
            }
        }
        return null;
    }

    /**
     * Look up an attribute's type by XML 1.0 qualified name.
     *
     * @param qName The XML 1.0 qualified name.
     * @return The attribute type as a string, or null if the
     *         attribute is not in the list.
     * @see org.xml.sax.Attributes#getType(java.lang.String)
     */
    public final String getType(String qName) {
        int max = count * 5;
        for (int i = 0; i < max; i += 5) {
            if (data[i + 2].equals(qName)) {
                return data[i + 3];
            }
        }
        return null;
    }

    /**
     * Look up an attribute's value by Namespace name.
     *
     * @param uri The Namespace URI.
     * @param localName The local name of the attribute.
     * @return The attribute value as a string, or null if the
     *         attribute is not in the list.
     * @see org.xml.sax.Attributes#getValue(java.lang.String,java.lang.String)
     */
    public final String getValue(String uri, String localName) {
        int max = count * 5;
        for (int i = 0; i < max; i += 5) {
            if (data[i].equals(uri) && data[i + 1].equals(localName)) {
                return data[i + 4];
            }
        }
        return null;
    }

    /**
     * Look up an attribute's value by XML 1.0 qualified name.
     *
     * @param qName The XML 1.0 qualified name.
     * @return The attribute value as a string, or null if the
     *         attribute is not in the list.
     */
    public final String getValue(String qName) {
        int max = count * 5;
        for (int i = 0; i < max; i += 5) {
            if (data[i + 2].equals(qName)) {
                return data[i + 4];
            }
        }
        return null;
    }

    /**
     * Clear the attribute list for reuse.
     */
    private void clear() {
        if (data != null) {
            // Only the used slots are nulled. The array is kept so later adds can reuse its
            // capacity.
            for (int i = 0; i < count * 5; i++) {
                data[i] = null;
            }
        }
        count = 0;
    }

    /**
     * Copy an existing Attributes object. Used by the constructor
     * AttributeStore(Attributes).
     *
     * @param atts The existing Attributes object.
     */
    private void copyFrom(Attributes atts) {
        // Resets the count and drops old references before the new contents are written.
        clear();
        count = atts.getLength();
        if (count > 0) {
            // A fresh array of exactly count*5 slots is allocated. When the source is empty, data
            // keeps whatever array it had before.
            data = new String[count * 5];
            for (int i = 0; i < count; i++) {
                data[i * 5] = atts.getURI(i);
                data[i * 5 + 1] = atts.getLocalName(i);
                data[i * 5 + 2] = atts.getQName(i);
                data[i * 5 + 3] = atts.getType(i);
                data[i * 5 + 4] = atts.getValue(i);
            }
        }
    }

    /**
     * Add an attribute to the end of the list.
     *
     * <p>This method does no checking to see if the
     * attribute is already in the list.</p>
     *
     * @param uri The Namespace URI.
     * @param localName The local name.
     * @param qName The qualified (prefixed) name.
     * @param type The attribute type as a string.
     * @param value The attribute value.
     */
    public final void add(String uri, String localName, String qName, String type, String value) {
        // Capacity must be grown before the writes, so slots count*5 through count*5+4 are in
        // bounds.
        ensureCapacity(count + 1);
        data[count * 5] = uri;
        data[count * 5 + 1] = localName;
        data[count * 5 + 2] = qName;
        data[count * 5 + 3] = type;
        data[count * 5 + 4] = value;
        // count is raised only after all five slots are filled, so getLength never covers a partly
        // written attribute.
        count++;
    }

    /**
     * Overwrites all five fields of an existing attribute. It never grows the list, and an index
     * outside 0..count-1 throws ArrayIndexOutOfBoundsException.
     */
    public final void set(int index, String uri, String localName, String qName, String type, String value) {
        if ((index >= 0) && (index < count)) {
            data[index * 5] = uri;
            data[index * 5 + 1] = localName;
            data[index * 5 + 2] = qName;
            data[index * 5 + 3] = type;
            data[index * 5 + 4] = value;
        } else {
            throwIllegalIndex(index);
        }
    }

    /**
     * Remove an attribute from the list.
     *
     * @param index The index of the attribute (zero-based).
     */
    public final void remove(int index) {
        if ((index >= 0) && (index < count)) {
            if (index < count - 1) {
                // Shifts every later attribute down by one block. For example, with count 4,
                // removing index 1 copies 10 slots from position 10 to position 5.
                System.arraycopy(data, (index + 1) * 5, data, index * 5, (count - index - 1) * 5);
            }

            // Clears the now-duplicate last block so those strings are not kept reachable.
            int i = (count - 1) * 5;
            data[i++] = null;
            data[i++] = null;
            data[i++] = null;
            data[i++] = null;
            data[i] = null;
            count--;
        } else {
            throwIllegalIndex(index);
        }
    }

    /**
     * n is an attribute count, while capacity is measured in slots (n*5). A value of n that is
     * zero or less is a no-op.
     */
    private void ensureCapacity(int n) {
        if (n <= 0) {
            return;
        }

        int max;
        if ((this.data == null) || (this.data.length == 0)) {
            // The first allocation is 25 slots, room for five attributes.
            max = 25;
        } else if (this.data.length >= n * 5) {
            return;
        } else {
            max = this.data.length;
        }

        // extend capacity
        while (max < n * 5) {
            // Doubles until it fits. For example, a length of 25 with n 6 needs 30 slots, so the
            // array grows to 50.
            max *= 2;
        }

        String newData[] = new String[max];
        if (count > 0) {
            // Only the used slots are copied into the larger array.
            System.arraycopy(data, 0, newData, 0, count * 5);
        }
        data = newData;
    }

    private static void throwIllegalIndex(int index) throws ArrayIndexOutOfBoundsException {
        throw new ArrayIndexOutOfBoundsException("Attempt to modify attribute at illegal index: " + index);
    }

    //
    // Members
    //
    /**
     * The current number of attributes.
     */
    public int count;

    /**
     * The attribute array, 5 {@link String} entries wide.
     *
     * <p>The array is one-dimensional, and five entries at a time are used
     * per attribute. The order of entries
     * is: index+0: URI, index+1: local name, index+2: qualified name,
     * index+3: type, index+4: value.</p>
     */
    public String data[];
}
