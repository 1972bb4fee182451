/*
 * Adapts the two-argument callback to ComposableSingletons.invokeTitleContent, casting its
 * arguments to Composer and Integer.
 */
package ml;

import app.functions.Function2;

import y0.Composer;

public final class ComposableSingletonLambda1 implements Function2 {
   @Override
   public final Object invoke(Object composer, Object changed)
   {
      return ComposableSingletons.invokeTitleContent((Composer)composer, (Integer)changed);
   }
}
