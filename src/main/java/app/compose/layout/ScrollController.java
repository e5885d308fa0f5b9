/*
 * Wraps a ScrollState to scroll by a distance with an animation, jump to an item, and report a
 * fractional position and a direction pair. Both scroll methods are coroutine-style: they return
 * the suspension marker while the work is suspended and Unit once it completes.
 */
package app.compose.layout;

import animation.SpringSpec;
import coroutines.Continuation2;
import gestures.ScrollAnimation;
import gestures.Scrolling;
import intrinsics.CoroutineSingletons;
import kotlin.Unit;
import semantics.CollectionInfo;

public final class ScrollController
{
   final ScrollState state;

   final boolean reverseLayout;

   ScrollController(ScrollState scrollState, boolean reverseLayout)
   {
      this.state = scrollState;
      this.reverseLayout = reverseLayout;
   }

   public final Object scrollBy(float delta, Continuation2 continuation)
   {
      // Animates with a fixed spring spec. Any result other than the suspension marker is replaced
      // by Unit, so callers only ever see one of those two values.
      Object result = ScrollAnimation.animateScrollBy(this.state, delta, new SpringSpec(1.0F, 1500.0F, null), continuation);
      if (result != CoroutineSingletons.COROUTINE_SUSPENDED)
      {
         result = Unit.INSTANCE;
      }

      return result == CoroutineSingletons.COROUTINE_SUSPENDED ? result : Unit.INSTANCE;
   }

   public final CollectionInfo getScrollDirection()
   {
      // The sign of the two values flips with reverseLayout: (-1, 1) when reversed, (1, -1)
      // otherwise.
      return this.reverseLayout ? new CollectionInfo(-1, 1) : new CollectionInfo(1, -1);
   }

   public final boolean canScrollForward()
   {
      ScrollState scrollState = this.state;
      return scrollState.canScrollForward();
   }

   public final float getCurrentPosition()
   {
      ScrollState scrollState = this.state;
      float index = scrollState.getFirstVisibleIndex();
      // The offset is divided by 100000 and added to the item index, so item 3 at offset 250 gives
      // 3.0025. The integer part equals the index only while offsets stay below 100000.
      return scrollState.getFirstVisibleOffset() / 100000.0F + index;
   }

   public final Object scrollToItem(int index, Continuation2 continuation)
   {
      int stability = ScrollState.STABILITY;
      ScrollState scrollState = this.state;
      // Scrolls to the item with offset 0. As in scrollBy, any non-suspended result becomes Unit.
      Object result = Scrolling.scroll(scrollState, new ScrollToItemBlock(scrollState, index, 0, null), continuation);
      CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
      if (result != suspended)
      {
         result = Unit.INSTANCE;
      }

      if (result == suspended)
      {
         return result;
      }

      return Unit.INSTANCE;
   }
}
