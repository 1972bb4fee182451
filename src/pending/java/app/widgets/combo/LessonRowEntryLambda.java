/*
 * Three-argument cn.p_2 callback that feeds a Lesson, a start time, fontSize, size and a Context,
 * all captured at construction, into TimetableComboWidget.lessonRowEntry.
 */
package app.widgets.combo;

import android.content.Context;

import zalbevik.android.gradehelper.realm.Lesson;

public final class LessonRowEntryLambda implements cn.p_2 {
    public final Lesson lesson;
    public final long startTime;
    public final float fontSize;
    public final float size;
    public final Context context;

    @Override
    public final Object invoke(Object scope, Object composer, Object changed) {
        // The scope argument is cast to p5.b0_2 and changed unboxed from Integer; a wrong type
        // throws ClassCastException before the widget code runs.
        return TimetableComboWidget.lessonRowEntry(this.lesson, this.startTime, this.fontSize, this.size, this.context, (p5.b0_2) scope, (y0.o_2) composer, ((Integer) changed).intValue());
    }

    public LessonRowEntryLambda(Lesson lesson, long startTime, float fontSize, float size, Context context) {
        this.lesson = lesson;
        this.startTime = startTime;
        this.fontSize = fontSize;
        this.size = size;
        this.context = context;
    }
}
