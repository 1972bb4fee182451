/*
 * A stateless three-argument function that casts its arguments to t.e_2, y0.o_2 and Integer before
 * delegating to CategoryPickerSingletons.invokeAnimatedVisibility.
 */
package app.categorypicker;

import app.functions.TernaryFunction;

public final class ItemStateFunction implements TernaryFunction {
  @Override
  public final Object invoke(final Object scope, final Object composer, final Object changed) {
    return CategoryPickerSingletons.invokeAnimatedVisibility((t.e_2)scope, (y0.o_2)composer, (Integer)changed);
  }
}
