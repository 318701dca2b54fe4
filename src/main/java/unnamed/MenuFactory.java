package unnamed;

import javax.microedition.lcdui.Command;

/**
 * Builds the commands of the server folder browser: back (ServerBrowserBackAction) pops the browser, and
 * open (ServerBrowserRunAction) runs the report the browser points at. The two listeners live in their own
 * files and reach this factory through the static accessors.
 */
public final class MenuFactory
{
	private final DataStore navigator;
	private final MainController loader;
	private final Environment executor;

	private MenuFactory(MainController loader, Environment executor, DataStore navigator)
	{
		this.loader = loader;
		this.executor = executor;
		this.navigator = navigator;
	}

	/**
	 * The map resolves with ItemFactory: back is flag 2, run is flag 4 (offered on reports) and
	 * flag 32 (fire on an entry).
	 */
	public static IndexedItemMap create(MainController loader, StringUtils strings, Environment executor, DataStore navigator)
	{
		MenuFactory factory = new MenuFactory(loader, executor, navigator);
		ItemFactory resolver = new ItemFactory(strings);
		IndexedItemMap map = new IndexedItemMap(resolver);
		CommandAction open = new OnWorker(executor, new ServerBrowserRunAction(factory, strings));
		map.register(new DisplayableCommand(resolver.getEntry(2), Command.BACK, 1, new ServerBrowserBackAction(factory)));
		map.register(new DisplayableCommand(resolver.getEntry(4), Command.ITEM, 2, open));
		map.register(new DisplayableCommand(resolver.getEntry(32), Command.ITEM, 3, open));
		return map;
	}

	/**
	 * Runs the open command on a worker: a report that asks for prompts waits there for the
	 * answers, which the display's event thread must stay free to take.
	 */
	private static final class OnWorker implements CommandAction
	{
		private final Environment executor;
		private final CommandAction listener;

		OnWorker(Environment executor, CommandAction listener)
		{
			this.executor = executor;
			this.listener = listener;
		}

		public final void onDisplay(final javax.microedition.lcdui.Displayable d)
		{
			this.executor.execute(new Runnable()
			{
				public final void run()
				{
					OnWorker.this.listener.onDisplay(d);
				}
			});
		}
	}

	public static DataStore getNavigator(MenuFactory factory)
	{
		return factory.navigator;
	}

	public static MainController getLoader(MenuFactory factory)
	{
		return factory.loader;
	}
}
