package app.ui.events;

/**
 * Origin of selection action.
 */
public enum SelectionOrigin
{
   /**
    * User manually selects an item.
    */
   MANUAL,

   /**
    * Selection is inferred programmatically.
    */
   INFERENCE
}
