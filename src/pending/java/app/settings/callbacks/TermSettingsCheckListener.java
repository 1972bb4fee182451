/*
 * CompoundButton checked-change listener that forwards the button and its new checked state, after
 * the captured activity, to TermSettingsActivity.onAutoTermCheckedChanged. It returns nothing and
 * keeps no other state.
 */
package app.settings.callbacks;

import android.widget.CompoundButton;

import zalbevik.android.gradehelper.settings.TermSettingsActivity;

public final class TermSettingsCheckListener implements CompoundButton.OnCheckedChangeListener
{
    public final TermSettingsActivity activity;

    public TermSettingsCheckListener(final TermSettingsActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onCheckedChanged(CompoundButton p1, boolean p2) {
        TermSettingsActivity.onAutoTermCheckedChanged(activity, p1, p2);
    }
}
