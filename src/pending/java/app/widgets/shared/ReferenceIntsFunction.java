/*
 * Captures a j0_2 value, a Lesson2, an h3.i_2 value and two ints, then on each invoke forwards
 * them with two cast arguments to TimetableComponentsKt.LessonViewPlaced.
 */
package app.widgets.shared;

import app.functions.BinaryFunction;
import app.holiday.Lesson2;
import g5.j0_2;

public final class ReferenceIntsFunction implements BinaryFunction {
    public final j0_2 source;
    public final Lesson2 callback;
    public final h3.i_2 listener;
    public final int first;
    public final int second;

    public ReferenceIntsFunction(j0_2 source, Lesson2 callback, h3.i_2 listener, int first, int second) {
        this.source = source;
        this.callback = callback;
        this.listener = listener;
        this.first = first;
        this.second = second;
    }

    @Override
    public final Object invoke(Object composer, Object flag) {
        // Fields go in declaration order, with the two ints last before the cast arguments;
        // swapping the ints at construction swaps them here.
        return TimetableComponentsKt.LessonViewPlaced(source, callback, listener, first, second, (y0.o_2) composer, (Integer) flag);
    }
}
