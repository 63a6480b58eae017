/*
 * A Kotlin function type that also reports how many parameters it takes.
 */
package app.reflect;

public interface FunctionWithArity extends kotlin.jvm.internal.FunctionBase {
   int getArity();
}
