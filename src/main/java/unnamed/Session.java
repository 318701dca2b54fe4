/*
 * Holds the MIDlet, screen stack and other collaborators handed to the constructor, and turns them
 * into device services for the rest of the program. These services are running tasks on the
 * display thread, making sync caches, storages and renderers, reporting errors, dialling, mailing,
 * vibrating, probing for location support and asking yes/no questions. Errors, the browser screen
 * and the confirm form all reach the user through the shared DataStore stack. The public
 * controller and recordSource fields are not set by the constructor, and openBrowser reads both,
 * so they must be assigned first.
 */
package unnamed;

import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.location.LocationProvider;
import javax.microedition.midlet.MIDlet;

public class Session
{
private final MIDlet midlet;
private final DataStore screens;
private final ServerConnection effect;
private final ObjectCache objectCache;
public final TaskScheduler settings;
private final MobileOptions options;
private final ImageFactory imageFactory;
private final StringUtils bundle;
private final NodeVisitor filter;
private final Environment executor;
public RecordSource recordSource;
public MainController controller;
// -1 = not checked yet, 0 = no location support, 1 = location support
private int locationState = -1;
public static Class selfClass;
static
{
		if (selfClass == null) {
			selfClass = Session.class;
		}
}

//{{{(Session) constructor
public Session(MIDlet midlet, ServerConnection effect, MobileOptions options, StringUtils bundle, ImageFactory imageFactory, ObjectCache objectCache, TaskScheduler settings, DataStore screens, NodeVisitor filter, Environment executor)
throws CodedException
{
	//{{{construction
		// save the screen-stack
	this.screens = screens;
		// save initialisers
	this.effect = effect;
	this.midlet = midlet;
	this.options = options;
	this.bundle = bundle;
	this.imageFactory = imageFactory;
	this.objectCache = objectCache;
	this.settings = settings;
	this.filter = filter;
	this.executor = executor;

		//}}}construction
}
//}}}(Session) constructor
//{{{(Session) runOnDisplay
public final void runOnDisplay(final Task task)
{
	// A null task is ignored. callSerially queues the runnable on the display's event thread, and
	// any Exception from call() is caught there and dropped.
	if (task == null) return;
	Display.getDisplay(this.midlet).callSerially(new Runnable()
	{
		private final Task pending = task;
		public final void run()
		{
			try
			{
				pending.call();
			}
			catch (Exception ae2)
			{
			}
		}
	}
	);
}
//}}}(Session) runOnDisplay
//{{{(Session) getSyncType
public final String getSyncType()
{
	return "M2";
}
//}}}(Session) getSyncType

//{{{(Session) createSync
public final Cache createSync(String cacheLimit, Storage storage)
throws CodedException
{
	// Only the string "2" yields a SyncCache; any other value throws IllegalArgumentException, and
	// a null value fails on the equals call.
	if (cacheLimit.equals("2"))
		return new SyncCache(this.effect, this.executor, storage, this.filter, this.bundle, this.options);
	else throw new IllegalArgumentException("don't recognize sync type '"+cacheLimit+"'");
}
//}}}(Session) createSync

//{{{(Session) reportError
public final void reportError(String message, Throwable th)
{
	// DataStore.showError shows no dialog for interrupted or unexpected-state throwables; it only
	// drops dismissed screens and reshows the top one.
	this.screens.showError(message,th);
}
//}}}(Session) reportError

//{{{(Session) getDeviceId()
public final String getDeviceId() {
	// The properties are tried in order, with "?" as the fallback, and the result always gets the
	// "SYM:" prefix, so a device with neither property reports "SYM:?".
	String deviceId = System.getProperty("phone.imei");
	if (deviceId==null) deviceId = System.getProperty("IMEI");
	if (deviceId==null) deviceId = "?";
	deviceId = "SYM:"+deviceId;
	return deviceId;
}
//}}}(Session) getDeviceId

//{{{(Session) vibrate2
public final void vibrate2() {
	// Vibrates for 1000 milliseconds; the stop method passes 0, which stops any vibration in
	// progress.
	Display.getDisplay(this.midlet).vibrate(1000);
}
//}}}(Session) vibrate2
//{{{(Session) stopVibrate
public final void stopVibrate() {
	Display.getDisplay(this.midlet).vibrate(0);
}
//}}}(Session) stopVibrate
//{{{(Session) callPhone
public final void callPhone(String action)
{
	try {
		// A number such as "123" becomes "tel:123"; a ConnectionNotFoundException is only printed,
		// so the caller gets no signal of failure.
		String nr = "tel:"+action;
		this.midlet.platformRequest(nr);
	} catch (ConnectionNotFoundException ex) 
	{
		ex.printStackTrace();
	}
}
//}}}(Session) callPhone
//{{{(Session) sendMail
public final void sendMail(String url)
{
	try {
		// A mail link's mailto: URL goes to the platform's mail client, as callPhone does for tel:.
		this.midlet.platformRequest(url);
	} catch (ConnectionNotFoundException ex) 
	{
		ex.printStackTrace();
	}
}
//}}}(Session) sendMail

public final Storage createStorage(String owner, byte[] records)
throws CodedException
{
	return new RecordStorage(RecordStoreManager.INSTANCE, owner, records);
}

//{{{(Session) createRenderer
public final DrawingSurface createRenderer() 
{
	return new ImageBuffer(this.objectCache, this.imageFactory, 1, 1);
}
//}}}(Session) createRenderer
//{{{(Session) getScreenSize
public final Dimension getScreenSize() 
{
	return new Dimension(this.screens.emptyScreen.width, this.screens.emptyScreen.height);
}
//}}}(Session) getScreenSize
//{{{(Session) openBrowser
public final void openBrowser(ContextStack menuBar )
throws CodedException
{
		BrowserScreen browser;
		// Reads controller.cacheLimit while building the screen, then pushes the browser's
		// displayable, which hides the previous top of the screen stack.
		Displayable impl2 = (browser=new BrowserScreen(this.controller, this.recordSource, this.screens, this.options, this.bundle, 
			this.filter, menuBar, this.effect, this.objectCache, this.imageFactory, this.settings, this, 240, this.controller.cacheLimit, this.executor
		)).getDisplay();
		this.screens.push(impl2);
}
//}}}(Session) openBrowser

//{{{(Session) getCode
public final String getCode() {
	return "SYM";
}
//}}}(Session) getCode
//{{{(Session) hasLocationSupport
public final boolean hasLocationSupport() {
	// -1 means not probed yet; the outcome is cached, so the probe runs at most once. forName
	// checks that the location API is present before LocationProvider is touched, and any
	// Throwable or a null provider counts as no support.
	if (this.locationState==-1)
	{
		try
		{
			java.lang.Class.forName("javax.microedition.location.LocationProvider");		
			boolean success = LocationProvider.getInstance(null)!=null;
			this.locationState = success?1:0;
		} catch (java.lang.Throwable re)
		{
			this.locationState = 0;
		}
	}
	return this.locationState==1;
}
//}}}(Session) hasLocationSupport

//{{{(Session) createReader
public final LocationService createReader(SettingsReader xml)
throws CodedException
{	
	return new LocationService(this.bundle, xml);
}
//}}}(Session) createReader

//{{{(Session) confirm
//! show a yes/no form and wait; returns the priority of the chosen command (0 = no, 1 = yes)
public final int confirm(String title1, String message)
{
	// No carries priority 0 and Yes priority 1, and the listener stores the pressed command's
	// priority, so the returned value is read straight from that priority.
	Form form;
	((Displayable)(form = new Form(this.bundle.normalizeText(title1))))
		.addCommand(new Command(this.bundle.normalizeText(ResourceKeys.crpDialogNo), Command.OK, 0));
	((Displayable)form).addCommand(new Command(this.bundle.normalizeText(ResourceKeys.crpDialogYes), Command.OK, 1));
	form.append(this.bundle.normalizeText(message));
	final ResultWaiter waiter = new ResultWaiter(form, this.screens);
	((Displayable)form).setCommandListener(new CommandListener()
	{
		private final ResultWaiter resultWaiter = waiter;
		public final void commandAction(Command c, Displayable d)
		{
			this.resultWaiter.setResult(new Integer(c.getPriority()));
		}
	}
	);
	waiter.await();
	return ((Integer)waiter.result).intValue();
}
//}}}(Session) confirm


public static Class classForName(String photoPlayer)
{
	// Turns the checked ClassNotFoundException into an unchecked NoClassDefFoundError with the
	// same message.
	try
	{
		return Class.forName(photoPlayer);
	}
	catch (ClassNotFoundException e)
	{
		throw new NoClassDefFoundError(e.getMessage());
	}
}

}
