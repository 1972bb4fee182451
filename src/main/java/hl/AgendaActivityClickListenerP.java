/*
 * Routes a view click to AgendaWidgetAddActivity.onType5Clicked, passing the activity captured at
 * construction and the clicked view; the listener itself holds no other state or logic.
 */
package hl;

import android.view.View;

import zalbevik.android.gradehelper.widgets.agenda.AgendaWidgetAddActivity;

public final /* synthetic */ class AgendaActivityClickListenerP implements View.OnClickListener {
    public final /* synthetic */ AgendaWidgetAddActivity activity;

    public /* synthetic */ AgendaActivityClickListenerP(AgendaWidgetAddActivity activity) {
        this.activity = activity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View p0) {
        AgendaWidgetAddActivity.onType5Clicked(this.activity, p0);
    }
}
