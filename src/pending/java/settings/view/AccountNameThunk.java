/*
 * Captures an AccountActivity. Each no-argument call hands it to
 * AccountUserViews.onAccountNameClick and returns that result.
 */
package settings.view;

import zalbevik.android.gradehelper.settings.AccountActivity;
import kotlin.jvm.functions.Function0;

public final class AccountNameThunk implements Function0 {
    public final AccountActivity activity;

    public AccountNameThunk(AccountActivity activity) {
        this.activity = activity;
    }

    public final Object invoke() {
        return AccountUserViews.onAccountNameClick(this.activity);
    }
}
