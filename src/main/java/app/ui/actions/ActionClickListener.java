package app.ui.actions;

import android.view.View;

import guard.ExceptionGuard;

/**
 * Internal listener class to support actions.
 */
final class ActionClickListener implements View.OnClickListener
{
   /**
    * View with action.
    */
   final AbstractActionView actionView;


   /**
    * Create listener instance.
    * @param actionView view with action
    */
   ActionClickListener(AbstractActionView actionView)
   {
      this.actionView = actionView;
   }


   @Override
   public void onClick(View view)
   {
      AbstractActionView actionView = this.actionView;

      // When the guard skips this listener, the click is ignored entirely.
      if(ExceptionGuard.isSkipped(this))
      {
         return;
      }

      // handleClick runs before the delegate is created. A throwable from either is reported, not
      // rethrown, so it never leaves onClick.
      try
      {
         actionView.handleClick(view);

         actionView.createActionDelegate().perform();
      }
      catch(Throwable error)
      {
         ExceptionGuard.reportFailure(this, error);
      }
   }
}
