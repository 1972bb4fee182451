/*
 * Forwards a two-argument callback to AccountActivity.composeRoot, putting the captured activity
 * first and casting the arguments to y0.o_2 and Integer.
 */
package app.settings.callbacks;

import zalbevik.android.gradehelper.settings.AccountActivity;

public final class AccountDialogInvoker implements cn.o_2
{
    public final AccountActivity activity;

    public AccountDialogInvoker(final AccountActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        return AccountActivity.composeRoot(activity, (y0.o_2) p1, (Integer) p2);
    }
}
