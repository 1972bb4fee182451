/*
 * Click listener that passes the captured c_2 item, activity and label string, plus the clicked
 * view, to PlannersActivity.bridgeDeleteOption. All three values are final and set at
 * construction, so one instance always serves a single label.
 */
package app.settings.callbacks;

import android.view.View;

import zalbevik.android.gradehelper.settings.PlannersActivity;

import app.dialog.c_2;

public final class PlannersCClickListener implements View.OnClickListener
{
    public final c_2 item;
    public final PlannersActivity activity;
    public final String label;

    public PlannersCClickListener(final c_2 item, final PlannersActivity activity, final String label)
    {
        this.item = item;
        this.activity = activity;
        this.label = label;
    }

    @Override
    public final void onClick(View view)
    {
        PlannersActivity.bridgeDeleteOption(item, activity, label, view);
    }
}
