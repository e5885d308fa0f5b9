/*
 * Orders LazyMeasuredItem objects by the index that the state's items provider returns for each
 * item's key. Direction 0 sorts by ascending index. Any other value swaps the two arguments, which
 * gives descending order. The provider is fetched from the state on every lookup, so the order
 * follows whatever items the state holds at that moment.
 */
package app.compose.layout;

import java.util.Comparator;

import comparisons.Comparisons;

/**
 * Comparator for measured items.
 */
public final class IndexComparator implements Comparator
{
   /**
    * List state instance.
    */
   final LazyListState state;

   /**
    * Sort direction.
    */
   public final int sortDirection;


   /**
    * Create new instance.
    * @param sortDirection sort direction
    * @param state state instance
    */
   public IndexComparator(LazyListState state, int sortDirection)
   {
      this.sortDirection = sortDirection;
      this.state = state;
   }


   @Override
   public final int compare(Object o1, Object o2)
   {
      // Example: items whose keys map to 2 and 5 compare negative with direction 0 and positive
      // with direction 1. Both arguments must be LazyMeasuredItem, or the casts throw
      // ClassCastException.
      switch(sortDirection)
      {
         case 0:
         {
            LazyMeasuredItem item1 = (LazyMeasuredItem)o1;
            Integer index1 = LazyListState.getItemsProvider(state).b(item1.getKey());

            LazyMeasuredItem item2 = (LazyMeasuredItem)o2;
            Integer index2 = LazyListState.getItemsProvider(state).b(item2.getKey());

            return Comparisons.compareValues(index1, index2);
         }
         default:
         {
            LazyMeasuredItem item1 = (LazyMeasuredItem)o2;
            Integer index1 = LazyListState.getItemsProvider(state).b(item1.getKey());

            LazyMeasuredItem item2 = (LazyMeasuredItem)o1;
            Integer index2 = LazyListState.getItemsProvider(state).b(item2.getKey());

            return Comparisons.compareValues(index1, index2);
         }
      }
   }
}
