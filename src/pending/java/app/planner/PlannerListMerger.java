/*
 * Binds a TimetableViewModel4 and forwards five inputs, together with that view model, to
 * TimetableViewModel4.combineSelections.
 */
package app.planner;

import app.functions.QuinaryFunction;
import zalbevik.android.gradehelper.realm.Timetable;

import java.util.List;

public final class PlannerListMerger implements QuinaryFunction {
    public final TimetableViewModel4 owner;

    public PlannerListMerger(TimetableViewModel4 timetableViewModel4) {
        this.owner = timetableViewModel4;
    }

    @Override
    public final Object invoke(Object plannerList, Object events, Object terms, Object selectedScheduleId, Object subscribedTimetableNameList) {
        // The first, second, third and fifth arguments are all cast to List and the fourth to
        // Timetable; lists passed in the wrong order go through every cast and reach
        // combineSelections mixed up.
        return TimetableViewModel4.combineSelections(owner, (List) plannerList, (List) events, (List) terms, (Timetable) selectedScheduleId, (List) subscribedTimetableNameList);
    }
}
