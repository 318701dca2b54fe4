package unnamed;

public final class DrillSearchObjectType
extends OpcodeHandler
{
//{{{(La) DEFAULT_CONSTRUCTORS
public DrillSearchObjectType()
{
	super(107, "DrillSearchObject");
}
//}}}(La) DEFAULT_CONSTRUCTORS



//! execute the command for the element at the given position 
public final void execute(Element e, int pos, int width)
throws CodedException {

		// Only type 7 elements act; for every other type this is a no-op.
		switch (e.type) {
			case 7:
			{
					ItemBuilder item;
					String value = (item = (ItemBuilder)e).source.getName(pos);
					// The data source name at pos is added as a flag on the element.
					item.addFlag(value);
					break;
			}
		}

}

}
