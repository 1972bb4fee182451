/*
 * Stateless three-argument adapter. Its inputs must be a Timetable, a Boolean and a
 * LessonOccurrence, in that order, and it forwards them to
 * LessonOccurrenceViewModel.selectPatternState.
 */
package app.planner;

import app.functions.TernaryFunction;
import zalbevik.android.gradehelper.realm.LessonOccurrence;
import zalbevik.android.gradehelper.realm.Timetable;

public final class OccurrenceFunction implements TernaryFunction {
    @Override
    public final Object invoke(Object first, Object second, Object third) {
        return LessonOccurrenceViewModel.selectPatternState((Timetable) first, (Boolean) second, (LessonOccurrence) third);
    }
}
