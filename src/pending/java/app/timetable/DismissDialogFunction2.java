/*
 * One-argument callback bound to a FragmentManager. invoke casts its argument to Dialog, so any
 * other type throws ClassCastException, then returns
 * TimetableDialogsKt.showTimetableListFromPremium's result.
 */
package app.timetable;

import android.app.Dialog;

import androidx.fragment.app.FragmentManager;

import app.functions.k_2;

public final class DismissDialogFunction2 implements k_2 {
    public final FragmentManager fragmentManager;

    public DismissDialogFunction2(FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
    }

    @Override
    public final Object invoke(Object dialog) {
        return TimetableDialogsKt.showTimetableListFromPremium(this.fragmentManager, (Dialog) dialog);
    }
}
