/*
 * Casts its single argument to b0_2 and returns ForwardingHelper1.composeOne for the stored
 * OwnerHolder and that value.
 */
package app.util2;

import s2.b0_2;

public final class ForwardingFunction1 implements cn.k_2 {
   public final OwnerHolder owner;

   public ForwardingFunction1(OwnerHolder owner) {
      this.owner = owner;
   }

   @Override
   public final Object invoke(Object value) {
      return ForwardingHelper1.composeOne(this.owner, (b0_2)value);
   }
}
