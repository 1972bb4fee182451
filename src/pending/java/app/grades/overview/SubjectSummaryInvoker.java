package app.grades.overview;

import app.functions.k_2;

import zalbevik.android.gradehelper.subjects.SubjectDashboardFragment;

import app.planner.EventsWithSubject;

public final class SubjectSummaryInvoker implements k_2 {

    public final SubjectDashboardFragment fragment;

    public SubjectSummaryInvoker(SubjectDashboardFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * value must be an EventsWithSubject; other types throw ClassCastException before the fragment
     * is called.
     */
    @Override
    public Object invoke(Object value) {
        return SubjectDashboardFragment.onEventsLoadedStatic(fragment, (EventsWithSubject) value);
    }
}
