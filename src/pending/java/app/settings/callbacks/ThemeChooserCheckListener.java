/*
 * Checked-change listener that passes the captured activity, the CompoundButton and its new
 * checked state to ThemeChooserActivity.onDarkModeToggled. ThemeChooserToggleListener has the same
 * shape but a different target.
 */
package app.settings.callbacks;

import android.widget.CompoundButton;

import zalbevik.android.gradehelper.settings.ThemeChooserActivity;

public final class ThemeChooserCheckListener implements CompoundButton.OnCheckedChangeListener
{
    public final ThemeChooserActivity activity;

    public ThemeChooserCheckListener(final ThemeChooserActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onCheckedChanged(CompoundButton p1, boolean p2) {
        ThemeChooserActivity.onDarkModeToggled(activity, p1, p2);
    }
}
