/*
 * Captures an AccountActivity. Each no-argument call passes it to
 * AccountUserViews.onAccountDetailClick and returns that result.
 */
package settings.view;

import zalbevik.android.gradehelper.settings.AccountActivity;
import kotlin.jvm.functions.Function0;

public final class AccountDetailThunk implements Function0 {
    public final AccountActivity activity;

    public AccountDetailThunk(AccountActivity activity) {
        this.activity = activity;
    }

    public final Object invoke() {
        return AccountUserViews.onAccountDetailClick(this.activity);
    }
}
