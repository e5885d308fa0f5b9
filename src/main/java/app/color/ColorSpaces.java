package app.color;

/**
 * Color model identifiers packed as long values.
 */
public abstract class ColorSpaces
{
   public static final int UNSPECIFIED = 0;

   /**
    * The high 32 bits hold one number and the low 32 bits another. rgbId is 3<<32 = 12884901888;
    * cmykId is (4<<32)|3 = 17179869187.
    */
   private static final long rgbId = (3L << 32) | (0 & 0xffffFFFFL);

   private static final long xyzId = (3L << 32) | (1 & 0xffffFFFFL);

   private static final long labId = (3L << 32) | (2 & 0xffffFFFFL);

   private static final long cmykId = (4L << 32) | (3 & 0xffffFFFFL);


   public static final long getLabId()
   {
      return labId;
   }

   public static final long getRgbId()
   {
      return rgbId;
   }

   public static final long getXyzId()
   {
      return xyzId;
   }

   public static final boolean equalsId(long id1, long id2)
   {
      return id1 == id2;
   }

   /**
    * Looks up constant name value.
    * @param id color model long value
    * @return name of value or "Unknown" alternative
    */
   public static String nameOf(long id)
   {
      // Any other id, including UNSPECIFIED, yields "Unknown". cmykId has a name here but no
      // getter.
      return equalsId(id, rgbId) ? "Rgb" :
             equalsId(id, xyzId) ? "Xyz" :
             equalsId(id, labId) ? "Lab" :
             equalsId(id, cmykId) ? "Cmyk" :
             "Unknown";
   }
}
