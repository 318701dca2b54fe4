package unnamed;

import javax.microedition.lcdui.Command;

import unnamed.Cache.CacheListener;

/**
 * Builds the commands of the phone file browser: back (PhoneBrowserBackAction) pops the browser, and
 * open (PhoneBrowserOpenAction) opens the chosen inbox file. The two listeners live in their own files
 * and reach this factory through the static accessors.
 */
public final class ProcessFactory
{
	private final DataStore navigator;
	private final StringUtils strings;

	private ProcessFactory(DataStore navigator, StringUtils strings)
	{
		this.navigator = navigator;
		this.strings = strings;
	}

	/**
	 * The map resolves with ItemFactory: back is flag 2, open is flags 4 and 32.
	 */
	public static IndexedItemMap create(DataStore navigator, StringUtils strings, Environment executor,
			CacheListener source, MainController controller, CanvasController view)
	{
		ProcessFactory factory = new ProcessFactory(navigator, strings);
		ItemFactory resolver = new ItemFactory(strings);
		IndexedItemMap map = new IndexedItemMap(resolver);
		CommandAction open = new PhoneBrowserOpenAction(factory, source, controller);
		map.register(new DisplayableCommand(resolver.getEntry(2), Command.BACK, 1, new PhoneBrowserBackAction(factory)));
		map.register(new DisplayableCommand(resolver.getEntry(4), Command.ITEM, 2, open));
		map.register(new DisplayableCommand(resolver.getEntry(32), Command.ITEM, 3, open));
		return map;
	}

	public static DataStore getNavigator(ProcessFactory factory)
	{
		return factory.navigator;
	}

	public static StringUtils getStrings(ProcessFactory factory)
	{
		return factory.strings;
	}
}
