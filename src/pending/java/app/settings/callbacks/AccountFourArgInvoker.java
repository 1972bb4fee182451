/*
 * Forwards a four-argument callback to AccountActivity.renderLogInRoute with the captured activity
 * first. The arguments are cast in order to t.b_2, h6.v_2, y0.o_2 and Integer.
 */
package app.settings.callbacks;

import zalbevik.android.gradehelper.settings.AccountActivity;

public final class AccountFourArgInvoker implements cn.q_2
{
    public final AccountActivity activity;

    public AccountFourArgInvoker(final AccountActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final Object k(Object p1, Object p2, Object p3, Object p4) {
        return AccountActivity.renderLogInRoute(activity, (t.b_2) p1, (h6.v_2) p2, (y0.o_2) p3, (Integer) p4);
    }
}
