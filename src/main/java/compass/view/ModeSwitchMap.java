/*
 * Built once when the class loads: a table as long as EnumValues.values(3), with entry 2 set to 1,
 * entry 1 set to 2 and all others 0.
 */
package compass.view;

import util.EnumValues;

/** Maps enum ordinals to switch case indices. */
public abstract class ModeSwitchMap {
   public static final int[] mapping;

   static {
      int[] cases = new int[EnumValues.values(3).length];
      try {
         cases[2] = 1;
      } catch (NoSuchFieldError e) {}
      try {
         cases[1] = 2;
      } catch (NoSuchFieldError e) {}
      mapping = cases;
   }
}
