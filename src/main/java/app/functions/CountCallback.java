package app.functions;

import base.Function;

/**
 * A function that takes 1 argument.
 */
public interface CountCallback extends Function {
  /** Call the function. */
  public Object invoke(Object arg);
}
