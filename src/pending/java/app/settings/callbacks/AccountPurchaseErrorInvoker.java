/*
 * Failure callback for a RevenueCat call. It casts the argument to PurchasesError and passes it,
 * with the captured c_2 item and activity, to AccountActivity.onRestoreError. Any other argument
 * type throws ClassCastException.
 */
package app.settings.callbacks;

import com.revenuecat.purchases.PurchasesError;

import zalbevik.android.gradehelper.settings.AccountActivity;

import app.dialog.c_2;

public final class AccountPurchaseErrorInvoker implements cn.k_2
{
    public final c_2 item;
    public final AccountActivity activity;

    public AccountPurchaseErrorInvoker(final c_2 item, final AccountActivity activity)
    {
        this.item = item;
        this.activity = activity;
    }

    @Override
    public final Object invoke(Object error) {
        return AccountActivity.onRestoreError(item, activity, (PurchasesError) error);
    }
}
