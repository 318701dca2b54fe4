package unnamed;

import javax.microedition.lcdui.Screen;

/**
 * Shows a screen and blocks the calling thread until complete, cancel or setResult wakes it. The
 * screen is then popped.
 */
public final class ResultWaiter {

  private final Screen screen;

  private final DataStore handler;

  private final Object lock;
  {
    lock = new Object();
  }

  private boolean done;

  public Object result;

  public ResultWaiter(Screen screen, DataStore handler) {
    this.screen = screen;
    this.handler = handler;
  }

  public final void cancel() throws Exception {
    synchronized (lock) {
      result = null;
      done = true;
      lock.notify();
    }
  }

  /**
   * notify runs in finally, so a waiter is released even when task.call throws. result keeps its
   * earlier value in that case.
   */
  public final void complete(Task task) throws Exception {
    try {
      if (task == null) {
        result = null;
      } else {
        result = task.call();
      }
    } finally {
      synchronized (lock) {
        done = true;
        lock.notify();
      }
    }
  }

  /**
   * A result signalled after the screen is pushed is kept until the wait checks it. An interrupt
   * ends the wait early and returns result as it stands.
   */
  public final Object await() {
    synchronized (lock) {
      done = false;
    }
    handler.push(screen);
    try {
      synchronized (lock) {
        try {
          while (!done) {
            lock.wait();
          }
        } catch (InterruptedException ex) {}
      }
    } finally {
      handler.pop();
    }

    return result;
  }

  public final void setResult(Object value) {
    synchronized (lock) {
      result = value;
      done = true;
      lock.notify();
    }
  }
}
