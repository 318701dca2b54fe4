/*
 * Mutable key and value pair with a description that no constructor sets, so it starts null.
 */
package unnamed;

public final class NameRef
{

    public NameRef()
    {
        key = null;
        value = null;
    }

    public NameRef(String key, String value)
    {
        this.key = key;
        this.value = value;
    }

    public String key;

    public String value;

    public String description;
}
