/*
 * Shows forms and address prompts through a ScreenController that receives this instance at
 * construction. Each request builds a screen, hands it to the controller, and then reads the
 * public result or url field; nothing in this class assigns those fields itself.
 */
package unnamed;

public class RetryingLoader {

    public RetryingLoader(DataStore store, StringUtils context, MobileOptions config) {
        connector = new ScreenController(store, this);
        this.context = context;
        this.config = config;
    }

    /**
     * Returns result as it stands once showForm returns.
     */
    public final int sendRequest(String name, LogonFormField[] fields, int index) throws CodedException {
        FieldForm form = new FieldForm(connector, name, fields, index);
        connector.showForm(form);
        return result;
    }

    public final String resolveUrl(String target, Exception error) throws CodedException {
        // Ask again until a non-empty address other than the bare scheme is entered
        do {
            ItemScreen screen = new ItemScreen(connector.selectCommand, connector.continueCommand, target, context, config, error);
            connector.showItem(screen);
            if (url == null)
                throw new UnexpectedStateException();
        } while (url == null || url.length() == 0 || url.equals("http://"));
        return url;
    }

    private ScreenController connector;

    private StringUtils context;

    private MobileOptions config;

    public int result;

    public String url;

    public static Class ownClass;

    static
    {
        if(ownClass == null)
            ownClass = RetryingLoader.class;
    }

    public static Class loadClass(String s)
    {
        try
        {
            return Class.forName(s);
        }
        catch(ClassNotFoundException classnotfoundexception)
        {
            throw new NoClassDefFoundError(classnotfoundexception.getMessage());
        }
    }
}
