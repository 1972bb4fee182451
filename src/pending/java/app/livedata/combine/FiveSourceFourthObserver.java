/*
 * Function object that holds an owner, a callback and five sources. Each invocation forwards all
 * of them, in declaration order, followed by the incoming value, to
 * CombineLiveDataKt.combineFiveSourcesAlt and returns what that call returns. The fields are final
 * and assigned once, so repeated calls reuse the same references.
 */
package app.livedata.combine;

import androidx.lifecycle.i0_2;
import androidx.lifecycle.l0_2;

public final class FiveSourceFourthObserver implements cn.k_2 {
    public final l0_2 owner;
    public final cn.r_2 callback;
    public final i0_2 first;
    public final i0_2 second;
    public final i0_2 third;
    public final i0_2 fourth;
    public final i0_2 fifth;

    public FiveSourceFourthObserver(final l0_2 owner, final cn.r_2 callback, final i0_2 first, final i0_2 second, final i0_2 third, final i0_2 fourth, final i0_2 fifth) {
        this.owner = owner;
        this.callback = callback;
        this.first = first;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
        this.fifth = fifth;
    }

    @Override
    public final Object invoke(final Object value) {
        return CombineLiveDataKt.combineFiveSourcesAlt(this.owner, this.callback, this.first, this.second, this.third, this.fourth, this.fifth, value);
    }
}
