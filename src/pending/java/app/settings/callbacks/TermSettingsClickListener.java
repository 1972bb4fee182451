/*
 * Click listener that passes the captured activity and the clicked view to
 * TermSettingsActivity.handleApplyClick each time the view is clicked.
 */
package app.settings.callbacks;

import android.view.View;

import zalbevik.android.gradehelper.settings.TermSettingsActivity;

public final class TermSettingsClickListener implements View.OnClickListener
{
    public final TermSettingsActivity activity;

    public TermSettingsClickListener(final TermSettingsActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        TermSettingsActivity.handleApplyClick(activity, view);
    }
}
