/*
 * Function object that holds an owner, a callback and two sources. Each call forwards them, in
 * declaration order, with the incoming value last, to CombineLiveDataKt.combineTwoSourcesAlt and
 * returns that result unchanged. The final fields are assigned once in the constructor.
 */
package app.livedata.combine;

import androidx.lifecycle.i0_2;
import androidx.lifecycle.l0_2;

public final class TwoSourceSecondObserver implements cn.k_2 {
    public final l0_2 owner;
    public final cn.o_2 callback;
    public final i0_2 first;
    public final i0_2 second;

    public TwoSourceSecondObserver(final l0_2 owner, final cn.o_2 callback, final i0_2 first, final i0_2 second) {
        this.owner = owner;
        this.callback = callback;
        this.first = first;
        this.second = second;
    }

    @Override
    public final Object invoke(final Object value) {
        return CombineLiveDataKt.combineTwoSourcesAlt(this.owner, this.callback, this.first, this.second, value);
    }
}
