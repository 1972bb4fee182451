/*
 * Captures eight values, from a Context to two floats, and on each three-argument invoke forwards
 * them with the cast arguments to TimetableComponentsKt.LessonViewWithColumn.
 */
package app.widgets.shared;

import android.content.Context;

import app.functions.TernaryFunction;
import app.holiday.Lesson2;
import zalbevik.android.gradehelper.realm.Lesson;

public final class ContextLessonFloatsTriple implements TernaryFunction {
    public final Context context;
    public final long time;
    public final String title;
    public final int count;
    public final Lesson2 callback;
    public final Lesson lesson;
    public final float startWeight;
    public final float endWeight;

    /**
     * Parameters are stored without checks, so a null reaches LessonViewWithColumn as is; the two
     * floats share a type, so swapping them still compiles and swaps them in the call.
     */
    public ContextLessonFloatsTriple(Context context, long time, String title, int count, Lesson2 callback, Lesson lesson, float startWeight, float endWeight) {
        this.context = context;
        this.time = time;
        this.title = title;
        this.count = count;
        this.callback = callback;
        this.lesson = lesson;
        this.startWeight = startWeight;
        this.endWeight = endWeight;
    }

    @Override
    public final Object invoke(Object composer, Object flag, Object descriptor) {
        // Fields go in constructor order, then the three arguments follow, cast in order.
        return TimetableComponentsKt.LessonViewWithColumn(context, time, title, count, callback, lesson, startWeight, endWeight, (p5.k_2) composer, (y0.o_2) flag, (Integer) descriptor);
    }
}
