/*
 * Captures start and end times, a Lesson, a size and a Context, and forwards them on each cn.o_2
 * invocation to TimetableComboWidget.nextClassBoxEntry.
 */
package app.widgets.combo;

import android.content.Context;

import zalbevik.android.gradehelper.realm.Lesson;

public final class NextClassBoxEntryLambda implements cn.o_2 {
    public final long startTime;
    public final long endTime;
    public final Lesson lesson;
    public final float size;
    public final Context context;

    @Override
    public final Object invoke(Object composer, Object changed) {
        // changed arrives boxed and is unboxed with intValue, so a null value throws
        // NullPointerException before the widget method runs.
        return TimetableComboWidget.nextClassBoxEntry(this.startTime, this.endTime, this.lesson, this.size, this.context, (y0.o_2) composer, ((Integer) changed).intValue());
    }

    public NextClassBoxEntryLambda(long startTime, long endTime, Lesson lesson, float size, Context context) {
        this.startTime = startTime;
        this.endTime = endTime;
        this.lesson = lesson;
        this.size = size;
        this.context = context;
    }
}
