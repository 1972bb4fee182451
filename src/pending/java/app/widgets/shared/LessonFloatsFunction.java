/*
 * Captures two floats, a Context, a long, a String, a Lesson2 and a Lesson, then on each
 * two-argument invoke calls TimetableComponentsKt.LessonViewAt with them and the cast arguments.
 */
package app.widgets.shared;

import android.content.Context;

import app.functions.BinaryFunction;
import app.holiday.Lesson2;
import zalbevik.android.gradehelper.realm.Lesson;

public final class LessonFloatsFunction implements BinaryFunction {
    public final float startWeight;
    public final float endWeight;
    public final Context context;
    public final long time;
    public final String title;
    public final Lesson2 callback;
    public final Lesson lesson;

    public LessonFloatsFunction(float startWeight, float endWeight, Context context, long time, String title, Lesson2 callback, Lesson lesson) {
        this.startWeight = startWeight;
        this.endWeight = endWeight;
        this.context = context;
        this.time = time;
        this.title = title;
        this.callback = callback;
        this.lesson = lesson;
    }

    @Override
    public final Object invoke(Object composer, Object flag) {
        // Values are passed in field order, then the two arguments cast to y0.o_2 and Integer; an
        // argument of another type throws ClassCastException.
        return TimetableComponentsKt.LessonViewAt(startWeight, endWeight, context, time, title, callback, lesson, (y0.o_2) composer, (Integer) flag);
    }
}
