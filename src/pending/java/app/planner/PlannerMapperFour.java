/*
 * Callback bound to a SubjectEditViewModel. It casts each input to a Planner and returns the
 * static loadTeachers result for the model and that planner.
 */
package app.planner;

import app.functions.CountCallback;
import zalbevik.android.gradehelper.realm.Planner;

public final class PlannerMapperFour implements CountCallback {
    public final SubjectEditViewModel owner;

    public PlannerMapperFour(SubjectEditViewModel subjectEditViewModel) {
        this.owner = subjectEditViewModel;
    }

    @Override
    public final Object invoke(Object obj) {
        return SubjectEditViewModel.loadTeachers(this.owner, (Planner) obj);
    }
}
