package app.compose.layout;

import java.util.List;

/**
 * Provider interface for result of the latest layout calculation.
 */
public interface LayoutInfo
{
   /**
    * Size and item list reflect only the latest layout calculation.
    */
   public int getSize();

   public List getItems();
}
