/*
 * Stateless callback that casts its argument to c_2 and returns PlannersActivity.focusNameFieldC's
 * result.
 */
package app.settings.callbacks;

import zalbevik.android.gradehelper.settings.PlannersActivity;

import app.dialog.c_2;

public final class PlannersStaticInfoInvoker implements cn.k_2
{
    @Override
    public final Object invoke(Object p1) {
        return PlannersActivity.focusNameFieldC((c_2) p1);
    }
}
