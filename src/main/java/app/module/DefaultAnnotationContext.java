/*
 * Package fragment built with null for both base-class arguments. Its default capabilities are
 * always the shared empty member scope.
 */
package app.module;

import fragments.PackageFragmentBase;
import scopes.EmptyMemberScope;
import scopes.MemberScope;

/**
 * Stub context with an empty default scope.
 */
public final class DefaultAnnotationContext
   extends PackageFragmentBase
{
   protected DefaultAnnotationContext()
   {
      super(null, null);
   }


   @Override
   public final MemberScope getDefaultCapabilities()
   {
      return EmptyMemberScope.INSTANCE;
   }
}
