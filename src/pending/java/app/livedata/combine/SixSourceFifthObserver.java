/*
 * Function object that holds an owner, a callback and six sources. When invoked, it passes all of
 * them, in declaration order, with the incoming value last, to
 * CombineLiveDataKt.combineSixSourcesAlt3 and returns its result unchanged. The fields are final
 * and set only in the constructor, so every call uses the same eight references.
 */
package app.livedata.combine;

import androidx.lifecycle.i0_2;
import androidx.lifecycle.l0_2;

public final class SixSourceFifthObserver implements cn.k_2 {
    public final l0_2 owner;
    public final cn.s_2 callback;
    public final i0_2 first;
    public final i0_2 second;
    public final i0_2 third;
    public final i0_2 fourth;
    public final i0_2 fifth;
    public final i0_2 sixth;

    public SixSourceFifthObserver(final l0_2 owner, final cn.s_2 callback, final i0_2 first, final i0_2 second, final i0_2 third, final i0_2 fourth, final i0_2 fifth, final i0_2 sixth) {
        this.owner = owner;
        this.callback = callback;
        this.first = first;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
        this.fifth = fifth;
        this.sixth = sixth;
    }

    @Override
    public final Object invoke(final Object value) {
        return CombineLiveDataKt.combineSixSourcesAlt3(this.owner, this.callback, this.first, this.second, this.third, this.fourth, this.fifth, this.sixth, value);
    }
}
