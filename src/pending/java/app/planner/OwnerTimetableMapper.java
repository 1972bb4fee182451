package app.planner;

import app.functions.CountCallback;

public final class OwnerTimetableMapper implements CountCallback {
    public final GradeListViewModel owner;

    public OwnerTimetableMapper(GradeListViewModel gradeListViewModel) {
        this.owner = gradeListViewModel;
    }

    @Override
    public final Object invoke(Object selection) {
        // Expects a GradeListViewModel.QuadeRel; grades are looked up through the bound
        // owner.
        return GradeListViewModel.gradesForTerm(owner, (GradeListViewModel.QuadeRel) selection);
    }
}
