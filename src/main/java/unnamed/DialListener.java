package unnamed;

/**
 * Told the number the user confirmed on the dial screen (Editor).
 */
public interface DialListener
{
	void dial(String number);
}
