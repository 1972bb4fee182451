/*
 * Click listener bound to one TimetableSetupSchedulingFragment; each click passes that fragment
 * and the clicked view to the static onTimeClick. The listener keeps the fragment referenced while
 * it is attached.
 */
package timetable.dialog;

import android.view.View;

import zalbevik.android.gradehelper.presentation.timetable.dialog.TimetableSetupSchedulingFragment;

public final class SchedulingTimeClickListener implements View.OnClickListener {
    public final TimetableSetupSchedulingFragment fragment;

    public SchedulingTimeClickListener(TimetableSetupSchedulingFragment timetableSetupSchedulingFragment) {
        this.fragment = timetableSetupSchedulingFragment;
    }

    @Override
    public final void onClick(View view) {
        TimetableSetupSchedulingFragment.onTimeClick(fragment, view);
    }
}
