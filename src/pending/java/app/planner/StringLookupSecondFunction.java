/*
 * Callback bound to a SubjectEditViewModel. It casts each input to String and returns the static
 * loadPlannerById result for the model and that string.
 */
package app.planner;

import app.functions.CountCallback;

public final class StringLookupSecondFunction implements CountCallback {
    public final SubjectEditViewModel owner;

    public StringLookupSecondFunction(SubjectEditViewModel subjectEditViewModel) {
        this.owner = subjectEditViewModel;
    }

    @Override
    public final Object invoke(Object obj) {
        return SubjectEditViewModel.loadPlannerById(this.owner, (String) obj);
    }
}
