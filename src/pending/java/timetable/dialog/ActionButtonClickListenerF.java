/*
 * Click handler that passes the bound dialog, the bound Function0 action and the clicked view to
 * TimetableManagerDialog.onDeleteClick.
 */
package timetable.dialog;

import android.view.View;

import kotlin.jvm.functions.Function0;

public final class ActionButtonClickListenerF implements View.OnClickListener {
    public final /* synthetic */ g8.c_2 dialog;
    public final /* synthetic */ Function0 action;

    public /* synthetic */ ActionButtonClickListenerF(g8.c_2 dialog, Function0 action) {
        this.dialog = dialog;
        this.action = action;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // The action is forwarded without being invoked, and the same captured pair is used for
        // every click.
        TimetableManagerDialog.onDeleteClick(this.dialog, this.action, view);
    }
}
