/*
 * Scroll listener that forwards every scroll change on a NestedScrollView, with all four
 * coordinates, to TimetableSetupSchedulingFragment.updateScrollShadow for the bound fragment.
 */
package timetable.dialog;

import androidx.core.widget.NestedScrollView;

import zalbevik.android.gradehelper.presentation.timetable.dialog.TimetableSetupSchedulingFragment;

public final class SetupSchedulingScrollListener implements NestedScrollView.OnScrollChangeListener {
    public final /* synthetic */ TimetableSetupSchedulingFragment fragment;

    public /* synthetic */ SetupSchedulingScrollListener(TimetableSetupSchedulingFragment timetableSetupSchedulingFragment) {
        this.fragment = timetableSetupSchedulingFragment;
    }

    @Override // androidx.core.widget.NestedScrollView.OnScrollChangeListener
    public final void onScrollChange(NestedScrollView nestedScrollView, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        // The coordinates arrive in the same order they are received; for example, a scroll from y
        // 0 to y 24 with no horizontal movement passes scrollX 0, scrollY 24, oldScrollX 0,
        // oldScrollY 0.
        TimetableSetupSchedulingFragment.updateScrollShadow(this.fragment, nestedScrollView, scrollX, scrollY, oldScrollX, oldScrollY);
    }
}
