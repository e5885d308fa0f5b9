package app.module;

/**
 * Visibility state of a member.
 */
enum VisibilityState
{
   /**
    * Constants keep declaration order; reordering them changes ordinal values.
    */
   HIDDEN,

   VISIBLE,

   NOT_CONSIDERED,

   DROP
}
