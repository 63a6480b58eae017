/*
 * Serializable mutable holder for one value, which prints as "null" while empty.
 */
package app.reflect;

import java.io.Serializable;

public final class ValueBox implements Serializable {
   public Object value;

   @Override
   public final String toString() {
      return String.valueOf(this.value);
   }
}
