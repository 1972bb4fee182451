/*
 * Deferred call that holds a fragment, a FragmentManager and a Timetable, all fixed at
 * construction. When invoked, it passes all three to
 * SettingsBottomSheetFragment.invokeLaunchTimetableTask and returns the result. Every invocation
 * reuses the same three references, so later calls see no other manager or timetable.
 */
package app.holiday;

import androidx.fragment.app.FragmentManager;

import zalbevik.android.gradehelper.realm.Timetable;

import kotlin.jvm.functions.Function0;

public final class FragmentDialogAction implements Function0 {
    public final SettingsBottomSheetFragment target;
    public final FragmentManager fragmentManager;
    public final Timetable timetable;

    public FragmentDialogAction(SettingsBottomSheetFragment settingsBottomSheetFragment, FragmentManager fragmentManager, Timetable timetable) {
        this.target = settingsBottomSheetFragment;
        this.fragmentManager = fragmentManager;
        this.timetable = timetable;
    }

    @Override
    public final Object invoke() {
        return SettingsBottomSheetFragment.invokeLaunchTimetableTask(this.target, this.fragmentManager, this.timetable);
    }
}
