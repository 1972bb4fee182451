/*
 * Passes each view and h1_2 argument, together with the captured activity, to
 * AccountActivity.onWindowInsets and returns the h1_2 result as its own.
 */
package app.settings.callbacks;

import android.view.View;

import zalbevik.android.gradehelper.settings.AccountActivity;

import k4.h1_2;

public final class AccountInsetsListener implements k4.z_2
{
    public final AccountActivity activity;

    public AccountInsetsListener(final AccountActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final h1_2 a(View v, h1_2 insets) {
        return AccountActivity.onWindowInsets(activity, v, insets);
    }
}
