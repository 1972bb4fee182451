/*
 * Routes a view click to AgendaWidgetAddActivity.onType4Clicked, passing the activity captured at
 * construction and the clicked view; the listener itself holds no other state or logic.
 */
package hl;

import android.view.View;

import zalbevik.android.gradehelper.widgets.agenda.AgendaWidgetAddActivity;

public final /* synthetic */ class AgendaActivityClickListenerO implements View.OnClickListener {
    public final /* synthetic */ AgendaWidgetAddActivity activity;

    public /* synthetic */ AgendaActivityClickListenerO(AgendaWidgetAddActivity activity) {
        this.activity = activity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View p0) {
        AgendaWidgetAddActivity.onType4Clicked(this.activity, p0);
    }
}
