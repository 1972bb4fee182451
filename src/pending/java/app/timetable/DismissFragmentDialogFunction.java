/*
 * One-argument callback holding an m_2 value. invoke casts its argument to Dialog and passes both
 * to TimetableDialogsKt.openPremiumAction.
 */
package app.timetable;

import android.app.Dialog;

import androidx.fragment.app.m_2;

import app.functions.k_2;

public final class DismissFragmentDialogFunction implements k_2 {
    public final m_2 fragment;

    public DismissFragmentDialogFunction(m_2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public final Object invoke(Object dialog) {
        return TimetableDialogsKt.openPremiumAction(this.fragment, (Dialog) dialog);
    }
}
