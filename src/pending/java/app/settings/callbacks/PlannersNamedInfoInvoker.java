/*
 * Passes the captured activity and name string, plus the argument cast to c_2, to
 * PlannersActivity.bridgeRenameConfirmed and returns its result. A non-c_2 argument throws
 * ClassCastException.
 */
package app.settings.callbacks;

import zalbevik.android.gradehelper.settings.PlannersActivity;

import app.dialog.c_2;

public final class PlannersNamedInfoInvoker implements cn.k_2
{
    public final PlannersActivity activity;
    public final String name;

    public PlannersNamedInfoInvoker(final PlannersActivity activity, final String name)
    {
        this.activity = activity;
        this.name = name;
    }

    @Override
    public final Object invoke(Object p1) {
        return PlannersActivity.bridgeRenameConfirmed(activity, name, (c_2) p1);
    }
}
