package app.ui.actions;

import android.content.Context;
import android.util.AttributeSet;

import app.auth.BaseActionView;
import features.ActionDelegate;

/**
 * Base view implementation with ability to add actions.
 */
public abstract class AbstractActionView extends BaseActionView
{
   /**
    * Value computed when the view is created.
    */
   private int enabledAtCreation = 0;


   /**
    * Create view instance.
    * @param context view context
    * @param attrs attribute set
    * @param defStyle default style
    * @param required1 first string argument of the base view
    * @param required2 second string argument of the base view
    */
   protected AbstractActionView(Context context, AttributeSet attrs, int defStyle,
                                String required1, String required2)
   {
      super(context, attrs, defStyle, required1, required2);

      // In edit mode computeEnabledState is not called and the value stays 0. It is set only here
      // and never updated afterwards.
      enabledAtCreation = (isInEditMode()) ? 0 : computeEnabledState();

      // Every instance starts disabled, whatever value was computed above.
      setEnabled(false);
   }


   @Override
   protected void initAttributes(Context context, AttributeSet attrs, int defStyleAttribute,
                                 int defStyleRes)
   {
      super.initAttributes(context, attrs, defStyleAttribute, defStyleRes);

      // Each click goes through ActionClickListener, which runs handleClick and then this view's
      // action delegate.
      setClickListener(new ActionClickListener(this));
   }

   /**
    * Create/return an action delegate associated with this view.
    * @return action delegate
    */
   protected abstract ActionDelegate createActionDelegate();

   /**
    * Get value computed when the view was created.
    * @return value computed at creation
    */
   public final int getEnabledAtCreation()
   {
      return enabledAtCreation;
   }


   /**
    * Final so subclasses cannot change how enabling behaves.
    */
   @Override
   public final void setEnabled(boolean enabled)
   {
      super.setEnabled(enabled);
   }
}
