/*
 * Casts its single argument to String and forwards it, with the captured activity, to
 * PlannersActivity.bridgeSetActive, returning that call's result.
 */
package app.settings.callbacks;

import zalbevik.android.gradehelper.settings.PlannersActivity;

public final class PlannersStringInvoker implements cn.k_2
{
    public final PlannersActivity activity;

    public PlannersStringInvoker(final PlannersActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final Object invoke(Object p1) {
        return PlannersActivity.bridgeSetActive(activity, (String) p1);
    }
}
