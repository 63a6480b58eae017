/*
 * Serializable base for lambdas that keeps a fixed arity. Its text form comes from Kotlin's
 * renderLambdaToString, and the result goes through AppUtils.checkNotNullMessage before it is
 * returned.
 */
package app.reflect;

import java.io.Serializable;

import kotlin.jvm.internal.Reflection;

import app.common.AppUtils;

public abstract class LambdaBase implements FunctionWithArity, Serializable {
   public final int arity;

   public LambdaBase(int arity) {
      this.arity = arity;
   }

   @Override
   public final int getArity() {
      return this.arity;
   }

   @Override
   public final String toString() {
      String rendered = Reflection.renderLambdaToString((LambdaBase)this);
      AppUtils.checkNotNullMessage(rendered, "renderLambdaToString(this)");
      return rendered;
   }
}
