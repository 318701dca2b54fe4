/*
 * Holds one shared zero-length StatusMessage array for use as an empty default.
 */
package unnamed;

public interface ItemConstants {

   /** Default value. */
   public static final StatusMessage EMPTY_ITEMS[] = new StatusMessage[0];
}
