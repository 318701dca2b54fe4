/*
 * Fixed-size worker thread pool with an ordinary FIFO queue and a priority FIFO queue, both
 * guarded by one lock, plus a scheduler that hands delayed and repeating jobs to the priority
 * queue. Workers wait on the lock when they find nothing to take, and each enqueue wakes one of
 * them. Only one priority task runs at a time across the pool, tracked by the busy flag, while
 * ordinary tasks run alongside it. submit wraps a Task in an AsyncResult, queues it as an ordinary
 * task and returns it as the result handle.
 */
package unnamed;

import java.util.Vector;

public class Environment
{
    /**
     * Monitor for both queues and the running and busy flags; workers wait on it and enqueues
     * notify it.
     */
    private final Object lock;
    private final Vector tasks;
    private final Vector priorityTasks;
    private final Thread[] workers;
    private final Scheduler scheduler;
    private boolean running;
    /**
     * True while some worker is running a priority task; it is set and cleared only under the
     * lock.
     */
    private boolean busy;
    public static Class cachedClass;

    public Environment(final int n) {
        this.lock = new Object();
        this.tasks = new Vector();
        this.priorityTasks = new Vector();
        this.scheduler = new Scheduler();
        this.running = true;
        this.busy = false;
        this.workers = new Thread[n];
        for (int i = 0; i < n; ++i) {
            new StringBuffer().append("mob-worker-").append(i).toString();
            this.workers[i] = new Thread(new Runnable() {
                private final Environment environment = Environment.this;

                // priority tasks run one at a time across all workers
                public final void run() {
                    try {
                        while (true) {
                            Runnable runnable = null;
                            boolean priority = false;
                            synchronized (this.environment.lock) {
                                if (!this.environment.running) {
                                    break;
                                }
                                if (!this.environment.tasks.isEmpty()) {
                                    runnable = (Runnable) this.environment.tasks.firstElement();
                                    this.environment.tasks.removeElementAt(0);
                                }
                                // A priority task is taken only when none is already running, so
                                // later priority tasks stay queued until busy is cleared.
                                if (!this.environment.busy && !this.environment.priorityTasks.isEmpty()) {
                                    // The ordinary task taken above goes back to the head of its
                                    // queue, so the priority task does not drop it.
                                    if (runnable != null) {
                                        this.environment.tasks.insertElementAt(runnable, 0);
                                    }
                                    runnable = (Runnable) this.environment.priorityTasks.firstElement();
                                    this.environment.priorityTasks.removeElementAt(0);
                                    priority = true;
                                    this.environment.busy = true;
                                }
                                // Waits only when nothing was taken; after waking, the loop checks
                                // running and both queues again.
                                if (runnable == null) {
                                    this.environment.lock.wait();
                                }
                            }
                            if (runnable != null) {
                                try {
                                    runnable.run();
                                    // Exceptions from a task are swallowed so the worker goes on
                                    // looping.
                                    continue;
                                }
                                catch (Throwable t) {
                                    continue;
                                }
                                finally {
                                    // Clears busy under the lock so a worker can take the next
                                    // priority task.
                                    if (priority) {
                                        synchronized (this.environment.lock) {
                                            this.environment.busy = false;
                                        }
                                    }
                                }
                            }
                        }
                    }
                    catch (Throwable t) {}
                }
            }, new StringBuffer().append("mob-worker-").append(i).toString());
            this.workers[i].start();
        }
        // The scheduler starts only after every worker thread has been started.
        this.scheduler.start();
        WeakListenerRegistry.getInstance().register("thread pool", this);
    }

    public final void execute(final Runnable runnable) {
        if (runnable == null) {
            throw new IllegalArgumentException("can't pass null Runnable to thread pool");
        }
        synchronized (this.lock) {
            // Once running is false, new tasks are dropped without error.
            if (this.running) {
                this.tasks.addElement(runnable);
                // notify wakes one waiting worker, which is enough for the single task just added.
                this.lock.notify();
            }
        }
    }

    public final void executePriority(final Runnable runnable) {
        if (runnable == null) {
            throw new IllegalArgumentException("can't pass null Runnable to thread pool");
        }
        synchronized (this.lock) {
            if (this.running) {
                this.priorityTasks.addElement(runnable);
                this.lock.notify();
            }
        }
    }

    /**
     * When the delay n ends, the task is queued as a priority task, so it runs on a worker and not
     * on the scheduler thread.
     */
    public final Callback schedule(final Runnable runnable, final int n) {
        return this.scheduler.schedule(new Runnable() {
            private final Runnable task = runnable;
            private final Environment environment = Environment.this;

            public final void run() {
                this.environment.executePriority(this.task);
            }
        }, n);
    }

    /**
     * Each repetition queues the same runnable as a priority task again, even if an earlier run of
     * it is still queued or running.
     */
    public final Callback scheduleRepeating(final Runnable runnable, final int n) {
        return this.scheduler.scheduleRepeating(new Runnable() {
            private final Runnable task = runnable;
            private final Environment environment = Environment.this;

            public final void run() {
                this.environment.executePriority(this.task);
            }
        }, n);
    }

    public final ValueSupplier submit(final Task task) {
        // A null task is rejected before it is wrapped, matching execute's check on null.
        if (task == null) {
            throw new NullPointerException();
        }
        final AsyncResult asyncResult = new AsyncResult(task);
        this.execute(asyncResult);
        return asyncResult;
    }

    public static Class classForName(final String s) {
        try {
            return Class.forName(s);
        }
        catch (ClassNotFoundException e) {
            // Turns the checked ClassNotFoundException into an Error, so callers need no catch.
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

    static {
        // Keeps this class object in the public static field the first time the class loads.
        if (Environment.cachedClass == null) {
            Environment.cachedClass = Environment.class;
        }
	}
}
