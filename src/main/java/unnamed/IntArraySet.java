package unnamed;

/** A growable int array that maintains a list 
 *  of integers without duplication. */

public final class IntArraySet {
// persistent state
private static int INITIAL_CAPACITY = 8;
public int size;
private int[] elements;



//{{{(IntArraySet) constructor 
//! Construct an array, copying the contents of another array 
  public IntArraySet(IntArraySet ar) {
    elements = new int[ar.elements.length];
    // Only the used part is copied, but capacity matches the source.
    System.arraycopy(ar.elements, 0, elements, 0, ar.size);
    size = ar.size;
  }
//}}}(IntArraySet) constructor 
//{{{(IntArraySet) constructor 
//! Construct an array with a given initial size. The array will grow as needed. 
  public IntArraySet(int n) {
    elements = new int[Math.max(INITIAL_CAPACITY,n)];
    size = 0;
  }
//}}}(IntArraySet) constructor 
//{{{(IntArraySet) get 
//! get an element of the array, or -1 outside the array 
  public final int get(int i) {
    // Bounds are checked against capacity, not size, so indices between size and capacity return
    // stale or zero values rather than -1.
    if (i >= 0 && i < elements.length) {
      return elements[i];
    } else {
      return -1;
    }
  }
//}}}(IntArraySet) get 
//{{{(IntArraySet) add 
//! add an element to the array, if not already present 
  public final boolean add(int n){
    if (indexOf(n) == -1) {
      ensureCapacity();
      elements[size] = n;
      size++;
      return true;
    } else return false;
  }
//}}}(IntArraySet) add 
//{{{(IntArraySet) remove 
//! remove an element from the array 
  public final boolean remove(int n){
    int i = indexOf(n);
    if (i == -1) return false;
    // Shifts the tail left one place to keep insertion order; the old last slot keeps its value
    // but sits past size.
    for (int ii=i; ii<size-1;ii++) {
      elements[ii] = elements[ii+1];
    }
    size--;
    return true;
  }
//}}}(IntArraySet) remove 
//{{{(IntArraySet) contains 
//! return true if element is contained by array 
  public final boolean contains(int n){
    int i = indexOf(n);
    if (i != -1) return true;
    else return false;
  }
//}}}(IntArraySet) contains 
//{{{(IntArraySet) toString 
//! return a string representation of the arrays contents 
  public final String toString() {
    // An empty set gives "", and elements are joined with ':' in the form parse reads back.
    if (size == 0) return "";
    StringBuffer buf = new StringBuffer();
    buf.append(Integer.toString(elements[0]));
    for (int i=1; i<size; i++){
      buf.append(":"+Integer.toString(elements[i]));
    }
    return buf.toString();
  }
//}}}(IntArraySet) toString 
//{{{(IntArraySet) ensureCapacity 
//! double the size of the array when it is (nearly) full 
  private void ensureCapacity() {
    // Grows one slot early, so the backing array always keeps at least one free slot after an add;
    // with 8 slots the eighth add doubles it to 16.
    if (size >= elements.length-1) {
      int[] newelements = new int[elements.length*2];
      System.arraycopy(elements, 0, newelements, 0, elements.length);
      elements = newelements;
    }
  }
//}}}(IntArraySet) ensureCapacity 
//{{{(IntArraySet) indexOf 
//! return the index of the given element 
  private int indexOf(int n) {
    for (int i=0; i<size; i++) {
      if (elements[i] == n) return i;
    }
    return -1;
  }
//}}}(IntArraySet) indexOf 

//{{{(IntArraySet) parse 
//! parse a string into an IntArraySet
  public static IntArraySet parse(String s) {
    String[] ss = TextUtils.split(s, ':', true);
    IntArraySet result = new IntArraySet(ss.length);
    for (int i=0; i<ss.length; i++) {
      // Values are stored as parsed without the duplicate check add makes, so "3:3" gives size 2;
      // a non-number throws NumberFormatException.
      result.elements[i] = Integer.parseInt(ss[i]);
    }
    result.size = ss.length;
    return result;
  }
//}}}(IntArraySet) parse 
}
