/*
 * Defines a store with an unnamed getter and a named setter; EMPTY returns null from getValue and
 * ignores every setValue call.
 */
package unnamed;

public interface CookieJar
{
    public static final CookieJar EMPTY = new CookieJar()
    {
        public final String getValue()
        {
            return null;
        }

        public final void setValue(String name, String value)
        {
        }

    };

    public abstract String getValue();

    public abstract void setValue(String name, String value)
        throws CodedException;

}
