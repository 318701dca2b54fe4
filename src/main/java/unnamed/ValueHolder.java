/*
 * Adds no members to PropertyAccessor and only names that contract.
 */
package unnamed;

public interface ValueHolder extends PropertyAccessor
{

}
