/*
 * Decides, on each refresh, whether to schedule a location warm-up task. It acts only when the
 * task reports a change.
 */
package unnamed;

public final class PeriodicRefresher {

    private final LocationWarmUpTask request;
    private final Environment scheduler;
	private Callback pending;

    public PeriodicRefresher(Environment scheduler,
			     MobileOptions config,
			     Session d,
			     DeviceLocation locationService,
			     StringUtils s)
    {
	this.request = new LocationWarmUpTask(config, d, locationService, s);
	this.scheduler = scheduler;
	this.pending = null;
    }

    public final void refresh()
    {
	if (this.request.hasChanged()) {
	    if (this.pending != null) {
		// Invokes the callback returned by the previous schedule call before another schedule call
		// can replace it.
		this.pending.invoke();
	    }
	    if (this.request.shouldWarmUp()) {
		// The delay is 10 * 60 * 1000 = 600000, in the units that schedule uses.
		this.pending = scheduler.schedule(this.request, 10 * 60 * 1000);
	    }
	}
    }
}
