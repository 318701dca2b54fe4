/*
 * Background loop for a ProgressScreen spinner: every 125 ms it refreshes the spinner, then shows
 * it only if more than 1000 ms have passed since the screen's last activity. The running flag, set
 * and cleared under lock in start and stop, controls the loop.
 */
package unnamed;

public final class ProgressTicker implements Runnable {
  private Thread thread;

  private boolean running;

  private final Object lock;

  private final ProgressScreen owner;

  private ProgressTicker(ProgressScreen owner) {
    this.owner = owner;
    lock = new Object();
  }


  /**
   * Starts a thread that advances the spinner every 125 milliseconds.
   *
   */
  public final void start() {
    synchronized(lock) {
      // A second start while the loop is running does nothing, so only one thread is started per
      // ticker.
      if(!running) {
        running = true;
        Thread t;
        (t = new Thread(this)).start();
      }
    }
  }

  /**
   * Stops the running thread if present.
   *
   */
  public final void stop() {
    synchronized(lock) {
      running = false;
      if(thread != null) {
        thread.interrupt();
      }
      thread = null;
    }
  }

  public final void run() {
    try {
      while(running) {
        ProgressScreen.getSpinner(owner).refresh();
        Thread.sleep(125);
        // Example: with the last activity at time t, a check at t+1100 gives 1100 > 1000, so the
        // spinner shows; a check at t+900 hides it.
        if(System.currentTimeMillis() - ProgressScreen.getLastActivityTime(owner) > 1000) {
          ProgressScreen.getSpinner(owner).setVisible(true);
        } else {
          ProgressScreen.getSpinner(owner).setVisible(false);
        }
      }
      return;
    } catch (InterruptedException e) {
      // An interrupt during the sleep ends the loop and clears the flag.
      running = false;
    }
  }

  // The listener argument is ignored.
  public ProgressTicker(ProgressScreen owner, ProgressScreenListener listener) {
    this(owner);
  }
}
