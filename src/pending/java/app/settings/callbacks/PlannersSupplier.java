/*
 * Kotlin Function0 whose argument-free invoke returns PlannersActivity.createViewModelFactory for
 * the activity captured at construction. Each invoke calls that method again.
 */
package app.settings.callbacks;

import zalbevik.android.gradehelper.settings.PlannersActivity;

import kotlin.jvm.functions.Function0;

public final class PlannersSupplier implements Function0
{
    public final PlannersActivity activity;

    public PlannersSupplier(final PlannersActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final Object invoke() {
        return PlannersActivity.createViewModelFactory(activity);
    }
}
