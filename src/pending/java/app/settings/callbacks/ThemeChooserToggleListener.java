/*
 * Checked-change listener that forwards the captured activity, the CompoundButton and its new
 * checked state to ThemeChooserActivity.onDynamicColorToggled. It is the counterpart of
 * ThemeChooserCheckListener and holds no state beyond the activity.
 */
package app.settings.callbacks;

import android.widget.CompoundButton;

import zalbevik.android.gradehelper.settings.ThemeChooserActivity;

public final class ThemeChooserToggleListener implements CompoundButton.OnCheckedChangeListener
{
    public final ThemeChooserActivity activity;

    public ThemeChooserToggleListener(final ThemeChooserActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onCheckedChanged(CompoundButton p1, boolean p2) {
        ThemeChooserActivity.onDynamicColorToggled(activity, p1, p2);
    }
}
