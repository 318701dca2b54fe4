package unnamed;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** The worker pool runs every task it accepts, also when a priority task waits beside it. */
public class WorkerPoolTest {

    @Test(timeout = 5000)
    public void normalTaskQueuedBesidePriorityTaskStillRuns() throws Exception {
        final Environment pool = new Environment(1);
        final Object gate = new Object();
        final boolean[] open = {false};
        final boolean[] ran = {false, false};
        // The only worker is held, so both tasks below are waiting when it looks again.
        pool.execute(new Runnable() {
            public void run() {
                synchronized (gate) {
                    while (!open[0]) {
                        try { gate.wait(); } catch (InterruptedException e) { return; }
                    }
                }
            }
        });
        Thread.sleep(100);
        pool.executePriority(new Runnable() { public void run() { ran[0] = true; } });
        pool.execute(new Runnable() { public void run() { ran[1] = true; } });
        synchronized (gate) { open[0] = true; gate.notifyAll(); }
        for (int i = 0; i < 40 && !(ran[0] && ran[1]); i++) {
            Thread.sleep(50);
        }
        assertTrue("priority task ran", ran[0]);
        assertTrue("normal task ran", ran[1]);
    }
}
