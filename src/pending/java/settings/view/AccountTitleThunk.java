/*
 * Captures an AccountActivity. Each no-argument call passes it to
 * AccountUserViews.openPreferencesAction and returns that result.
 */
package settings.view;

import kotlin.jvm.functions.Function0;
import zalbevik.android.gradehelper.settings.AccountActivity;

public final class AccountTitleThunk implements Function0 {
    public final AccountActivity activity;

    public AccountTitleThunk(AccountActivity activity) {
        this.activity = activity;
    }

    public final Object invoke() {
        return AccountUserViews.openPreferencesAction(this.activity);
    }
}
