package app.functions;

import kotlin.Function;

/**
 * A function that takes 6 arguments.
 */
public interface SenaryFunction extends Function {
  /** Call the function. */
  public Object apply(Object arg1, Object arg2, Object arg3, Object arg4, Object arg5, Object arg6);
}
