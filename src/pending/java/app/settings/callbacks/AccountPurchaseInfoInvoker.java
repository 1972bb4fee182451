/*
 * Success counterpart of AccountPurchaseErrorInvoker. It casts the argument to RevenueCat's
 * CustomerInfo and passes it, with the captured c_2 item and activity, to
 * AccountActivity.onRestoreSuccess, returning that method's result.
 */
package app.settings.callbacks;

import com.revenuecat.purchases.CustomerInfo;

import zalbevik.android.gradehelper.settings.AccountActivity;

import app.dialog.c_2;

public final class AccountPurchaseInfoInvoker implements cn.k_2
{
    public final c_2 item;
    public final AccountActivity activity;

    public AccountPurchaseInfoInvoker(final c_2 item, final AccountActivity activity)
    {
        this.item = item;
        this.activity = activity;
    }

    @Override
    public final Object invoke(Object info) {
        return AccountActivity.onRestoreSuccess(item, activity, (CustomerInfo) info);
    }
}
