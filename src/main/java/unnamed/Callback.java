/*
 * Single-method callback; NONE does nothing when invoked.
 */
package unnamed;

public interface Callback {
  Callback NONE = new Callback() {
    public void invoke() {
    }
  };

  void invoke();
}
