/*
 * Passes every DataSource call, equality and hashing through to an inner DemoFile. load does not
 * wrap anything: it returns whatever DemoFile.read produces from the stream.
 */
package unnamed;

import java.io.InputStream;

public final class WrappedStore
	implements DataSource
{
	private DemoFile inner;

	public WrappedStore(DemoFile inner)
	{
		this.inner = inner;
	}

	/**
	 * Equality and hash both come from inner, so they stay consistent with each other.
	 */
	public final boolean equals(Object o)
	{
		return this.inner.equals(o);
	}

	public final int hashCode()
	{
		return this.inner.hashCode();
	}

	public final byte[] getData(int index) throws CodedException
	{
		return this.inner.getData(index);
	}

	public final boolean accept(int index, InstructionRecord buffer)
		throws CodedException
	{
		return this.inner.accept(index, buffer);
	}

	public final String getName(int index) throws CodedException
	{
		return this.inner.getName(index);
	}

	public final int size()
		throws CodedException
	{
		return this.inner.size();
	}

	public final String toString()
	{
		return this.inner.toString();
	}

	public static DataSource load(InputStream input)
		throws CodedException
	{
		return DemoFile.read(input);
	}
}
