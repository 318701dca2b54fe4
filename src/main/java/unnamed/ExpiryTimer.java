package unnamed;

public class ExpiryTimer implements EventListener {

    /** Monitors session expiry by listening to events and reloading the timeout settings.
     */
    public ExpiryTimer(NodeVisitor parentVisitor, MobileOptions source) {
	if (clazz == null) {
	    clazz = ExpiryTimer.class;
	}
	this.source = source;
	timeoutSeconds = -1;
	// Registers with the visitor before reload, so events can reach this listener from
	// construction on.
	parentVisitor.visit(this);
	reload();
    }

    /**
     * Save last access time to persistent settings.
     */
    public final void start() throws CodedException {
	startTime = System.currentTimeMillis();
    	source.setLastAccessTime(startTime);
    	source.save();
    }

    /**
     * Return true if session has (possibly) expired.
     */
    public final boolean isExpired() {
        // A timeout of zero or less counts as not yet loaded, so every check retries reading it
        // from the settings.
        if (timeoutSeconds <= 0) {
            reload();
        }
        boolean expired = false;
    	if (timeoutSeconds > 0) {
            // Uses the stored last access time, so expiry survives restarts; a clock set back
            // gives negative elapsed time and no expiry.
            long elapsedSeconds = (System.currentTimeMillis() - startTime) / 1000;
    	    if (elapsedSeconds >= timeoutSeconds) {
        		expired = true;
    	    }
        }
        return expired;
    }

    public final void onEvent(UiTask event) {
	switch (event.getCode()) {
  	    case 10: {          
		// Only a session that has ended (state 0) drops the cached credentials; a logon keeps them.
		if (source != null && source.getRetryCount() == 0) {
		    source.clearSession();
		}
  	    } break;
            // Events 8 and 11 reread the timeout and last access time from the settings.
            case 8:
            case 11: {
		reload();
	    } break;
        }
    }

    private void reload() {
	// With a null source the timeout stays -1 and isExpired always returns false.
	if (source != null) {
            timeoutSeconds = source.getSessionTimeout();
	    startTime = source.getLastAccessTime();
	}
    }

    private final MobileOptions source;
    private int timeoutSeconds;	// session timeout, in seconds
    private long startTime;	// last access time, in milliseconds
    public static Class clazz;

    public static Class loadClass(String className) { try { return Class.forName(className); } catch (ClassNotFoundException ex) { throw new NoClassDefFoundError(ex.getMessage()); } }
}
