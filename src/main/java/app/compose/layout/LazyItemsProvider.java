package app.compose.layout;

import runtime.Composer;

/**
 * Provider interface for state to layout list of items.
 */
public interface LazyItemsProvider
{
   public Object getKey(int index);

   /**
    * Returns a primitive int, so a key with no item still maps to some int value.
    */
   public int getIndex(Object key);

   public Object getContentType(int index);

   public void composeItem(int index, Object key, Composer composer, int changed);

   public int getItemCount();
}
