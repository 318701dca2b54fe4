/*
 * Builds a canvas with a header, a search term label, the current term and a result list, and
 * keeps its commands in step with the focused component. Editing the term pushes a text form whose
 * submit calls search. Search resolves a request, rebuilds the whole UI, fills the list and moves
 * focus to the list when something was found. Opening the selected result is handed to the
 * executor instead of running inside the command handler. Errors from both paths are shown by the
 * navigator.
 */
package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Search screen: edits a search term, lists the matching entries and
 * opens the selected one.
 */
public class SearchScreen extends ComponentCanvas implements CommandListener {

    /**
     * selectCommand carries the cancel label and pops the screen; editCommand opens the term
     * editor and openCommand opens the selected result.
     */
    private final Command selectCommand, editCommand, openCommand;
    private String title;
    private DividerItem spacer;
    
    private Label nameLabel;
    /**
     * The current search term: empty at first, then replaced by the constructor argument or by
     * each submitted term.
     */
    private String text = "";
    private OverlayCanvas optionList;
    private SelectableList itemList;
    private StringUtils strings;
    private final DataStore navigator;
    private final Environment executor;
    private final MessagePopup painter;
    private final ServerConnection context;
    private final NodeVisitor session;
    private final MainController storage;
    private final Resolver dispatcher;
    private Viewport header;
    
