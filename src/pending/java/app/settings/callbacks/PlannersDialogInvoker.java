/*
 * One-argument callback that casts its argument to android.app.Dialog and forwards it, after the
 * captured activity and name string, to PlannersActivity.bridgeDeleteConfirmed, returning that
 * method's result.
 */
package app.settings.callbacks;

import android.app.Dialog;

import zalbevik.android.gradehelper.settings.PlannersActivity;

public final class PlannersDialogInvoker implements cn.k_2
{
    public final PlannersActivity activity;
    public final String name;

    public PlannersDialogInvoker(final PlannersActivity activity, final String name)
    {
        this.activity = activity;
        this.name = name;
    }

    @Override
    public final Object invoke(Object p1) {
        return PlannersActivity.bridgeDeleteConfirmed(activity, name, (Dialog) p1);
    }
}
