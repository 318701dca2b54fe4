package unnamed;

public interface DataSource
{
public static final boolean INITIALIZED = initialize();
// creates an anonymous class when the interface is initialised
static boolean initialize()
{
	// Exists to make an anonymous class when the interface is first initialized; INITIALIZED is
	// always true.
	new Object(){};
	return true;
}
public int size()
throws CodedException;
public boolean accept(int idx, InstructionRecord selectable)
throws CodedException;
public String getName(int pos)
throws CodedException;
public byte[] getData(int i)
throws CodedException;

}
