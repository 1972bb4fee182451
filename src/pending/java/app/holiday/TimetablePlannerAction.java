/*
 * One-argument callback bound to one TimetableFragment. It casts its argument to Planner and
 * returns what updatePlannerRef yields for it.
 */
package app.holiday;

import app.functions.CountCallback;

import zalbevik.android.gradehelper.realm.Planner;

public final class TimetablePlannerAction implements CountCallback {
    public final TimetableFragment target;

    public TimetablePlannerAction(TimetableFragment timetableFragment) {
        this.target = timetableFragment;
    }

    @Override
    public final Object invoke(Object obj) {
        return TimetableFragment.updatePlannerRef(this.target, (Planner) obj);
    }
}
