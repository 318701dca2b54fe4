package unnamed;

import javax.microedition.lcdui.Displayable;

/**
 * The save command: saves on the worker and shows any failure as an error, not through
 * handleError, so mode is unchanged.
 */
public final class BackgroundCommandListener implements CommandAction
{
    private final Filter2 owner;
    
    public BackgroundCommandListener(final Filter2 owner) {
        super();
        this.owner = owner;
    }
    
    @Override
    public final void onDisplay(final Displayable displayable) {
        Filter2.getWorker(this.owner).execute(new Runnable() {
            private final BackgroundCommandListener listener;
            
            {
                this.listener = BackgroundCommandListener.this;
            }
            
            @Override
            public final void run() {
                try {
                    Filter2.runSave(getOwner(this.listener));
                }
                catch (Exception ex) {
                    Filter2.getDisplayManager(getOwner(this.listener)).showError(ex);
                }
            }
        });
    }
    
    public static Filter2 getOwner(final BackgroundCommandListener backgroundCommandListener) {
        return backgroundCommandListener.owner;
    }
}
