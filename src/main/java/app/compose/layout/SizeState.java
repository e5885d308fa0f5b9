/*
 * Holds two snapshot-backed int values that start at Integer.MAX_VALUE. update overwrites both
 * with the given numbers, first and then second.
 */
package app.compose.layout;

import androidx.compose.runtime.ParcelableSnapshotMutableIntState;

public final class SizeState implements SizeSource
{
   private ParcelableSnapshotMutableIntState firstState;

   private ParcelableSnapshotMutableIntState secondState;

   public SizeState()
   {
      this.firstState = androidx.compose.runtime.e0_2.z(Integer.MAX_VALUE);
      this.secondState = androidx.compose.runtime.e0_2.z(Integer.MAX_VALUE);
   }

   public final void update(int first, int second)
   {
      this.firstState.e(first);
      this.secondState.e(second);
   }
}
