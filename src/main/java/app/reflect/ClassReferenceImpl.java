/*
 * Wraps a Class as a JavaClassHolder and rejects a null class when constructed. Equality and
 * hashing follow the wrapped class, and the text form adds a note that Kotlin reflection is not
 * available.
 */
package app.reflect;

import app.common.AppUtils;

public final class ClassReferenceImpl implements JavaClassHolder {
   public final Class jClass;

   public ClassReferenceImpl(Class jClass) {
      AppUtils.checkParameterNotNull(jClass, "jClass");
      this.jClass = jClass;
   }

   @Override
   public final Class getJClass() {
      return this.jClass;
   }

   @Override
   public final boolean equals(Object other) {
      // Only another ClassReferenceImpl can be equal. Any other holder type is unequal, even one
      // that wraps the same class.
      return other instanceof ClassReferenceImpl && AppUtils.equalsNullable(this.jClass, ((ClassReferenceImpl)other).jClass);
   }

   @Override
   public final int hashCode() {
      return this.jClass.hashCode();
   }

   @Override
   public final String toString() {
      return this.jClass.toString() + " (Kotlin reflection is not available)";
   }
}
