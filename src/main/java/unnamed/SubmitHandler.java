package unnamed;

/**
 * Receives the text submitted from a TextEditForm.
 */
public interface SubmitHandler
{
	void submit(String text);
}
