package app.ui.dialog;

import android.app.Dialog;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Build;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

/**
 * Special listener to act on touch outside the dialog area.
 */
public final class OutsideTouchListener implements View.OnTouchListener
{
   /**
    * Dialog containing view.
    */
   private final Dialog dialog;

   /**
    * Left edge of view area.
    */
   private final int left;
   /**
    * Top edge of view area.
    */
   private final int top;

   /**
    * Scaled window touch slop.
    */
   private final int touchSlop;


   /**
    * Create instance for a dialog.
    * @param dialog dialog containing view
    * @param viewArea area of view
    */
   public OutsideTouchListener(Dialog dialog, Rect viewArea)
   {
      this.dialog = dialog;

      left = viewArea.left;
      top = viewArea.top;

      touchSlop = ViewConfiguration.get(dialog.getContext()).getScaledWindowTouchSlop();
   }


   @Override
   public final boolean onTouch(View view, MotionEvent event)
   {
      View inner = view.findViewById(android.R.id.content);

      // Content bounds are shifted by the view area's origin. For example, area left 40, content
      // left 8 and width 200 give x from 48 to 248.
      int innerLeft = left + inner.getLeft();
      int innerRight = innerLeft + inner.getWidth();
      int innerTop = top + inner.getTop();
      int innerBottom = innerTop + inner.getHeight();

      RectF innerViewArea = new RectF(innerLeft, innerTop, innerRight, innerBottom);

      // Touches inside return false so normal handling continues. An empty content rect contains
      // nothing, so every touch counts as outside.
      if(innerViewArea.contains(event.getX(), event.getY()))
      {
         return false;
      }
      else
      {
         MotionEvent copy = MotionEvent.obtain(event);

         if(event.getAction() == MotionEvent.ACTION_UP)
         {
            copy.setAction(MotionEvent.ACTION_OUTSIDE);
         }

         // Below API 28 the copy becomes a DOWN one pixel past the touch slop, overriding any
         // OUTSIDE set above. For example, slop 16 gives (-17, -17).
         if(Build.VERSION.SDK_INT < 28)
         {
            copy.setAction(MotionEvent.ACTION_DOWN);
            copy.setLocation(-touchSlop - 1, -touchSlop - 1);
         }

         view.performClick();

         return dialog.onTouchEvent(copy);
      }
   }
}
