/*
 * Runs actions once after a delay on this scheduler's java.util.Timer, tracking each scheduled
 * task in a lock-guarded list. A task runs its action only if it is still listed when it fires, so
 * clearing the list cancels everything pending without touching the timer.
 */
package unnamed;

import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;

public final class TaskScheduler
{
   private Timer timer;
   private Vector pendingTasks;
   
   public TaskScheduler()
   {
      timer = new Timer();
      pendingTasks = new Vector();
   }
   
   public final void cancelAll()
   {
      synchronized (pendingTasks)
      {
         pendingTasks.removeAllElements();
      }
   }
   
   public final void schedule(final Runnable action, long delay)
   {
      TimerTask task = new TimerTask()
      {
      	 private TaskScheduler scheduler;
      	 private Runnable runnable;
      	 
      	 {
      	    scheduler = TaskScheduler.this;
      	    runnable = action;
      	 }
      	 
         public final void run()
         {
            try
            {
               if (scheduler.isPending(this))
               {
                  runnable.run();
               }
            }
            finally
            {
               // Removed whether the action ran, was skipped or threw.
               scheduler.removePending(this);
            }
         }
      };
      
      synchronized (pendingTasks)
      {
         // Adding and scheduling under the same lock means a task that fires at once blocks in
         // isPending until it is listed.
         pendingTasks.addElement(task);
         timer.schedule(task, delay);
      }
   }
   
   public final boolean isPending(TimerTask task)
   {
      synchronized (pendingTasks)
      {
          return pendingTasks.contains(task);
      }
   }
   
   public final void removePending(TimerTask task)
   {
      synchronized (pendingTasks)
      {
         pendingTasks.removeElement(task);
      }
   }
}
