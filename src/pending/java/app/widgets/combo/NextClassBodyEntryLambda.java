/*
 * Captures seven values (class info, start and end times, a font size, a Context, a text and a
 * fk.a_2 value) and replays them into TimetableComboWidget.nextClassBodyEntry on each cn.o_2
 * invocation.
 */
package app.widgets.combo;

import android.content.Context;

import zalbevik.android.gradehelper.widgets.upcoming.TimetableUpcomingClassInfo;

public final class NextClassBodyEntryLambda implements cn.o_2 {
    public final TimetableUpcomingClassInfo.Available available;
    public final long startTime;
    public final float fontSize;
    public final Context context;
    public final String text;
    public final fk.a_2 lessonInfo;
    public final long endTime;

    @Override
    public final Object invoke(Object composer, Object changed) {
        // Captured values are passed in constructor order with endTime last, followed by the
        // composer cast to y0.o_2 and the unboxed changed int.
        return TimetableComboWidget.nextClassBodyEntry(this.available, this.startTime, this.fontSize, this.context, this.text, this.lessonInfo, this.endTime, (y0.o_2) composer, ((Integer) changed).intValue());
    }

    public NextClassBodyEntryLambda(TimetableUpcomingClassInfo.Available available, long startTime, float fontSize, Context context, String text, fk.a_2 lessonInfo, long endTime) {
        this.available = available;
        this.startTime = startTime;
        this.fontSize = fontSize;
        this.context = context;
        this.text = text;
        this.lessonInfo = lessonInfo;
        this.endTime = endTime;
    }
}
