package unnamed;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Runs actions after a delay, once or repeatedly, on one timer thread started by start. Each
 * schedule call returns a Callback whose invoke cancels that action.
 */
public final class Scheduler
{
	private Timer timer;

	public final synchronized void start()
	{
		if (this.timer == null)
			this.timer = new Timer();
	}

	/**
	 * Runs the action once after delay milliseconds.
	 */
	public final Callback schedule(Runnable action, int delay)
	{
		TimerTask task = wrap(action);
		timer().schedule(task, Math.max(0, delay));
		return cancelling(task);
	}

	/**
	 * Runs the action every period milliseconds, the first time after one period.
	 */
	public final Callback scheduleRepeating(Runnable action, int period)
	{
		TimerTask task = wrap(action);
		timer().schedule(task, Math.max(1, period), Math.max(1, period));
		return cancelling(task);
	}

	private synchronized Timer timer()
	{
		start();
		return this.timer;
	}

	private static TimerTask wrap(final Runnable action)
	{
		return new TimerTask()
		{
			public final void run()
			{
				// An action that throws must not end the timer thread for the others.
				try
				{
					action.run();
				}
				catch (Throwable t)
				{
				}
			}
		};
	}

	private static Callback cancelling(final TimerTask task)
	{
		return new Callback()
		{
			public final void invoke()
			{
				task.cancel();
			}
		};
	}
}
