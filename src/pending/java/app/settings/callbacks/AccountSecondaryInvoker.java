/*
 * Forwards a two-argument callback to AccountActivity.renderContent with the captured activity
 * first and the arguments cast to y0.o_2 and Integer, returning the call's result.
 */
package app.settings.callbacks;

import zalbevik.android.gradehelper.settings.AccountActivity;

public final class AccountSecondaryInvoker implements cn.o_2
{
    public final AccountActivity activity;

    public AccountSecondaryInvoker(final AccountActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        return AccountActivity.renderContent(activity, (y0.o_2) p1, (Integer) p2);
    }
}
