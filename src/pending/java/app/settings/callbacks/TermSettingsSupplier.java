/*
 * Kotlin Function0 that, on each invoke, calls TermSettingsActivity.createViewModelFactory with
 * the activity captured at construction and returns the result.
 */
package app.settings.callbacks;

import zalbevik.android.gradehelper.settings.TermSettingsActivity;

import kotlin.jvm.functions.Function0;

public final class TermSettingsSupplier implements Function0
{
    public final TermSettingsActivity activity;

    public TermSettingsSupplier(final TermSettingsActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final Object invoke() {
        return TermSettingsActivity.createViewModelFactory(activity);
    }
}
