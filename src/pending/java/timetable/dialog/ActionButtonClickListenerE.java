/*
 * Click handler that passes the bound dialog, the bound Function0 action and the clicked view to
 * TimetableManagerDialog.onInviteClick.
 */
package timetable.dialog;

import android.view.View;

import kotlin.jvm.functions.Function0;

public final class ActionButtonClickListenerE implements View.OnClickListener {
    public final /* synthetic */ g8.c_2 dialog;
    public final /* synthetic */ Function0 action;

    public /* synthetic */ ActionButtonClickListenerE(g8.c_2 dialog, Function0 action) {
        this.dialog = dialog;
        this.action = action;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // The action is handed over without being called, and each click forwards the same dialog
        // and action pair.
        TimetableManagerDialog.onInviteClick(this.dialog, this.action, view);
    }
}
