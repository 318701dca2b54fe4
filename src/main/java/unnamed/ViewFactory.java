package unnamed;

/**
 * Resolves a Provider while a progress screen shows its texts; the screen offers cancel when the
 * provider names a cancel label, and is taken down when the provider returns or fails.
 */
public final class ViewFactory implements Resolver
{
	private final DataStore display;
	private final Environment pool;
	private final StringUtils strings;

	public ViewFactory(DataStore display, Environment pool, StringUtils strings)
	{
		this.display = display;
		this.pool = pool;
		this.strings = strings;
	}

	/**
	 * Runs in the caller's thread, which must not be the display's event thread.
	 */
	public final Object resolve(Provider provider) throws CodedException
	{
		Progress progress = new Progress(this.display, this.strings, provider.getLabel(), provider.getKey(), provider.getValue(), 1);
		progress.show();
		try
		{
			return provider.resolve(progress);
		}
		finally
		{
			progress.clear();
		}
	}

	/**
	 * The Registry handed to the work: a progress screen on the display. store sets the title,
	 * subtitle and cancel label keys; flush counts a step and throws UnexpectedStateException
	 * once the user has cancelled; addListener names the callback that cancel invokes (to abort
	 * a request); clear takes the screen down.
	 */
	public static final class Progress implements Registry
	{
		private final DataStore display;
		private final StringUtils strings;
		private final ProgressScreen screen;
		private String[] names;
		private Callback onCancel = Callback.NONE;
		private boolean cancelled;
		private boolean shown;

		public Progress(DataStore display, StringUtils strings, String title, String subtitle, String cancelLabel, int steps)
		{
			this.display = display;
			this.strings = strings;
			this.names = new String[] { title, subtitle, cancelLabel };
			this.screen = new ProgressScreen(display.emptyScreen, 0, 0, cancelLabel == null ? null : new Callback()
			{
				public final void invoke()
				{
					cancel();
				}
			}, text(title), text(subtitle), steps);
		}

		private String text(String key)
		{
			return key == null ? "" : this.strings.normalizeText(key);
		}

		public final ProgressScreen screen()
		{
			return this.screen;
		}

		public final synchronized void show()
		{
			if (!this.shown && !this.cancelled)
			{
				this.shown = true;
				this.display.push(this.screen);
			}
		}

		final void cancel()
		{
			Callback callback;
			synchronized (this)
			{
				this.cancelled = true;
				callback = this.onCancel;
			}
			callback.invoke();
			clear();
		}

		public final synchronized String[] getNames()
		{
			return new String[] { this.names[0], this.names[1], this.names[2] };
		}

		public final void store(String title, String subtitle, String cancelLabel)
		{
			synchronized (this)
			{
				this.names = new String[] { title, subtitle, cancelLabel };
			}
			this.screen.setTitle(text(title));
			this.screen.setSubtitle(text(subtitle));
		}

		public final void clear()
		{
			synchronized (this)
			{
				if (!this.shown)
					return;
				this.shown = false;
			}
			// Takes down the progress screen (and any other dismissed screen) and shows the top
			// one again.
			this.display.goBack(true, 0);
		}

		public final synchronized boolean isEmpty()
		{
			return this.cancelled;
		}

		/**
		 * A new cancellable step shows the screen again if an earlier clear took it down.
		 */
		public final void addListener(Callback callback)
		{
			synchronized (this)
			{
				this.onCancel = callback == null ? Callback.NONE : callback;
			}
			if (callback != null && callback != Callback.NONE)
				show();
		}

		public final void flush()
		{
			if (isEmpty())
				throw new UnexpectedStateException();
			this.screen.resetActivityTimer();
		}
	}
}
