/*
 * Three-argument adapter bound to a LessonEditViewModel. That model is prepended when the call is
 * forwarded to the static buildOccurrences.
 */
package app.planner;

import app.functions.TernaryFunction;
import zalbevik.android.gradehelper.realm.Timetable;

import java.util.List;

public final class ListTimetableFunction implements TernaryFunction {
    public final LessonEditViewModel owner;

    public ListTimetableFunction(LessonEditViewModel lessonEditViewModel) {
        this.owner = lessonEditViewModel;
    }

    @Override
    public final Object invoke(Object first, Object second, Object third) {
        // Inputs must come as list, Timetable, list. A wrong type fails its cast with
        // ClassCastException.
        return LessonEditViewModel.buildOccurrences(this.owner, (List) first, (Timetable) second, (List) third);
    }
}
