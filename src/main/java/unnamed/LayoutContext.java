package unnamed;

public class LayoutContext extends Element
{
    public LayoutContext(int type, DataSource source)
    {
        super(type, source);
    }
}
