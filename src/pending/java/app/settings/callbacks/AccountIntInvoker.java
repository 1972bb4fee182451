/*
 * Forwards a two-argument callback to AccountActivity.renderMainViewContent. It inserts the
 * captured activity and the int fixed at construction before the arguments, which are cast to
 * y0.o_2 and Integer.
 */
package app.settings.callbacks;

import zalbevik.android.gradehelper.settings.AccountActivity;

public final class AccountIntInvoker implements cn.o_2
{
    public final AccountActivity activity;
    public final int requestCode;

    public AccountIntInvoker(final AccountActivity activity, final int requestCode)
    {
        this.activity = activity;
        this.requestCode = requestCode;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        return AccountActivity.renderMainViewContent(activity, requestCode, (y0.o_2) p1, (Integer) p2);
    }
}
