/*
 * Captures six arguments of ForwardingHelper.composeThree and supplies the remaining three on
 * invoke: the scope cast to b0.k_2, the composer cast to y0.o_2 and the flags cast to Integer.
 */
package app.util2;

import timing.TimeListener;
import y0.h2_2;

public final class ForwardingLambda3 implements cn.p_2 {
   public final Object value;
   public final OwnerHolder owner;
   public final TimeListener span;
   /**
    * Unlike ForwardingLambda2, the stored int sits fourth, ahead of state and modifier, and keeps
    * that place in the composeThree call.
    */
   public final int flags;
   public final cn.q_2 state;
   public final h2_2 modifier;

   public ForwardingLambda3(Object value, OwnerHolder owner, TimeListener span, int flags, cn.q_2 state, h2_2 modifier) {
      this.value = value;
      this.owner = owner;
      this.span = span;
      this.flags = flags;
      this.state = state;
      this.modifier = modifier;
   }

   @Override
   public final Object invoke(Object scope, Object composer, Object changed) {
      return ForwardingHelper.composeThree(this.value, this.owner, this.span, this.flags, this.state, this.modifier, (b0.k_2)scope, (y0.o_2)composer, (Integer)changed);
   }
}
