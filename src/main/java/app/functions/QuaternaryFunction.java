package app.functions;

import kotlin.Function;

/**
 * A function with 4 arguments.
 */
public interface QuaternaryFunction extends Function {
  /** Call the function. */
  public Object apply(Object arg1, Object arg2, Object arg3, Object arg4);
}
