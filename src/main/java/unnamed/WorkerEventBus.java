package unnamed;

import java.util.Vector;

/**
 * The application's event bus: visit(EventListener) registers a listener, visit(UiTask) hands the
 * event to every registered listener. Delivery runs on the pool as priority work, which runs one
 * task at a time in submission order, so listeners see events in the order they were posted and
 * the poster never waits for them.
 */
public final class WorkerEventBus implements NodeVisitor
{
	private final Environment pool;
	private final Vector listeners = new Vector();

	public WorkerEventBus(Environment pool)
	{
		this.pool = pool;
	}

	public final void visit(EventListener listener)
	{
		synchronized (this.listeners)
		{
			if (!this.listeners.contains(listener))
				this.listeners.addElement(listener);
		}
	}

	public final void visit(final UiTask event)
	{
		final EventListener[] targets;
		synchronized (this.listeners)
		{
			targets = new EventListener[this.listeners.size()];
			this.listeners.copyInto(targets);
		}
		this.pool.executePriority(new Runnable()
		{
			public final void run()
			{
				for (int i = 0; i < targets.length; i++)
				{
					// One failing listener must not keep the event from the others.
					try
					{
						targets[i].onEvent(event);
					}
					catch (Throwable t)
					{
						BufferConfig.log(WorkerEventBus.class, 3, "listener failed on " + event + ": " + t);
					}
				}
			}
		});
	}
}
