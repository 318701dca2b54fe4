/*
 * Runs a Task at most once and lets other threads block in get until its result or error is
 * available. State moves from START to RUNNING to READY under the object's lock, and run proceeds
 * only from START, so repeated or concurrent run calls return at once. CodedException and
 * RuntimeException are rethrown as they are; any other Throwable is wrapped as a CodedException
 * with code 1012. get waits indefinitely if run is never called.
 */
package unnamed;

public final class AsyncResult implements ScreenTask {
  private final Task task;
  private Object result = null;
  private CodedException checkedError = null;
  private RuntimeException runtimeError = null;
  private int state;
  private static final int READY = 2;
  private static final int RUNNING = 1;
  private static final int START = 0;
  private volatile Thread runner;

  public AsyncResult(Task task) {
    if (task == null)
      throw new NullPointerException();
    this.task = task;
  }

  /**
   * Ready requires both the READY state and a cleared runner; complete and fail set both inside
   * the same lock.
   */
  private synchronized boolean isReady() {
    if (isDone() && runner == null)
      return true;
    return false;
  }

  /**
   * Being synchronized lets wait in awaitCompletion release the monitor so that complete or fail
   * can take it and call notifyAll.
   */
  public synchronized Object get() throws CodedException {
    awaitCompletion();
    return resultOrThrow();
  }

  public void run() {
    synchronized (this) {
      // check that state is START. If not, then it's either READY or RUNNING
      if (state != START)
        return;
      state = RUNNING;
      runner = Thread.currentThread();
    }
    try {
      complete(task.call());
    } catch (Throwable t) {
      fail(t);
    }
  }

  private boolean isDone() {
    // READY is 2, so this bit test is true only for READY; START 0 and RUNNING 1 lack that bit.
    return (state & READY) != 0;
  }

  private void complete(Object result) {
    synchronized (this) {
      if (isDone())
        return;

      state = READY;
      this.result = result;
      runner = null;
      notifyAll();
    }
  }

  private void fail(Throwable e) {
    synchronized (this) {
      if (isDone())
        return;

      state = READY;
      if (e instanceof CodedException) {
        checkedError = (CodedException) e;
      } else if (e instanceof RuntimeException) {
        runtimeError = (RuntimeException) e;
      } else {
        // Errors such as Error subclasses are wrapped so get can report them through its checked
        // exception.
        checkedError = new CodedException(1012, e);
      }
      runner = null;
      notifyAll();
    }
  }

  private void awaitCompletion() throws CodedException {
    while (!isReady()) {
      try {
        wait();
      } catch (InterruptedException e) {
        // An interrupted waiter gets code 1012, the same code used for wrapped task failures.
        throw new CodedException(1012, "task interrupted");
      }
    }
  }

  private Object resultOrThrow() throws CodedException {
    // A checked error is reported before a runtime error, but fail stores only one of them.
    if (checkedError != null)
      throw checkedError;
    if (runtimeError != null)
      throw runtimeError;
    return result;
  }
}
