/*
 * Two-argument adapter bound to a LessonViewModel. It casts a Timetable and a String and returns
 * the static createTimetableAndLessonId result, with the model passed first.
 */
package app.planner;

import app.functions.BinaryFunction;
import zalbevik.android.gradehelper.realm.Timetable;

public final class TimetableStringFunction implements BinaryFunction {
    public final LessonViewModel owner;

    public TimetableStringFunction(LessonViewModel lessonViewModel) {
        this.owner = lessonViewModel;
    }

    @Override
    public final Object invoke(Object first, Object second) {
        // The first input must be a Timetable and the second a String, or a cast fails.
        return LessonViewModel.createTimetableAndLessonId(this.owner, (Timetable) first, (String) second);
    }
}
