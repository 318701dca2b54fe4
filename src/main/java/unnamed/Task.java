/*
 * Single-method callback that returns a result and may throw any Exception.
 */
package unnamed;

public interface Task {
    Object call() throws Exception;
}
