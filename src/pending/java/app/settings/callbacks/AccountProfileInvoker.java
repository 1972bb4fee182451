/*
 * Forwards a one-argument callback to AccountActivity.setupNavHost with the captured activity,
 * casting the argument to f1_2 and returning the result unchanged.
 */
package app.settings.callbacks;

import zalbevik.android.gradehelper.settings.AccountActivity;

import app.state.f1_2;

public final class AccountProfileInvoker implements cn.k_2
{
    public final AccountActivity activity;

    public AccountProfileInvoker(final AccountActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final Object invoke(Object p1) {
        return AccountActivity.setupNavHost(activity, (f1_2) p1);
    }
}
