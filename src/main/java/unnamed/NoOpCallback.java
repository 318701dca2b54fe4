/*
 * A method-free callback type with one shared empty instance, EMPTY.
 */
package unnamed;

public interface NoOpCallback {

  public static final NoOpCallback EMPTY = new NoOpCallback() {};
}
