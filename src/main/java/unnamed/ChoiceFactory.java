package unnamed;

/**
 * The initial-zoom choices of the options form and the entry each zoom option selects.
 */
public final class ChoiceFactory
{
	/**
	 * Fit to width (-1), fit to page (-2), then 25% to 300% in steps of 25, the same sizes the
	 * report's zoom dialog offers.
	 */
	public static NamedCode[] zoomValues(StringUtils strings)
	{
		NamedCode[] values = new NamedCode[14];
		int n = 0;
		values[n++] = new NamedCode(strings.normalizeText(ResourceKeys.optionsFitToWidth), -1);
		values[n++] = new NamedCode(strings.normalizeText(ResourceKeys.optionsFitToPage), -2);
		for (int i = 25; i <= 300; i += 25)
			values[n++] = new NamedCode(strings.formatText(ResourceKeys.optionsZoomNPercent, Integer.toString(i)), i);
		return values;
	}

	/** Selects the page zoom (options.maxRows). */
	public static ItemSelection pageSelection(NamedCode[] values, StringUtils strings, MobileOptions options)
	{
		return select(values, options.maxRows);
	}

	/** Selects the text zoom (options.maxColumns). */
	public static ItemSelection textSelection(NamedCode[] values, StringUtils strings, MobileOptions options)
	{
		return select(values, options.maxColumns);
	}

	/** Selects the image zoom (options.maxItems). */
	public static ItemSelection imageSelection(NamedCode[] values, StringUtils strings, MobileOptions options)
	{
		return select(values, options.maxItems);
	}

	/**
	 * A value with no entry (such as a zoom set by the server) selects the first entry, fit to
	 * width.
	 */
	private static ItemSelection select(NamedCode[] values, int value)
	{
		ItemSelection selection = new ItemSelection();
		selection.items = values;
		selection.selectById(value);
		if (selection.selectedIndex < 0)
			selection.selectedIndex = 0;
		return selection;
	}
}
