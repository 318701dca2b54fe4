/*
 * Resolves a value from a Provider; initialize builds an implementation that asks for
 * Registry.DEFAULT.
 */
package unnamed;

public interface Resolver 
{
	Object resolve(Provider p) throws CodedException;
	
	static final boolean initialized = initialize();
	
	static boolean initialize()
	{
		new Resolver()
		{
			public final Object resolve(Provider p) throws CodedException 
			{
				return p.resolve(Registry.DEFAULT);
			}
		};
		return true;
	}
}
