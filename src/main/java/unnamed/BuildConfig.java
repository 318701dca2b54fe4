package unnamed;

/**
 * Build-time switches.
 */
public final class BuildConfig
{
	/** True only in not-for-resale builds, whose about screen says so. */
	public static final boolean nfrBuild = false;
}
