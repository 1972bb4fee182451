package app.functions;

import kotlin.Function;

/**
 * A function with 3 arguments.
 */
public interface TernaryFunction extends Function {
  /** Call the function. */
  public Object invoke(Object arg1, Object arg2, Object arg3);
}
