/*
 * Predicate deciding whether a Template item matches, which may fail with CodedException.
 */
package unnamed;

public interface ItemFilter
{
    public boolean matches(Template item) throws CodedException;
}
