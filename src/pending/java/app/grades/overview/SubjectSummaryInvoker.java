/*
 * Function1 that casts its argument to EventsWithSubject and returns
 * SubjectDashboardFragment.onEventsLoadedStatic for the captured fragment. Any other type throws
 * ClassCastException, while null passes the cast unchanged.
 */
package app.grades.overview;

import kotlin.jvm.functions.Function1;

import zalbevik.android.gradehelper.subjects.SubjectDashboardFragment;

import app.planner.EventsWithSubject;

public final class SubjectSummaryInvoker implements Function1 {

    public final SubjectDashboardFragment fragment;

    public SubjectSummaryInvoker(SubjectDashboardFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public Object invoke(Object value) {
        return SubjectDashboardFragment.onEventsLoadedStatic(fragment, (EventsWithSubject) value);
    }
}
