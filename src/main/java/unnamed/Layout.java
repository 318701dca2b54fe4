package unnamed;

import java.util.Vector;

/**
 * A loaded report document: its data source, its metadata and the start of each page in the
 * code. load scans the instruction records once:
 * <ul>
 * <li>opcode 71 starts a page; a document without one is a single page starting at 0. The
 * interpreter runs a page until its opcode 72.</li>
 * <li>opcode 1 records before the first page are header fields, operand = field, argument =
 * value: 0 name, 1 title, 2 label, 3 tooltip, 4 help text, 5 path, 6 timestamp (string ids),
 * 7 flags, 8 sequence, 11 dpi (numbers), 9 data, 10 thumbnail (blob ids).</li>
 * </ul>
 */
public final class Layout
{
    /** The report's records, strings and blobs. */
    public DataSource rootPath;

    /** Metadata; info.version is the render id. */
    public ReportInfo info;

    /** Render time as text, or null when the document carries none. */
    public String timestamp;

    /** Resolution the report was rendered for; -1 when unknown. */
    public int dpi = -1;

    private int[] pages;

    public Layout()
    {
    }

    public final void load(int id, DataSource source) throws CodedException
    {
        rootPath = source;
        info = new ReportInfo();
        info.version = id;
        Vector starts = new Vector();
        InstructionRecord record = new InstructionRecord();
        for (int i = 0; source.accept(i, record); i++)
        {
            int opcode = record.flags & 0xff;
            if (opcode == 71)
                starts.addElement(new Integer(i));
            else if (opcode == 1 && starts.size() == 0)
                setField(source, record.operand, record.argument);
        }
        if (starts.size() == 0)
            starts.addElement(new Integer(0));
        pages = new int[starts.size()];
        for (int i = 0; i < pages.length; i++)
            pages[i] = ((Integer)starts.elementAt(i)).intValue();
    }

    private void setField(DataSource source, int field, int value) throws CodedException
    {
        switch (field)
        {
        case 0: info.name = source.getName(value); break;
        case 1: info.title = source.getName(value); break;
        case 2: info.label = source.getName(value); break;
        case 3: info.tooltip = source.getName(value); break;
        case 4: info.helpText = source.getName(value); break;
        case 5: info.path = source.getName(value); break;
        case 6: timestamp = source.getName(value); break;
        case 7: info.flags = value; break;
        case 8: info.sequence = value; break;
        case 9: info.data = source.getData(value); break;
        case 10: info.thumbnail = source.getData(value); break;
        case 11: dpi = value; break;
        }
    }

    /**
     * Position of the first instruction of page index.
     */
    public final int getPage(int index)
    {
        return pages[index];
    }

    public final int pageCount()
    {
        return pages.length;
    }

    /**
     * Builds the view of one page: its tree is made by running the page's code up to its end
     * opcode 72, then laid out.
     */
    public final ProjectView createView(int index, int width, int height, DrawingSurface renderer, BrowserScreen listener, Session services, Storage store, Registry registry) throws CodedException
    {
        ProjectView view = new ProjectView(this, index, Integer.toString(index), 0, width, height, listener, services, store);
        new ActionSequencer(view).executeScript(getPage(index), -1, 72, renderer, registry);
        return view;
    }

    /**
     * Opens one component of a view on its own: a new view whose tree is built by running the
     * component's span. A cell's span runs from after its opcode (TableCell), which a table alone
     * takes, so the view holds what the cell holds.
     */
    public final ProjectView navigateFrom(ProjectView view, Component model, int width, int height, DrawingSurface renderer, BrowserScreen listener, Session services, Storage store, Registry registry) throws CodedException
    {
        ProjectView next = new ProjectView(this, view.index, model.getPath(), 1, width, height, listener, services, store);
        new ActionSequencer(next).executeScript(model.kind == 3 ? model.startPos + 1 : model.startPos, model.endPos, -1, renderer, registry);
        return next;
    }

    /**
     * Opens a layer over the focused component of a view (mode 1 and 2 select the direction).
     */
    public static ProjectView navigate(ProjectView view, int mode, int width, int height, DrawingSurface renderer, BrowserScreen listener, Registry registry) throws CodedException
    {
        return new ActionSequencer(view).createLayer(view.path, mode, width, height, renderer, listener, registry);
    }
}
