package app.functions;

import kotlin.Function;

/**
 * A function with 2 arguments.
 */
public interface BinaryFunction extends Function {
  /** Call the function. */
  public Object invoke(Object arg1, Object arg2);
}
