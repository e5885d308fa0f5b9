/*
 * Stands for a layout with no content: getSize returns 0, and getItems returns the same static
 * list object, loaded once with the class.
 */
package app.compose.layout;

import java.util.List;

import gestures.Orientation;
import kotlin.collections.t0_2;

final class EmptyLayoutInfo implements LayoutInfo
{
   public static final EmptyLayoutInfo INSTANCE = new EmptyLayoutInfo();

   private static final t0_2 emptyItems = t0_2.d;

   static
   {
      Orientation orientation = Orientation.Vertical;
   }


   @Override
   public final int getSize()
   {
      return 0;
   }

   @Override
   public final List getItems()
   {
      return emptyItems;
   }
}
