/*
 * Form with one text field and OK and Cancel commands, and it handles its own commands. Cancel
 * pops the navigator and leaves text as it was. OK stores the field's contents into text and pops
 * the navigator. Then, if a submitHandler is set, it queues a Runnable on dispatcher that passes
 * the stored text to submit.
 */
package unnamed;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;

/**
 * <p>
 * Used to edit values, such as searching.
 * </p>
 */
public final class TextEditForm extends Form implements CommandListener {
	
    public SubmitHandler submitHandler;
	
	private final Environment dispatcher;
	
	private String text;
	private TextField textField;
		
	private final DataStore navigator;
	
	/**
     * 
     * @param navigator
     * @param resources
     * @param text
     * @param dispatcher
     */
    public TextEditForm( DataStore navigator, StringUtils resources, String text, Environment dispatcher ) {
	
		super("");
		
        this.dispatcher = dispatcher;
        
		this.navigator = navigator;		
		// Has to be set before createFields and createCommands run, since both read resources.
		this.resources = resources;
        
		this.text = text;
		
		this.createFields();
		this.createCommands();
		this.setCommandListener( this );
		
	}
	
    /**
     * Returns the text last confirmed in the given form.
     * @param s 
     */
	public static String getText( TextEditForm s ) {
	    
		return s.text;
	
	}
	
    private void createCommands() {

		this.okCommand		= ActionCommand.create( resources.normalizeText( ResourceKeys.searchSearch ), Command.ITEM, 1, null );
		// The Cancel label is passed as the key itself, while the OK label goes through
		// normalizeText.
		this.cancelCommand	= ActionCommand.create( ResourceKeys.menuCancel, Command.CANCEL, 2, null );
		
		this.addCommand( this.okCommand );
		this.addCommand( this.cancelCommand );
		
	}
	
    private void createFields() {
		
        this.setTitle( resources.normalizeText( ResourceKeys.searchSearch ) );
        
		this.textField = new TextField
			( resources.normalizeText( ResourceKeys.searchTerm ), this.text, 255, TextField.ANY );
		this.append( this.textField );
		
	}
	
    public final void commandAction( Command c, Displayable s ) {
	    
        if ( c == cancelCommand ) {
			
            this.navigator.pop();
		
        }

        else if ( c == okCommand ) {
		
            // text changes only here, so after a Cancel getText still returns the constructor text
            // or the last value confirmed with OK.
            this.text = this.textField.getString();
			this.navigator.pop();
			
			if ( this.submitHandler != null ) {			
			    
                // submit runs later on the dispatcher, not inline, after the form has already been
                // popped.
                this.dispatcher.execute( new Runnable() {

					private final TextEditForm mthis;
					
					{
						this.mthis = TextEditForm.this;
					}
					
                    public final void run() {
					
                        this.mthis.submitHandler.submit( TextEditForm.getText( mthis ) );
						
					}
					
				});
			
            }
		
        }
		
	}
    
    private Command okCommand, cancelCommand;
    private StringUtils resources;
    
}
