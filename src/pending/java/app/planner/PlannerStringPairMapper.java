/*
 * Two-argument adapter bound to an EventPlannerViewModel. It casts a Planner and a String and
 * returns the static createSelection result, with the model passed first.
 */
package app.planner;

import app.functions.BinaryFunction;
import zalbevik.android.gradehelper.realm.Planner;

public final class PlannerStringPairMapper implements BinaryFunction {
    public final EventPlannerViewModel owner;

    public PlannerStringPairMapper(EventPlannerViewModel eventPlannerViewModel) {
        this.owner = eventPlannerViewModel;
    }

    @Override
    public final Object invoke(Object first, Object second) {
        // An input that is not a Planner first and a String second fails its cast.
        return EventPlannerViewModel.createSelection(this.owner, (Planner) first, (String) second);
    }
}
