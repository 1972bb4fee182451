/*
 * Callback bound to a LessonEditViewModel. It casts each input to a PlannerIdPair and returns the
 * static loadCombinedOccurrences result for the model and that pair.
 */
package app.planner;

import app.functions.CountCallback;

public final class ListLookupFunction implements CountCallback {
    public final LessonEditViewModel owner;

    public ListLookupFunction(LessonEditViewModel lessonEditViewModel) {
        this.owner = lessonEditViewModel;
    }

    @Override
    public final Object invoke(Object obj) {
        return LessonEditViewModel.loadCombinedOccurrences(this.owner, (LessonEditViewModel.PlannerIdPair) obj);
    }
}
