/*
 * Forwards a one-argument callback to PlannersActivity.bridgeCreateConfirmed with the captured
 * activity, casting the argument to c_2. Unlike the planner click listeners, it carries no label.
 */
package app.settings.callbacks;

import zalbevik.android.gradehelper.settings.PlannersActivity;

import app.dialog.c_2;

public final class PlannersInfoInvoker implements cn.k_2
{
    public final PlannersActivity activity;

    public PlannersInfoInvoker(final PlannersActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final Object invoke(Object p1) {
        return PlannersActivity.bridgeCreateConfirmed(activity, (c_2) p1);
    }
}
