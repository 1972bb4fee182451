/*
 * Adapts a two-argument call into ComposableSingletons.subjectNameContent, unboxing the second
 * argument to an int.
 */
package timetable.dialog;

public final class SubjectNameContentBinder implements cn.o_2 {
    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ComposableSingletons.subjectNameContent((y0.o_2) obj, ((Integer) obj2).intValue());
    }
}
