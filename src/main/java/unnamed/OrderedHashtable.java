package unnamed;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Implements a simple Hashtable that preserves the order of the inserted
 * objects
 *
 */
public final class OrderedHashtable extends Hashtable {

   /**
    * The keys and values are parallel vectors, so index i of one always matches index i of the
    * other. Lookups are linear in the size, and the inherited hash table storage stays empty.
    */
   private final Vector    keys = new Vector();

   private final Vector    values = new Vector();

   /**
    * Removes all keys and values from this Hashtable.
    */
   public final synchronized void clear () {
      keys.removeAllElements();
      values.removeAllElements();
   }

   /**
    * Gets the first value of this Hashtable.
    *
    * return the first value, or null if none.
    */
   public final Object getFirstValue () {
      if (values.size() == 0) {
         return null;
      }

      return values.elementAt(0);
   }

   /**
    * Gets the last value of this Hashtable.
    *
    * return the last value, or null if there are no elements.
    */
   public final Object getLastValue () {
      if (values.size() == 0) {
         return null;
      }

      return values.elementAt(values.size() - 1);
   }

   /**
    * Returns true if this Hashtable contains mappings to the given value.
    */
   public final synchronized boolean contains (Object value) {
      return values.contains(value);
   }

   /**
    * Returns true if this hashtable contains mappings to the given key.
    */
   public final synchronized boolean containsKey (Object key) {
      return keys.contains(key);
   }

   /**
    * Returns all values stored in this hashtable.
    */
   public final synchronized Enumeration elements () {
      return values.elements();
   }

   /**
    * Returns the value associated with the given key, or null if none.
    */
   public final synchronized Object get (Object key) {
      if (keys.indexOf(key) < 0) {
         return null;
      }

      Object value = values.elementAt(keys.indexOf(key));

      return value;
   }

   /**
    * Returns true if this hashtable is empty.
    */
   public final synchronized boolean isEmpty () {
      return values.isEmpty();
   }

   /**
    * Returns every key in this hashtable.
    */
   public final synchronized Enumeration keys () {
      return keys.elements();
   }

   /**
    * Adds a key/value pair to this hashtable.
    */
   public final synchronized Object put (Object key, Object value) {
      // An existing key keeps its original position; only its value is replaced.
      if (keys.contains(key)) {
         int idx = keys.indexOf(key);
         values.removeElementAt(idx);
         values.insertElementAt(value, idx);
      } else {
         keys.addElement(key);
         values.addElement(value);
      }
      // Always returns null, even when a previous value was replaced.
      return null;
   }

   /**
    * Removes a mapping given a key.
    */
   public final synchronized Object remove (Object key) {
      if (keys.contains(key)) {
         int    i    = keys.indexOf(key);

         // Both vectors are shrunk at the same index, which keeps them aligned.
         keys.removeElementAt(i);

         Object res = values.elementAt(i);

         values.removeElementAt(i);

         return res;
      }

      return null;
   }

   /**
    * Returns the amount of mappings in this hashtable.
    */
   public final synchronized int size () {
      return keys.size();
   }
}
