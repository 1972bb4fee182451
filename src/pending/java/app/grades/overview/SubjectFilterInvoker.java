package app.grades.overview;

import app.functions.k_2;

import zalbevik.android.gradehelper.realm.CalendarEvent;
import zalbevik.android.gradehelper.subjects.SubjectDashboardFragment;

public final class SubjectFilterInvoker implements k_2 {

    public final SubjectDashboardFragment fragment;

    public SubjectFilterInvoker(SubjectDashboardFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Casts value to CalendarEvent; a non-event throws ClassCastException, while null reaches the
     * fragment unchanged.
     */
    @Override
    public Object invoke(Object value) {
        return SubjectDashboardFragment.onEventOpenedStatic(fragment, (CalendarEvent) value);
    }
}
