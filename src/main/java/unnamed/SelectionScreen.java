package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.GameCanvas;

/**
 * Reusable list screen variant which invokes an exit callback when an option is selected.
 * Methods on the callback object are called right after the SelectionScreen
 * instance gets popped from the navigator.
 */
public final class SelectionScreen extends GameCanvas implements CommandListener
{
	/**
	 * Called after the screen has popped itself from the host; only OK and the fire key call it,
	 * cancel does not.
	 */
	public Listener listener = null;
	
	private final DataStore host;
    private Label titleBar;
    private DividerItem headerBar;
    private SelectableList list;
    private int selectedIndex; // zero-based
    private Command okCommand;
    private Command cancelCommand;

	/**
	 * @param values options to display in the select box
	 * @param defaultSelect zero-based index of option to auto-select
	 * @param okLabel OK button label
	 */
    public SelectionScreen(DataStore host, String title, String[] values, int defaultSelect, String okLabel) {
        super(false);
        this.host = host;

        this.init(title, values, defaultSelect, okLabel);

	}
    
    /**
     * Shorthand value-list constructor
     * @param host
     * @param title
     * @param start
     * @param end
     * @param defaultSelect index to select based on start, i.e. 1900 will produce 0
     * @param okLabel
     */
    public SelectionScreen(DataStore host, String title, int start, int end, int defaultSelect, String okLabel) {
    	super(false);
        this.host = host;
        
    	// Inclusive bounds, e.g. start 1900 and end 1905 give six entries "1900" to "1905"; end
    	// before start gives an empty list.
    	int size = (end - start) + 1;
    	String[] values;
    	if (size <= 0) {
    		values = new String[0];
    	} else {
    		values = new String[(end - start) + 1];
        	for (int i=0; i<size; i++) {
        		int value = start + i;
        		values[i] = Integer.toString(value);
        	}
    	}

    	// defaultSelect is an actual value, so it is made an index, e.g. 1902 - 1900 = 2.
    	this.init(title, values,  defaultSelect - start, okLabel);
    }
	
    private void init(String title, String[] values, int defaultSelect, String okLabel) {
    	if (values == null) {
        	values = new String[0];
        }
        
        int yOffset = 0;
        if (title != null && !title.equals("")) {
            titleBar =  new Label(this, 0, title);
            yOffset += titleBar.getHeight();
            headerBar = new DividerItem(this, yOffset);
            yOffset += headerBar.getHeight();
        }
        
        this.list = new SelectableList(this, null, yOffset, "");
        for(int i=0; i<values.length; i++) {
            // Each entry carries its own index, which is what getSelected hands back.
            this.list.addComponent(values[i], (Viewport)null, new Integer(i));
        }
        // -1 means nothing has been chosen yet.
        this.selectedIndex = -1;
        // A default outside the list is ignored rather than rejected.
        if (defaultSelect >= 0 && defaultSelect < this.list.getCount())
        {
            this.list.setSelectedIndex(defaultSelect);
        }
        this.setCommandListener(this);
        this.cancelCommand = ActionCommand.create(ResourceKeys.menuCancel, Command.CANCEL, 1, null);
        this.okCommand = ActionCommand.create(okLabel, Command.ITEM, 2, null);
        super.addCommand(this.cancelCommand);
        super.addCommand(this.okCommand);
    }

    public final void commandAction(Command command, Displayable currentDisplay)
    {
    	if (command == this.cancelCommand)
    	{ 
    		this.selectedIndex = -1;
        	this.finish();
            // marker is never assigned, so this return has no effect.
            if(this.marker != null) return;
    	}
        else if (command == this.okCommand)
        {
            // Assumes some entry is selected; an empty list makes the cast or unboxing fail.
            this.selectedIndex = ((Integer)this.list.getSelected()).intValue();
            this.finish();
            if (this.listener != null) this.listener.onSelected(this.selectedIndex);
        }
    }

    public final void paint(Graphics g)
	{
        ColorUtils.fillGradient(false, g, 0, 0, this.getWidth(), this.getHeight(), -1, -2236963);

        if (this.titleBar != null) this.titleBar.paint(g);
        if (this.headerBar != null) this.headerBar.paint(g);
        if (this.list != null) this.list.paint(g);
	}
    
    private void finish() {
        this.host.pop();
    }

    /**
     * The key is passed to the list first, so the selection read below already reflects it.
     */
    public final void keyReleased(int keyCode) {
    	this.list.handleKey(keyCode);
    	
    	// pushing button also selects current selection
    	if (this.getGameAction(keyCode) == Canvas.FIRE || keyCode == 10) {
    		this.selectedIndex = ((Integer)this.list.getSelected()).intValue();
        	this.finish();
        	if (this.listener != null) this.listener.onSelected(this.selectedIndex);
    	}
    }
    
    private Marker marker = null;

	/**
	 * Code for when OK entered, or a list value selected.
	 */
	public interface Listener
	{
		/**
		 * @param selectedIndex zero-based index into list of values
		 */
		void onSelected(int selectedIndex);
	}
}
