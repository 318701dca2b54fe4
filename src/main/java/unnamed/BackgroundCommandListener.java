/*
 * Bound by BrowserScreen to its help command; the Runnable it queues on the screen's worker
 * reaches the screen through the static getOwner accessor rather than the private field.
 */
package unnamed;

import javax.microedition.lcdui.Displayable;

/**
 * The save command: saves on the worker and shows any failure as an error, not through
 * handleError, so mode is unchanged.
 */
public final class BackgroundCommandListener implements CommandAction
{
    private final BrowserScreen owner;
    
    public BackgroundCommandListener(final BrowserScreen owner) {
        super();
        this.owner = owner;
    }
    
    @Override
    public final void onDisplay(final Displayable displayable) {
        BrowserScreen.getWorker(this.owner).execute(new Runnable() {
            private final BackgroundCommandListener listener;
            
            {
                this.listener = BackgroundCommandListener.this;
            }
            
            @Override
            public final void run() {
                try {
                    // runSave leaves the screen: it steps the top context back until empty, pops
                    // it and the display, then opens the report by its name.
                    BrowserScreen.runSave(getOwner(this.listener));
                }
                catch (Exception ex) {
                    BrowserScreen.getDisplayManager(getOwner(this.listener)).showError(ex);
                }
            }
        });
    }
    
    /**
     * Static accessor for the owner, used by the queued Runnable.
     */
    public static BrowserScreen getOwner(final BackgroundCommandListener backgroundCommandListener) {
        return backgroundCommandListener.owner;
    }
}
