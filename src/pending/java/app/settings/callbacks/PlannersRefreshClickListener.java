/*
 * Click listener that hands the captured activity and the clicked view to
 * PlannersActivity.bridgeCreateClicked. It keeps no other state.
 */
package app.settings.callbacks;

import android.view.View;

import zalbevik.android.gradehelper.settings.PlannersActivity;

public final class PlannersRefreshClickListener implements View.OnClickListener
{
    public final PlannersActivity activity;

    public PlannersRefreshClickListener(final PlannersActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        PlannersActivity.bridgeCreateClicked(activity, view);
    }
}
