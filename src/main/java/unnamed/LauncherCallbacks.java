package unnamed;

/**
 * What AppLauncher runs and the texts of the progress screen it shows meanwhile.
 */
public interface LauncherCallbacks
{
	/** Plain text shown under the title. */
	String getAppName();

	/** Message key of the progress title. */
	String getTitle();

	/** Message key of the cancel label; null offers no cancel. */
	String getCancelLabel();

	/** The work; it calls registry.flush between steps. */
	Object run(Registry registry) throws CodedException;

	/** Number of steps the progress bar counts. */
	int getLevel();
}
