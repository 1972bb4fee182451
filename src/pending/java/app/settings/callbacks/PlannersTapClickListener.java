/*
 * Click listener that forwards the captured c_2 item, activity and label, with the clicked view,
 * to PlannersActivity.bridgeRenameOption. The fields are set once in the constructor and cannot
 * change afterwards.
 */
package app.settings.callbacks;

import android.view.View;

import zalbevik.android.gradehelper.settings.PlannersActivity;

import app.dialog.c_2;

public final class PlannersTapClickListener implements View.OnClickListener
{
    public final c_2 item;
    public final PlannersActivity activity;
    public final String label;

    public PlannersTapClickListener(final c_2 item, final PlannersActivity activity, final String label)
    {
        this.item = item;
        this.activity = activity;
        this.label = label;
    }

    @Override
    public final void onClick(View view)
    {
        PlannersActivity.bridgeRenameOption(item, activity, label, view);
    }
}
