/*
 * Casts the CountCallback argument to Planner and returns TeachersFragment.onPlannerChanged for
 * the bound fragment; a non-null value of another type throws ClassCastException.
 */
package app.commit;

import app.functions.CountCallback;
import zalbevik.android.gradehelper.TeachersFragment;
import zalbevik.android.gradehelper.realm.Planner;

public final class TimetablePlannerForwarder implements CountCallback {
    public final TeachersFragment owner;

    public TimetablePlannerForwarder(TeachersFragment owner) {
        this.owner = owner;
    }

    @Override
    public final Object invoke(Object o) {
        return TeachersFragment.onPlannerChanged(owner, (Planner) o);
    }
}
