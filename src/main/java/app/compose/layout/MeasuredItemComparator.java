/*
 * Orders LazyMeasuredItem objects by the index that the item provider captured at construction
 * maps each key to. Direction 0 gives ascending index order and any other value gives descending
 * order. Unlike IndexComparator, the provider here is fixed, so later changes to list state reach
 * the ordering only through that same provider object.
 */
package app.compose.layout;

import java.util.Comparator;

import androidx.compose.foundation.lazy.layout.u_2;

import comparisons.Comparisons;

/**
 * Comparator for measured items.
 */
public final class MeasuredItemComparator implements Comparator
{
   /**
    * Item provider instance.
    */
   final u_2 itemProvider;

   /**
    * Sort direction.
    */
   public final int sortDirection;


   public MeasuredItemComparator(u_2 itemsProvider, int sortDirection)
   {
      this.sortDirection = sortDirection;
      this.itemProvider = itemsProvider;
   }


   @Override
   public final int compare(Object param1, Object param2)
   {
      int sortDirection = this.sortDirection;
      u_2 itemProvider = this.itemProvider;

      // The descending case keeps the arguments in place and passes index2 before index1. With
      // indices 3 and 7, direction 0 returns a negative result and direction 1 a positive one.
      switch(sortDirection)
      {
         case 0:
         {
            LazyMeasuredItem item1 = (LazyMeasuredItem)param1;
            LazyMeasuredItem item2 = (LazyMeasuredItem)param2;

            Integer index1 = itemProvider.b(item1.getKey());
            Integer index2 = itemProvider.b(item2.getKey());

            return Comparisons.compareValues(index1, index2);
         }
         default:
         {
            LazyMeasuredItem item1 = (LazyMeasuredItem)param1;
            LazyMeasuredItem item2 = (LazyMeasuredItem)param2;

            Integer index1 = itemProvider.b(item1.getKey());
            Integer index2 = itemProvider.b(item2.getKey());

            return Comparisons.compareValues(index2, index1);
         }
      }
   }
}
