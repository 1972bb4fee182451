/*
 * Uses the same four casts as AccountFourArgInvoker (t.b_2, h6.v_2, y0.o_2, Integer) but forwards
 * to AccountActivity.renderUserRoute, with the captured activity first.
 */
package app.settings.callbacks;

import zalbevik.android.gradehelper.settings.AccountActivity;

public final class AccountSyncInvoker implements cn.q_2
{
    public final AccountActivity activity;

    public AccountSyncInvoker(final AccountActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final Object k(Object p1, Object p2, Object p3, Object p4) {
        return AccountActivity.renderUserRoute(activity, (t.b_2) p1, (h6.v_2) p2, (y0.o_2) p3, (Integer) p4);
    }
}
