/*
 * Holds an i1_2 instead of an activity. Each one-argument call is cast to m1_2 and forwarded to
 * the static AccountActivity.navigateToLogIn.
 */
package app.settings.callbacks;

import zalbevik.android.gradehelper.settings.AccountActivity;

import app.state.i1_2;
import app.state.m1_2;

public final class AccountModelInvoker implements cn.k_2
{
    public final i1_2 model;

    public AccountModelInvoker(final i1_2 model)
    {
        this.model = model;
    }

    @Override
    public final Object invoke(Object p1) {
        return AccountActivity.navigateToLogIn(model, (m1_2) p1);
    }
}
