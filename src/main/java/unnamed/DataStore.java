package unnamed;

import java.util.Stack;

import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.TextBox;
import javax.microedition.lcdui.TextField;

//! provides back-stack facilities
public class DataStore
{
private static final Class selfClass = DataStore.ownerClass==null?(DataStore.ownerClass=DataStore.class):DataStore.ownerClass;
// data member
//! the midlet display
public final Display display;
//! a stack of written but unpopped screens
private final Stack stack = new Stack();
//! resource bundle for the texts shown to the user
public final StringUtils strings;
//! screen shown for objects that have no displayable of their own
public final ElementCanvas emptyScreen;
//! a dummy "back" softkey listener
private final ActionCommand backCommand = createButton(new CommandAction()
	{
		private final DataStore owner = DataStore.this;
		public final void onDisplay(Displayable d) {this.owner.goBack(true,1);}
	}
	);
//{{{(screenstack) DEFAULT_CONSTRUCTORS
public DataStore(Display display, StringUtils strings)
{
	this.display = display;
	this.strings = strings;
	this.emptyScreen = new ElementCanvas();
}

//}}}(screenstack) DEFAULT_CONSTRUCTORS
//{{{(screenstack) push
/**
	push an object onto the stack of screens.
	@param obj  the object to push.
	@spec   system; <code>obj</code> is the new top of stack; last top is below it.
*/
public final synchronized void push(Object obj)
{

	// The new screen is shown before the old top is hidden, so the display never falls back to an
	// empty state between them.
	show(obj);
	// hide the previous top
	if (!this.stack.empty()) hide(this.stack.peek());
	this.stack.push(obj);
}
//}}}(screenstack) push
//{{{(screenstack) pop
/**
	remove the top item from the stack.  if there are no items on the stack
	at all, this method does nothing.
	@spec   system; if the stack is empty then there are no changes, otherwise
		the top item is removed.
*/
public final synchronized void pop()
{

	if (this.stack.empty()) return;
	hide(this.stack.pop());
	if (!this.stack.empty()) show(this.stack.peek());
}
//}}}(screenstack) pop
//{{{(screenstack) removeDismissed
//! remove all active listener screens; ProgressScreens stay when <code>found</code> is true 
public final synchronized void removeDismissed(boolean found)
{
	Object top;
	// Walks from the top down so removing an element does not shift indices still to be checked.
	for (int i=stack.size()-1; i>=0; i--) {
		// Only listener screens reporting isActive are removed; everything else keeps its place.
		if (!((top = stack.elementAt(i)) instanceof DisplayListener &&
				((DisplayListener)top).isActive())) {
			continue;
		}
		if (top instanceof ProgressScreen) {
			if (!found) {
				this.hide(top);
				this.stack.removeElementAt(i);
			}
		} else {
			this.hide(top);
			this.stack.removeElementAt(i);
		}
	}
}
//}}}(screenstack) removeDismissed

//{{{(screenstack) removeDismissed
//! remove all active listener screens, ProgressScreens included
public final synchronized void removeDismissed()
{
	this.removeDismissed(false);
}
//}}}(screenstack) removeDismissed

//{{{(screenstack) goBack
/**
	optionally remove the dismissed screens, then show the top item again (<code>pop</code> is 0)
	or pop <code>pop</code> items, always keeping the last item on the stack.
*/
public final synchronized void goBack(boolean removeDismissed, int pop)
{
	this.goBackAndClean(removeDismissed, pop, false);
}
public final synchronized void goBackAndClean(boolean removeDismissed, int pop, boolean leaveProgressScreens)
{
	if (removeDismissed)
		this.removeDismissed(leaveProgressScreens);
	// pop as usual
	if (pop == 0)
	{
		Object top;
		if ((top = this.peek()) == null)
		{
			// With pop 0 on an empty stack, nothing is shown and a log line is written.
			BufferConfig.log(selfClass, 0, "popping an empty screenstack!!");
			return;
		}
		show(top);
	}
	else
	{
		for (int i=0; i<pop; i++)
		{
			// The bottom screen is never popped; when it is reached it is shown again and the
			// remaining pops are dropped.
			if (stack.size()==1)
			{
				show(stack.peek());
				return;
			}
			pop();
		}
	}
}
//}}}(screenstack) goBack
//{{{(screenstack) peek
/**
	get the value on the top of stack, without removing it. if there are no items, then null
	is returned.
	@return  the topmost item.
	@spec   system; <code>r</code> is <code>null</code> and the state is unchanged if the
		stack was empty, otherwise the item on the top of the stack is returned
		in <code>r</code> and the state remains unchanged.
*/
public final Object peek()
{
	return stack.empty() ? null : stack.peek();
}
//}}}(screenstack) peek
//{{{(screenstack) getDisplayable
/**
	get the underlying J2ME displayable element.
	@spec  system; returns <code>obj</code> if it is an instance of Displayable, the canvas
		of <code>obj</code> if it is an Viewport, otherwise the empty screen.
*/
private Displayable toDisplayable(Object obj)
{
	if (obj instanceof Displayable)
		return (Displayable)obj;
	if (obj instanceof Viewport)
		return ((Viewport)obj).getCanvas();
	// Any object that is neither a Displayable nor an Viewport is shown on the shared empty screen.
	return this.emptyScreen;
}
//}}}(screenstack) getDisplayable
//{{{(screenstack) show

private void show(Object obj)
{
	Displayable displayable = toDisplayable(obj);
	display.setCurrent(displayable);
	if (obj instanceof DisplayListener) {
		((DisplayListener)obj).onShow(display);
	}
}
//}}}(screenstack) show
//{{{(screenstack) hide

private void hide(Object obj)
{
	if (obj instanceof DisplayListener) {
		// A failing onHide is ignored so a stack change always completes.
		try
		{
			((DisplayListener)obj).onHide(display);
		} catch (Throwable te)
		{}
	}
}
//}}}(screenstack) hide
//{{{(screenstack) createButton - action button with a back command attached

public static ActionCommand createButton(CommandAction eventHandler)
{
	return ActionCommand.create(ResourceKeys.errorDialogOk, Command.CANCEL , 1, eventHandler);
}

//}}}(screenstack) createButton - action button with a back command attached
//{{{(screenstack) createButton - action button with a back command attached
public final ActionCommand createButton(final boolean dismiss, final int go)
{
	return ActionCommand.create(ResourceKeys.errorDialogOk, Command.CANCEL, 1, 
		new CommandAction()
		{
			private final boolean removeDismissed = dismiss;
			private final int pop = go;
			private final DataStore owner = DataStore.this;	
			public final void onDisplay(Displayable d2)
			{
				this.owner.goBack(this.removeDismissed, this.pop);
			}
		}
	);
}
//}}}(screenstack) createButton - action button with a back command attached
//{{{(screenstack) createButton - action button with a back command attached
public final ActionCommand createButton(final boolean dismiss, final int go, final boolean keepProgress)
{
	return ActionCommand.create(ResourceKeys.errorDialogOk, Command.CANCEL, 1, 
		new CommandAction()
		{
			private final boolean removeDismissed = dismiss;
			private final int pop = go;
			private final boolean leaveProgressScreens = keepProgress;
			private final DataStore owner = DataStore.this;	
			public final void onDisplay(Displayable d2)
			{
				this.owner.goBackAndClean(this.removeDismissed, this.pop, this.leaveProgressScreens);
			}
		}
	);
}
//}}}(screenstack) createButton - action button with a back command attached
//{{{(screenstack) showDialog
public final void showDialog(String title, String message, ActionCommand[] migrationCommands, AlertType type)
{
	if (title == null || title.length() == 0) title = "";
	if (migrationCommands == null) migrationCommands = new ActionCommand[]{this.backCommand};
	push(new StatusPanel(this.emptyScreen, title, message, null, migrationCommands));
}
//}}}(screenstack) showDialog
//{{{(screenstack) showError
public final void showError(Throwable throwable)
{
  this.showError(null, throwable);
}
//}}}(screenstack) showError
//{{{(screenstack) showError
public final void showError(String activity, Throwable throwable)
{
	// Interruptions and unexpected-state errors, bare or wrapped as a layout cause, show no
	// dialog; they only clear active screens and reshow the top.
	if ((throwable instanceof InterruptedException) || (throwable instanceof UnexpectedStateException))
	{
		// nothing to show
		this.removeDismissed();
		if (!this.stack.empty()) this.show(this.stack.peek());
		return;
	}
	Throwable throwable2;
	if (throwable instanceof CodedException && (throwable2 = ((CodedException)throwable).cause) != null && 
		throwable2 instanceof UnexpectedStateException)
	{
		// nothing to show
		this.removeDismissed();
		if (!this.stack.empty()) this.show(this.stack.peek());
		return;
	}
	final ErrorMapper.ErrorInfo errInfo = ErrorMapper.buildErrorInfo(throwable, this.strings);	
	if (activity != null) BufferConfig.log(selfClass, 3," Activity: "+activity);	
	if (errInfo.details != null)
	{
		throwable.printStackTrace();
	}
	// An empty message is replaced by the resource under key "2000".
	if (errInfo.message == null || errInfo.message.equals("")) errInfo.message = this.strings.normalizeText(Integer.toString(2000));
	// Without details there is just a single back button; with details, a second button opens a
	// text box holding the message and details.
	if (errInfo.details == null || errInfo.details.equals(""))
	{
		showDialog(this.strings.normalizeText(ResourceKeys.errorDialogTitle), errInfo.message, new ActionCommand[]{backCommand}, AlertType.ERROR);
		return;
	}
	ActionCommand detailsMessage = ActionCommand.create (ResourceKeys.errorDialogDetails, Command.OK , 1, new CommandAction()
		{
			private final ErrorMapper.ErrorInfo errorInfo = errInfo;
			private final DataStore owner = DataStore.this;
			public final void onDisplay(Displayable d2)
			{
				this.owner.removeDismissed();
				// Active screens are cleared before the text box is pushed on top.
				showDetails(this.owner, new StringBuffer().append(this.errorInfo.message).append("\n\n").append(this.errorInfo.details).toString());
			}
		}
	);
	showDialog(null, errInfo.message, new ActionCommand[] {backCommand, detailsMessage}, AlertType.ERROR);
}
//}}}(screenstack) showError
//{{{(Extensions) showTextBox
//! show a textbox and and a "back" softkey
private void showTextBox(String msg)
{
		// The text box is made exactly as long as the message, so no text can be added.
		Displayable textbox = new TextBox("",msg, msg.length(), TextField.ANY);
		textbox.addCommand(this.backCommand);
		textbox.setCommandListener(ActionCommand.listener);
		this.push(textbox);
}
//}}}(Extensions) showTextBox

public static Class classForName(String photoPlayer)
{
	try
	{
		return Class.forName(photoPlayer);
	}
	catch (ClassNotFoundException e)
	{
		throw new NoClassDefFoundError(e.getMessage());
	}
}

public static void showDetails(DataStore dataStore, String messge)
{
	dataStore.showTextBox(messge);
}
public static Class ownerClass;

}
