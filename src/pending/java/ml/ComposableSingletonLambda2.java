/*
 * Adapts the two-argument callback to ComposableSingletons.invokeIconContent, casting its
 * arguments to Composer and Integer.
 */
package ml;

import app.functions.Function2;

import y0.Composer;

public final class ComposableSingletonLambda2 implements Function2 {
   @Override
   public final Object invoke(Object composer, Object changed)
   {
      return ComposableSingletons.invokeIconContent((Composer)composer, (Integer)changed);
   }
}
