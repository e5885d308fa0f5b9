/*
 * Produces a value from a LazyOwner when invoked. Kind 0 asks the owner for its default, kind 1
 * for its fallback, and any other kind calls LazyFactory.create with the owner's current size.
 * Nothing is cached, so each invoke builds the value again.
 */
package app.lazy;

import kotlin.jvm.functions.Function0;

/**
 * Creates a value of the owner selected by kind.
 */
public final class LazyInvoker implements Function0
{
   public final int kind;

   public final LazyOwner owner;

   public LazyInvoker(LazyOwner owner,int kind)
   {
      this.kind = kind;
      this.owner = owner;
   }

   @Override
   public final Object invoke()
   {
      int kind = this.kind;
      LazyOwner owner = this.owner;
      switch (kind)
      {
         case 0:
            return LazyOwner.createDefault(owner);
         case 1:
            return LazyOwner.createFallback(owner);
         default:
            return LazyFactory.create(owner, owner.getSize());
      }
   }
}
