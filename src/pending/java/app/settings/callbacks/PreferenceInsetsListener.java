/*
 * Passes each view and h1_2 argument, with the captured activity, to
 * PreferenceActivity.applyWindowInsets and returns its h1_2 result, in the same form as
 * AccountInsetsListener.
 */
package app.settings.callbacks;

import android.view.View;

import zalbevik.android.gradehelper.settings.PreferenceActivity;

import k4.h1_2;

public final class PreferenceInsetsListener implements k4.z_2
{
    public final PreferenceActivity activity;

    public PreferenceInsetsListener(final PreferenceActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final h1_2 a(View v, h1_2 insets) {
        return PreferenceActivity.applyWindowInsets(activity, v, insets);
    }
}
