/*
 * Stateless adapter that casts a Timetable.ScheduleType and an Integer, in that order, and
 * forwards both to TimetableSetupViewModel.toSetupItem.
 */
package app.planner;

import app.functions.BinaryFunction;
import zalbevik.android.gradehelper.realm.Timetable;

public final class IntegerLookupFunction implements BinaryFunction {
    @Override
    public final Object invoke(Object first, Object second) {
        return TimetableSetupViewModel.toSetupItem((Timetable.ScheduleType) first, (Integer) second);
    }
}
