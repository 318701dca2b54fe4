/*
 * Callback contract with a start and a finish notification, each handed a serializable object and
 * its lookup key and allowed to throw CodedException.
 */
package unnamed;

public interface ChangeListener 
{
	void onStart(BinarySerializable bs, String lookupKey) throws CodedException;
	
	void onFinish(BinarySerializable bs, String lookupKey) throws CodedException;
	
	static final boolean initialized = initialize();
	
	@SuppressWarnings("unused")
	static boolean initialize()
	{
		new ChangeListener()
		{
			public void onStart(BinarySerializable bs, String lookupKey) throws CodedException
			{
				
			}
			
			public void onFinish(BinarySerializable bs, String lookupKey) throws CodedException
			{
				
			}
		};
		return true;
	}
}
