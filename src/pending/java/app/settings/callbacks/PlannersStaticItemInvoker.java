/*
 * Stateless callback that passes its argument, cast to c_2, to PlannersActivity.focusNameFieldB
 * and returns the result.
 */
package app.settings.callbacks;

import zalbevik.android.gradehelper.settings.PlannersActivity;

import app.dialog.c_2;

public final class PlannersStaticItemInvoker implements cn.k_2
{
    @Override
    public final Object invoke(Object p1) {
        return PlannersActivity.focusNameFieldB((c_2) p1);
    }
}
