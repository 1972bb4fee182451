/*
 * Defers ScopeResult.resolve on the stored target until invoke and returns its result on each
 * call.
 */
package app.util2;

import kotlin.jvm.functions.Function0;

public final class ScopeResultFunction implements Function0 {
   public final ScopeResult target;

   public ScopeResultFunction(ScopeResult target) {
      this.target = target;
   }

   @Override
   public final Object invoke() {
      return ScopeResult.resolve(target);
   }
}
