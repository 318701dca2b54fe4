package unnamed;

import javax.microedition.lcdui.Displayable;

/**
 * Opens the file chosen in a list screen: a ".db" file is loaded into the
 * record source, any other file is opened directly.
 */
public final class PhoneBrowserOpenAction implements CommandAction {

    private final Cache.RecordSource recordSource;
    private final MainController controller;
    private final ProcessFactory factory;
    
    public PhoneBrowserOpenAction(ProcessFactory factory, Cache.RecordSource recordSource, MainController controller) {
        this.factory = factory;
        this.recordSource = recordSource;
        this.controller = controller;
    }

    public void onDisplay(Displayable disp) {
        // Displayables other than a FileBrowser are ignored.
        if(disp instanceof FileBrowser) {
            final FileBrowser fb = (FileBrowser)disp;
            try {
                String fileName = fb.pendingPath;
                // A trailing slash marks a directory, which is not opened.
                if (fileName.endsWith("/")) {
                    // a directory: nothing to open
                    return;
                } else if(fileName.endsWith(".db")) {
                    // For a .db file only the first record from the source is opened, and the
                    // navigator is not popped.
                    Cache db = DemoLoader.loadDemoDbFile(fileName);
                    this.recordSource.accept(db);
                    ReportInfo rec = this.recordSource.next();
                    if(rec != null) {
                        this.controller.open(rec.version, ProcessFactory.getStrings(this.factory));
                    }
                    return;
                }
                Cache fc = DemoLoader.loadDemoFromFileSystem(fileName);
                this.controller.open(fc, DemoLoader.getDemoInboxName());
    
                // The list screen is popped only after a non-.db file opened without an exception.
                ProcessFactory.getNavigator(this.factory).pop();                
            } catch(Exception e) {
                // Any failure is shown as an error and the list screen stays on the stack.
                ProcessFactory.getNavigator(this.factory).showError(e);
            }
        }
    }
}
