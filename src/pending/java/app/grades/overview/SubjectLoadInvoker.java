/*
 * Function1 that casts its argument to CalendarEvent and returns
 * SubjectDashboardFragment.onEventDismissedStatic for the captured fragment. Any other type throws
 * ClassCastException, while null passes the cast unchanged.
 */
package app.grades.overview;

import kotlin.jvm.functions.Function1;

import zalbevik.android.gradehelper.realm.CalendarEvent;
import zalbevik.android.gradehelper.subjects.SubjectDashboardFragment;

public final class SubjectLoadInvoker implements Function1 {

    public final SubjectDashboardFragment fragment;

    public SubjectLoadInvoker(SubjectDashboardFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public Object invoke(Object value) {
        return SubjectDashboardFragment.onEventDismissedStatic(fragment, (CalendarEvent) value);
    }
}
