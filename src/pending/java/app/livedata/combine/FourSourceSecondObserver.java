/*
 * Function object that holds an owner, a callback and four sources. Each call forwards all of
 * them, in declaration order, with the incoming value last, to
 * CombineLiveDataKt.combineFourSources and returns its result. The final fields are assigned once
 * in the constructor.
 */
package app.livedata.combine;

import androidx.lifecycle.i0_2;
import androidx.lifecycle.l0_2;

public final class FourSourceSecondObserver implements cn.k_2 {
    public final l0_2 owner;
    public final cn.q_2 callback;
    public final i0_2 first;
    public final i0_2 second;
    public final i0_2 third;
    public final i0_2 fourth;

    public FourSourceSecondObserver(final l0_2 owner, final cn.q_2 callback, final i0_2 first, final i0_2 second, final i0_2 third, final i0_2 fourth) {
        this.owner = owner;
        this.callback = callback;
        this.first = first;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
    }

    @Override
    public final Object invoke(final Object value) {
        return CombineLiveDataKt.combineFourSources(this.owner, this.callback, this.first, this.second, this.third, this.fourth, value);
    }
}
