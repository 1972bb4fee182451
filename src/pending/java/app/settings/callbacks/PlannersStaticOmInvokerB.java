/*
 * Stateless callback that passes its argument, cast to om.n0_2, to PlannersActivity.discardUnitG
 * and returns that result.
 */
package app.settings.callbacks;

import zalbevik.android.gradehelper.settings.PlannersActivity;

import om.n0_2;

public final class PlannersStaticOmInvokerB implements cn.k_2
{
    @Override
    public final Object invoke(Object p1) {
        return PlannersActivity.discardUnitG((n0_2) p1);
    }
}
