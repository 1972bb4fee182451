/*
 * Stateless callback that forwards its argument, cast to om.n0_2, to PlannersActivity.discardUnitH
 * and returns the result.
 */
package app.settings.callbacks;

import zalbevik.android.gradehelper.settings.PlannersActivity;

import om.n0_2;

public final class PlannersStaticOmTagInvoker implements cn.k_2
{
    @Override
    public final Object invoke(Object p1) {
        return PlannersActivity.discardUnitH((n0_2) p1);
    }
}
