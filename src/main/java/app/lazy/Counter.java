/*
 * Abstract counter. Its static increment reads getCount and stores one more through setValue, so a
 * count of 4 becomes 5.
 */
package app.lazy;

public abstract class Counter
{
   public static void increment(Counter counter)
   {
      counter.setValue(counter.getCount() + 1);
   }

   public abstract Object getValue();

   public abstract void setValue(int i);

   public abstract int getCount();
}
