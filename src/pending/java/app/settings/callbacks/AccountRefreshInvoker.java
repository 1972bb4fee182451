/*
 * Same shape as AccountModelInvoker but routes to AccountActivity.navigateToUser. The captured
 * i1_2 and the argument, cast to m1_2, are passed through and the result returned.
 */
package app.settings.callbacks;

import zalbevik.android.gradehelper.settings.AccountActivity;

import app.state.i1_2;
import app.state.m1_2;

public final class AccountRefreshInvoker implements cn.k_2
{
    public final i1_2 model;

    public AccountRefreshInvoker(final i1_2 model)
    {
        this.model = model;
    }

    @Override
    public final Object invoke(Object p1) {
        return AccountActivity.navigateToUser(model, (m1_2) p1);
    }
}
