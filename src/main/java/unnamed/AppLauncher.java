package unnamed;

/**
 * Starts the application: shows a progress screen with the callbacks' texts and a step bar, runs
 * the callbacks' work against it, then takes the screen down.
 */
public final class AppLauncher
{
	private final DataStore display;
	private final Environment pool;
	private final StringUtils strings;
	private final LauncherCallbacks callbacks;

	public AppLauncher(DataStore display, Environment pool, StringUtils strings, LauncherCallbacks callbacks)
	{
		this.display = display;
		this.pool = pool;
		this.strings = strings;
		this.callbacks = callbacks;
	}

	/**
	 * With wait the work runs in the caller's thread and its failure is thrown; without, it runs
	 * on the pool and a failure is shown as an error dialog, so the caller (startApp) returns at
	 * once and the display can paint the progress.
	 */
	public final void launch(boolean wait) throws CodedException
	{
		final ViewFactory.Progress progress = new ViewFactory.Progress(this.display, this.strings,
				this.callbacks.getTitle(), null, this.callbacks.getCancelLabel(), this.callbacks.getLevel());
		progress.screen().setSubtitle(this.callbacks.getAppName());
		progress.show();
		if (wait)
		{
			try
			{
				this.callbacks.run(progress);
			}
			finally
			{
				progress.clear();
			}
			return;
		}
		this.pool.execute(new Runnable()
		{
			public final void run()
			{
				try
				{
					AppLauncher.this.callbacks.run(progress);
					progress.clear();
				}
				catch (Throwable t)
				{
					progress.clear();
					AppLauncher.this.display.showError(t);
				}
			}
		});
	}
}
