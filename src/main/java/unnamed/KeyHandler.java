package unnamed;

/**
 * Something that takes a key first; it returns true when it used the key.
 */
public interface KeyHandler
{
    boolean handleKey(int key);
}
