/*
 * Declares a function that takes one untyped Object and returns an Object, so implementations and
 * callers handle any casting.
 */
package util.function;

public interface UnaryFunction {

    Object apply(Object obj);
}
