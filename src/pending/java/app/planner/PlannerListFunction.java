/*
 * Callback bound to a SubjectEditViewModel. It casts each input to a Planner and returns the
 * static loadTerms result for the model and that planner.
 */
package app.planner;

import app.functions.CountCallback;
import zalbevik.android.gradehelper.realm.Planner;

public final class PlannerListFunction implements CountCallback {
    public final SubjectEditViewModel owner;

    public PlannerListFunction(SubjectEditViewModel subjectEditViewModel) {
        this.owner = subjectEditViewModel;
    }

    @Override
    public final Object invoke(Object obj) {
        return SubjectEditViewModel.loadTerms(this.owner, (Planner) obj);
    }
}
