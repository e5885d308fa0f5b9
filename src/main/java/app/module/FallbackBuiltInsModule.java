package app.module;

import builtins.BuiltIns;
import declarations.AllDeclarationsFilter;
import declarations.DeclarationFilter;
import storage.StorageManager;

/**
 * Fallback built-ins backed by their own storage manager.
 */
final class FallbackBuiltInsModule extends BuiltIns
{
   /**
    * Global singleton instance.
    */
   private static final BuiltIns INSTANCE = new FallbackBuiltInsModule();


   /**
    * Creates single instance.
    */
   private FallbackBuiltInsModule()
   {
      // Uses a storage manager of its own. initModule runs only after the base is fully
      // constructed.
      super(new StorageManager("FallbackBuiltIns"));

      initModule(true);
   }


   /**
    * Gets singleton instance.
    * @return module instance
    */
   public static final BuiltIns getInstance()
   {
      return INSTANCE;
   }


   @Override
   public final DeclarationFilter getPlatformSpecific()
   {
      // Returns the same shared filter on every call.
      return AllDeclarationsFilter.INSTANCE;
   }
}
