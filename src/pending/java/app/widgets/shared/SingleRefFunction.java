/*
 * Holds one u5.a_2 value and, when invoked with two arguments, passes it and the cast arguments to
 * TimetableComponentsKt.LessonLocationIconAt.
 */
package app.widgets.shared;

import app.functions.BinaryFunction;

public final class SingleRefFunction implements BinaryFunction {
    public final u5.a_2 callback;

    public SingleRefFunction(u5.a_2 callback) {
        this.callback = callback;
    }

    @Override
    public final Object invoke(Object composer, Object flag) {
        return TimetableComponentsKt.LessonLocationIconAt(callback, (y0.o_2) composer, (Integer) flag);
    }
}
