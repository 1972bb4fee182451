/*
 * Adapts a two-argument call into ComposableSingletons.checkmarkContent, unboxing the second
 * argument to an int.
 */
package timetable.dialog;

public final class CheckmarkContentBinder implements cn.o_2 {
    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ComposableSingletons.checkmarkContent((y0.o_2) obj, ((Integer) obj2).intValue());
    }
}
