package app.ui.events;

/**
 * Model for how a view interaction is processed.
 */
public enum InteractionType
{
   /**
    * Interaction triggered by performing a click.
    */
   CLICK,

   /**
    * Interaction triggered by setting the selected state.
    */
   SELECTED,

   /**
    * Interaction triggered by changing text.
    */
   TEXT_CHANGED
}
