/*
 * Captures eight arguments of ForwardingHelper.composeTwo so the call can run later with only a
 * composer and flags supplied. The stored fields go first, in constructor order, then the composer
 * cast to y0.o_2 and the flags cast to Integer; a wrong type throws ClassCastException.
 */
package app.util2;

import timing.TimeListener;

public final class ForwardingLambda2 implements cn.o_2 {
   /**
    * Typed Object, so any value, including null, is held and passed on unchecked.
    */
   public final Object value;
   public final cn.k_2 block;
   public final m1.n_2 stateHolder;
   public final OwnerHolder owner;
   public final TimeListener span;
   public final cn.q_2 modifier;
   public final int changed;
   public final int changed2;

   public ForwardingLambda2(Object value, cn.k_2 block, m1.n_2 stateHolder, OwnerHolder owner, TimeListener span, cn.q_2 modifier, int changed, int changed2) {
      this.value = value;
      this.block = block;
      this.stateHolder = stateHolder;
      this.owner = owner;
      this.span = span;
      this.modifier = modifier;
      this.changed = changed;
      this.changed2 = changed2;
   }

   @Override
   public final Object invoke(Object composer, Object changedFlags) {
      return ForwardingHelper.composeTwo(this.value, this.block, this.stateHolder, this.owner, this.span, this.modifier, this.changed, this.changed2, (y0.o_2)composer, (Integer)changedFlags);
   }
}
