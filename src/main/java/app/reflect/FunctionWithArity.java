package app.reflect;

/**
 * Reports how many parameters the implementing function takes.
 */
public interface FunctionWithArity {
   int getArity();
}
