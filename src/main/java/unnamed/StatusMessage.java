/*
 * Immutable pair of an integer status and a text message whose equality and hash both use those
 * two fields, so equal pairs can act as the same key in hash-based collections.
 */
package unnamed;

public final class StatusMessage
{
    public final int status;
    public final String message;

    public StatusMessage(int code, String msg, String url)
    {
        this.status = code;
        this.message = msg;
    }

	@Override
	public int hashCode()
	{
		final int prime = 31;
		int result = 1;
		result = prime * result + status;
		// A null message adds 0, which matches equals treating two null messages as equal.
		result = prime * result + ((message == null) ? 0 : message.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj)
	{
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		StatusMessage other = (StatusMessage)obj;
		if (status != other.status)
			return false;
		if (message == null)
		{
			if (other.message != null)
				return false;
		}
		else if (!message.equals(other.message))
			return false;
		return true;
	}
}
