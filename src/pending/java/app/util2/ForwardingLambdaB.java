/*
 * Captures four arguments of ForwardingHelper2.composeB and, on invoke, appends the composer cast
 * to y0.o_2 and the flags cast to Integer.
 */
package app.util2;

public final class ForwardingLambdaB implements cn.o_2 {
   public final OwnerHolder owner;
   public final m1.n_2 state;
   public final x1.c_2 layout;
   public final int flags;

   public ForwardingLambdaB(OwnerHolder owner, m1.n_2 state, x1.c_2 layout, int flags) {
      this.owner = owner;
      this.state = state;
      this.layout = layout;
      this.flags = flags;
   }

   @Override
   public final Object invoke(Object composer, Object changed) {
      return ForwardingHelper2.composeB(this.owner, this.state, this.layout, this.flags, (y0.o_2)composer, (Integer)changed);
   }
}
