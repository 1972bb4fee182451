/*
 * Captures an AccountActivity. Each no-argument call passes it to
 * AccountUserViews.onAccountRoleClick and returns that result.
 */
package settings.view;

import zalbevik.android.gradehelper.settings.AccountActivity;
import kotlin.jvm.functions.Function0;

public final class AccountRoleThunk implements Function0 {
    public final AccountActivity activity;

    public AccountRoleThunk(AccountActivity activity) {
        this.activity = activity;
    }

    public final Object invoke() {
        return AccountUserViews.onAccountRoleClick(this.activity);
    }
}
