/*
 * Serializable description of a callable member: its receiver, owner class, name, signature and a
 * top-level flag. reflectClass turns the owner class into a holder object.
 */
package app.reflect;

import java.io.Serializable;

import app.callable.CallableElement;

public abstract class ReflectiveCallable implements CallableElement, Serializable {
   /**
    * Transient, so it is not serialized and is null after the object is read back.
    */
   public transient CallableElement reflected;
   public final Object receiver;
   public final Class ownerClass;
   public final String memberName;
   public final String memberSignature;
   public final boolean isTopLevel;

   public ReflectiveCallable(Object receiver, Class ownerClass, String memberName, String memberSignature, boolean isTopLevel) {
      this.receiver = receiver;
      this.ownerClass = ownerClass;
      this.memberName = memberName;
      this.memberSignature = memberSignature;
      this.isTopLevel = isTopLevel;
   }

   /**
    * Returns null when there is no owner class. A top-level owner is wrapped in a
    * ClassReferenceImpl and any other owner in a JavaClassReference.
    */
   public final JavaClassHolder reflectClass() {
      Object holder;
      if(this.ownerClass == null) {
         holder = null;
      } else {
         if(this.isTopLevel) {
            Class topLevelClass = this.ownerClass;
            return new ClassReferenceImpl(topLevelClass);
         }

         Class memberClass = this.ownerClass;
         holder = new JavaClassReference(memberClass);
      }

      return (JavaClassHolder)holder;
   }
}
