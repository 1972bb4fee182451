/*
 * Three-argument cn.p_2 callback that binds a start time, font size, Context, text and fk.a_2
 * value for TimetableComboWidget.scheduleLessonEntry.
 */
package app.widgets.combo;

import android.content.Context;

public final class ScheduleLessonEntryLambda implements cn.p_2 {
    public final long startTime;
    public final float fontSize;
    public final Context context;
    public final String text;
    public final fk.a_2 lessonInfo;

    @Override
    public final Object invoke(Object scope, Object composer, Object changed) {
        // The scope here is cast to p5.k_2, unlike LessonRowEntryLambda, which casts to p5.b0_2;
        // changed is unboxed from Integer.
        return TimetableComboWidget.scheduleLessonEntry(this.startTime, this.fontSize, this.context, this.text, this.lessonInfo, (p5.k_2) scope, (y0.o_2) composer, ((Integer) changed).intValue());
    }

    public ScheduleLessonEntryLambda(long startTime, float fontSize, Context context, String text, fk.a_2 lessonInfo) {
        this.startTime = startTime;
        this.fontSize = fontSize;
        this.context = context;
        this.text = text;
        this.lessonInfo = lessonInfo;
    }
}
