package unnamed;

/**
 * Comparator used for sorting
 */
public interface ItemComparator {
  /**
   * @return -1 when a < b
   *          0 when a == b
   *          1 when a > b
   */
  int compare(Object a, Object b);
  
  /**
   * @return true if two items are equal 
   * (e.g. have the same name and/or address).
   */
  boolean equals(Object anObject);
}
