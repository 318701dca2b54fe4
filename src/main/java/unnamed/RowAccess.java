/*
 * Empty type whose only role here is Row's constructor parameter.
 */
package unnamed;

public final class RowAccess
{
}
