package unnamed;

/**
 * Holds the shared logger and the record buffer size used by the record store streams.
 */
public final class BufferConfig
{
	/** Bytes per record written by RecordStoreOutputStream and read by RecordStoreInputStream. */
	public static final int BUFFER_SIZE = 1024;

	/** The application logger; set once at startup, and logging does nothing while it is null. */
	public static ConsoleLogger logger;

	public static void log(Class cls, int level, String message)
	{
		ConsoleLogger l = logger;
		if (l != null)
			l.log(cls, level, message, null);
	}

	/**
	 * True when a message of this level from this class would be written.
	 */
	public static boolean isSet(Class cls, int level)
	{
		ConsoleLogger l = logger;
		return l != null && l.isLoggable(level);
	}
}
