package zj;

import app.functions.p_2;

import t.e_2;

import y0.o_2;

/**
 * Stateless. Casts its three arguments to e_2, o_2 and Integer for
 * BaseQuadeRelSingletons.animatedVisibility.
 */
public final class AnimatedVisibilityInvoker implements p_2 {


    public AnimatedVisibilityInvoker() {
    }

    @Override
    public final Object invoke(Object p1, Object p2, Object p3) {
        return BaseQuadeRelSingletons.animatedVisibility((e_2)p1, (o_2)p2, (Integer)p3);
    }


}
