/*
 * Dialog callback holding a no-argument action. When called with a Dialog, it passes the action
 * and the dialog to CollaborativeTimetableShare.wrapActionCallback and returns the result.
 */
package timetable.share;

import android.app.Dialog;

import app.functions.CountCallback;

import kotlin.jvm.functions.Function0;

public final class OnPremiumCapConfirm implements CountCallback {
    public final Function0 action;

    public OnPremiumCapConfirm(Function0 function0) {
        this.action = function0;
    }

    @Override
    public final Object invoke(Object obj) {
        return CollaborativeTimetableShare.wrapActionCallback(this.action, (Dialog) obj);
    }
}
