/*
 * Callback bound to a TeacherPlannerViewModel. It casts each input to a PlannerWithTeacherId and
 * returns the static teacherLiveDataFor result for the model and that value.
 */
package app.planner;

import app.functions.CountCallback;

public final class RecordFunction implements CountCallback {
    public final TeacherPlannerViewModel owner;

    public RecordFunction(TeacherPlannerViewModel teacherPlannerViewModel) {
        this.owner = teacherPlannerViewModel;
    }

    @Override
    public final Object invoke(Object obj) {
        return TeacherPlannerViewModel.teacherLiveDataFor(this.owner, (TeacherPlannerViewModel.PlannerWithTeacherId) obj);
    }
}
