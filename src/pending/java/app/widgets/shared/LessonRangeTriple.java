/*
 * Holds two floats, a Lesson, a Context and two u5.a_2 values, and forwards all six plus three
 * cast arguments to TimetableComponentsKt.LessonRowContentAt on each invoke.
 */
package app.widgets.shared;

import android.content.Context;

import app.functions.TernaryFunction;
import zalbevik.android.gradehelper.realm.Lesson;

public final class LessonRangeTriple implements TernaryFunction {
    public final float startWeight;
    public final float endWeight;
    public final Lesson lesson;
    public final Context context;
    public final u5.a_2 startCallback;
    public final u5.a_2 endCallback;

    /**
     * startCallback and endCallback share one type, so passing them in swapped order still
     * compiles and they reach LessonRowContentAt swapped.
     */
    public LessonRangeTriple(float startWeight, float endWeight, Lesson lesson, Context context, u5.a_2 startCallback, u5.a_2 endCallback) {
        this.startWeight = startWeight;
        this.endWeight = endWeight;
        this.lesson = lesson;
        this.context = context;
        this.startCallback = startCallback;
        this.endCallback = endCallback;
    }

    @Override
    public final Object invoke(Object composer, Object flag, Object descriptor) {
        // The first argument is cast to p5.b0_2, so an argument of another type fails here.
        return TimetableComponentsKt.LessonRowContentAt(startWeight, endWeight, lesson, context, startCallback, endCallback, (p5.b0_2) composer, (y0.o_2) flag, (Integer) descriptor);
    }
}
