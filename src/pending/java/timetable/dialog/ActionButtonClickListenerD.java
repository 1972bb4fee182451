/*
 * Click handler that passes the bound dialog, the bound Function0 action and the clicked view to
 * TimetableManagerDialog.onSelectClick.
 */
package timetable.dialog;

import android.view.View;

import kotlin.jvm.functions.Function0;

public final class ActionButtonClickListenerD implements View.OnClickListener {
    public final /* synthetic */ g8.c_2 dialog;
    public final /* synthetic */ Function0 action;

    public /* synthetic */ ActionButtonClickListenerD(g8.c_2 dialog, Function0 action) {
        this.dialog = dialog;
        this.action = action;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // The action is only passed on, not invoked, so this listener causes no side effects of
        // its own.
        TimetableManagerDialog.onSelectClick(this.dialog, this.action, view);
    }
}
