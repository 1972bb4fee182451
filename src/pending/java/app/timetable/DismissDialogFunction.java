/*
 * One-argument callback bound to a FragmentManager. invoke casts its argument to Dialog, so any
 * other type throws ClassCastException, then returns
 * TimetableActionsKt.showTimetableListFromDialog's result.
 */
package app.timetable;

import android.app.Dialog;

import androidx.fragment.app.FragmentManager;

import app.functions.k_2;

public final class DismissDialogFunction implements k_2 {
    public final FragmentManager fragmentManager;

    public DismissDialogFunction(FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
    }

    @Override
    public final Object invoke(Object dialog) {
        return TimetableActionsKt.showTimetableListFromDialog(this.fragmentManager, (Dialog) dialog);
    }
}
