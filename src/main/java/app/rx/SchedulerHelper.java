package app.rx;

import java.util.concurrent.Callable;

import plugins.SchedulerConstants;
import reactive.Scheduler;

/**
 * Holder of static helper methods for scheduler instances.
 */
public abstract class SchedulerHelper
{
   /**
    * Calls scheduler callable, checking for <code>null</code> result.
    * @param callable Callable instance
    * @return scheduler instance
    */
   static Scheduler callScheduler(Callable callable)
   {
      try
      {
         Object scheduler = callable.call();

         // A null result becomes a NullPointerException, which the catch below rethrows unchanged.
         if(scheduler == null)
         {
            throw new NullPointerException("Scheduler Callable result can't be null");
         }

         // A result that is not a Scheduler fails this cast with ClassCastException.
         return (Scheduler) scheduler;
      }
      catch(Throwable e)
      {
         int state = SchedulerConstants.STATE;

         // Errors and unchecked exceptions pass through as they are; checked ones are wrapped in
         // RuntimeException.
         if(!(e instanceof Error))
         {
            throw e instanceof RuntimeException ? (RuntimeException) e : new RuntimeException(e);
         }

         throw (Error) e;
      }
   }

   /**
    * Runs scheduler callable, checking for <code>null</code> result.
    * @param callable Callable instance
    */
   public static void runScheduler(Callable callable)
   {
      // The result is discarded; these wrappers only enforce the non-null check.
      callScheduler(callable);
   }

   /**
    * Calls scheduler callable, checking for <code>null</code> result.
    * @param callable Callable instance
    */
   public static void subscribeScheduler(Callable callable)
   {
      callScheduler(callable);
   }

   /**
    * Calls scheduler callable, checking for <code>null</code> result.
    * @param callable Callable instance
    */
   public static void observeScheduler(Callable callable)
   {
      callScheduler(callable);
   }

   /**
    * Calls scheduler callable, checking for <code>null</code> result.
    * @param callable Callable instance
    * @return scheduler instance
    */
   public static Scheduler createScheduler(Callable callable)
   {
      return callScheduler(callable);
   }
}
