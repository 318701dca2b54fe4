/*
 * Unchecked exception without a message; BasicAuthHandler throws it for a nonzero authenticator
 * status.
 */
package unnamed;

public final class UnexpectedStateException extends IllegalStateException {
}
