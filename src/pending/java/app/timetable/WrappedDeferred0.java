/*
 * Wraps another Function0. On invoke it passes that function to
 * TimetableActionsKt.invokeUnitCallback and returns the result; it never calls the function
 * itself.
 */
package app.timetable;

import kotlin.jvm.functions.Function0;

public final class WrappedDeferred0 implements Function0 {
    public final Function0 source;

    public WrappedDeferred0(Function0 function0) {
        this.source = function0;
    }

    @Override
    public final Object invoke() {
        return TimetableActionsKt.invokeUnitCallback(this.source);
    }
}
