/*
 * Click listener bound to one TimetableSetupSchedulingFragment; each click passes that fragment
 * and the clicked view to the static onViewClick. The listener keeps the fragment referenced while
 * it is attached.
 */
package timetable.dialog;

import android.view.View;

import zalbevik.android.gradehelper.presentation.timetable.dialog.TimetableSetupSchedulingFragment;

public final class SchedulingViewClickListener implements View.OnClickListener {
    public final TimetableSetupSchedulingFragment fragment;

    public SchedulingViewClickListener(TimetableSetupSchedulingFragment timetableSetupSchedulingFragment) {
        this.fragment = timetableSetupSchedulingFragment;
    }

    @Override
    public final void onClick(View view) {
        TimetableSetupSchedulingFragment.onViewClick(fragment, view);
    }
}
