/*
 * Declares a function that takes two untyped Objects and returns an Object, so implementations and
 * callers handle any casting.
 */
package util.function;

public interface BinaryFunction {

    Object apply(Object obj, Object obj2);
}
