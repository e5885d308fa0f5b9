package app.module;

/**
 * Model of module source.
 */
public enum ModuleSource
{
   /**
    * Constants keep declaration order; reordering them changes ordinal values.
    */
   FROM_DEPENDENCIES,

   FROM_CLASS_LOADER,

   FALLBACK
}
