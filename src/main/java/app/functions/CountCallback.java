package app.functions;

import kotlin.Function;

/**
 * A function that takes 1 argument.
 */
public interface CountCallback extends Function {
  /** Call the function. */
  public Object invoke(Object arg);
}