    /**
     * Loaded once for the class and shown beside each result; if loading fails, the trace is
     * printed and the icon stays null.
     */
    public static Image icon;
    static {
        try {
            icon = Image.createImage("/" + "res" + '/' + LocalizedStrings.inboxOpenedIcon);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
    
    /**
     * Constructor
     * 
     * @param searchString the initial search term, may be null
     * @param navigator the UI navigator that owns this screen
     * @param strings the localized string resources
     * @param executor runs the task that opens an entry
     */
    public SearchScreen(MainController inbox, String searchString,
                       DataStore navigator, ServerConnection processor,
                       NodeVisitor session, StringUtils strings,
                       Resolver config, Environment executor,
                       TaskScheduler settings) {
        super();
        this.title = strings.normalizeText(ResourceKeys.searchSearch);
        this.painter = new MessagePopup(new TooltipRenderer(this), 4, settings);
        this.storage = inbox;
        this.navigator = navigator;
        this.executor = executor;
        this.strings = strings;
        this.context = processor;
        this.session = session;
        this.dispatcher = config;
        this.selectCommand = ActionCommand.create(ResourceKeys.menuCancel, Command.CANCEL, 1, null);
        this.editCommand = ActionCommand.create(ResourceKeys.searchEditTerm, Command.ITEM, 2, null);
        this.openCommand = ActionCommand.create(ResourceKeys.searchMenuRunReport, Command.ITEM, 3, null);
        
        // The UI must be built before the focus call below, because buildUi creates optionList.
        this.buildUi(strings);

        super.setCommandListener(this);
        // focus on the search term item
        focusComponent(this.optionList);
        // When an initial term is given, the editor opens at once with that term, so the search
        // runs only after it is submitted.
        if (searchString != null) {
            this.text = searchString;
            this.editText();
        }
    }
    
    private void buildUi(StringUtils strings) {
    	// Components are laid out from the top, and h tracks the vertical offset for the next one.
    	int w = 0;
    	int h = 0;
        
        this.header = new LabelPair(this, this.title, "", w, h);
        
        this.addComponent(this.header);
        h += this.header.getHeight() + 10;
        //add vertical padding before next component
        
        final Label op = new Label(this, h, strings.normalizeText(ResourceKeys.searchTerm), BaseViewport.boldFont);
        // The first binding turns the term label white and the second turns it black; the overlay
        // decides when each one runs.
        this.optionList = new OverlayCanvas(op,
                new Binding() {
                    private final Label target;
                    {
                        this.target = op;
                    }
                    public void setKey(Object source, Object dest) {
                        target.setColor(0xffffffff);
                    }
                },
                new Binding() {
                    private final Label target;
                    {
                        this.target = op;
                    }
                    public void setKey(Object source, Object dest) {
                        target.setColor(0xff000000);
                    }
            });
        this.addComponent((Viewport)this.optionList);
        h += this.optionList.getHeight();

        this.nameLabel = new Label(this, h, this.text);
        addComponent(this.nameLabel);
        h += this.nameLabel.getHeight();

        
        this.spacer = new DividerItem(this, h);
        h += this.spacer.getHeight();
        
        this.addComponent((Viewport)spacer);
        
        // The result list sits below the divider and starts with an empty label.
        this.itemList = new SelectableList(this, null, h, "");
        //pause animations of the list portion
        this.itemList.onHide();
        //set the options list in focus
        this.onFocus((Lifecycle)this.optionList);
        this.addComponent((Viewport)itemList);
    }
    
    /**
     * Updates the commands for the focused component.
     */
    public final void onFocus(Lifecycle component) {
        // Commands are rebuilt on every focus change, so only the current component's commands
        // stay; cancel is always added.
        this.clearCommands();
        this.addCommand(this.selectCommand);
        if(component == this.optionList) {
            this.addCommand(this.editCommand);
        } else {
            // Open is offered only while the list has a selection.
            if(this.itemList.getSelected() != null) {
                this.addCommand(this.openCommand);
            }
        }
    }
    
    /**
     * @param searchTerm
     */
    public final void search(String searchTerm) {
        // The term is stored even when it is empty or null, so the next edit starts from it.
        this.text = searchTerm;
        if(searchTerm != null && !searchTerm.equals("")) {
            SearchRequest request = new SearchRequest(this.context, this.session, this.text);
            try {
            	// The UI is cleared and rebuilt only after resolve returns, so a failed search
            	// leaves the earlier results on screen.
            	ItemEntry[] sites = (ItemEntry[])this.dispatcher.resolve(request);
                this.clearComponents();
                this.buildUi(this.strings);
            	this.showItems(sites);
            	// Focus moves to the list only when there is at least one entry.
            	if(sites.length > 0) {
            	    this.focusComponent(this.itemList);
                }
            } catch (CodedException e) {
                this.navigator.showError(e);
            }
        } else {
            // An empty or null term shows an error dialog with one button instead of searching.
            this.navigator.showDialog(this.strings.normalizeText(ResourceKeys.errorDialogTitle),
                    this.strings.normalizeText(ResourceKeys.searchEnterASearchTerm),
                    new ActionCommand[] { this.navigator.createButton(true, 0) }, AlertType.ERROR);
        }
    }
    
    public void paint(Graphics g) {
        super.paint(g);
        // The popup is drawn after the components, so it appears on top of them.
        this.painter.redraw(g);
    }
    
    /**
     * @param items
     */
    private void showItems(ItemEntry[] items) {
        this.itemList.clearItems();
        if(items == null || items.length == 0) {
            // A null or empty result adds a single "no reports found" row whose value is null.
            this.itemList.addComponent(this.strings.normalizeText(ResourceKeys.searchNoReportsFound), null, null);
            return;
        }
        
        for(int i = 0; i < items.length; i++) {
            // Each entry adds two rows, its label with the icon and "..." followed by the tail of
            // its source path, and both carry the same entry as their value.
            this.itemList.addItem(items[i].label, icon, items[i]);
            this.itemList.addComponent("..." + TextUtil.tail(items[i].sourcePath), null, items[i]);
        }
    }
    
    /**
     * Opens the selected entry in the background.
     */
    private void findNextFocusable() {
        // The selection's value is an entry stored by showItems; the "no reports found" row
        // carries null, so nothing is opened.
        final ItemEntry selected = (ItemEntry)this.itemList.getSelected();
        if(selected != null) {
            // The task keeps this screen and the entry in its own fields so that run can use them
            // later.
            Runnable task = new Runnable() {
                private final ItemEntry entry;
                private final SearchScreen menuScreen;
                {
                    this.menuScreen = SearchScreen.this;
                    this.entry = selected;
                }
                public void run() {
                    try {
                    	// The entry is opened by its name, then dismissed screens are removed from
                    	// the navigator.
                    	this.menuScreen.storage.open(this.menuScreen.strings, this.entry.name);
                        //an overlay is already on top of this menu screen
                    	this.menuScreen.navigator.removeDismissed();
                    } catch (CodedException e) {
                        this.menuScreen.navigator.showError(e);
                    }
                }
            };
            // The open call and the navigator updates that follow it run inside the executor.
            this.executor.execute(task);
        }
    }

    /**
     * @see javax.microedition.lcdui.CommandListener#commandAction(javax.microedition.lcdui.Command, javax.microedition.lcdui.Displayable)
     */
    public void commandAction(Command cmd, Displayable disp) {
        // Commands are matched by identity against the three created in the constructor.
        if(cmd == this.selectCommand) {
            this.navigator.pop();
        } else if(cmd == this.editCommand) {
            this.editText();
        } else if(cmd == this.openCommand) {
            this.findNextFocusable();
        }
    }
    
    /**
     * Shows an editor for the search term; submitting it runs the search.
     */
    private void editText() {
        // The editor starts with the current term.
        TextEditForm editForm = new TextEditForm(this.navigator, this.strings, text, executor);
        editForm.submitHandler = new SubmitHandler() {
            private final SearchScreen menuScreen;
            {
                menuScreen = SearchScreen.this;
            }
            public void submit(String term) {
                menuScreen.search(term);
            }
        };
        // Pushing the form does not search yet; search runs only when the form is submitted.
        this.navigator.push(editForm);
    }

    public void keyReleased(int keyCode) {
        super.keyReleased(keyCode);
        // LEFT pops the screen like cancel. FIRE edits the term when the term item has focus and
        // opens the selection when the list has focus.
        switch(((Canvas)this).getGameAction(keyCode)) {
            case Canvas.LEFT:
                this.navigator.pop();
                break;

            case Canvas.FIRE:
                final Lifecycle c = this.getFocused();
                if(c == this.optionList) {
                    this.editText();
                } else if(c == this.itemList) {
                    this.findNextFocusable();
                }
                break;

            default:
                break;
        }
    }
}
