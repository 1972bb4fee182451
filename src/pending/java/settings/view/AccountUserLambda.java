/*
 * Captures an AccountActivity, a Modifier, a FirebaseUser, a flag and a code. Each two-argument
 * call forwards them to AccountUserViews.showUserInfoAndCloudSync and returns the result.
 */
package settings.view;

import app.functions.BinaryFunction;
import com.google.firebase.auth.FirebaseUser;
import zalbevik.android.gradehelper.settings.AccountActivity;
import runtime.Composer;
import ui.Modifier;

public final class AccountUserLambda implements BinaryFunction {
    public final AccountActivity activity;
    public final Modifier scope;
    public final FirebaseUser user;
    public final boolean flag;
    public final int code;

    public AccountUserLambda(AccountActivity activity, Modifier scope, FirebaseUser user, boolean flag, int code) {
        this.activity = activity;
        this.scope = scope;
        this.user = user;
        this.flag = flag;
        this.code = code;
    }

    /**
     * The same FirebaseUser object supplied at construction is used on every call; a newer user
     * object needs a new instance.
     */
    public final Object invoke(Object composer, Object changed) {
        return AccountUserViews.showUserInfoAndCloudSync(this.activity, this.scope, this.user, this.flag, this.code, (Composer)composer, (Integer)changed);
    }
}
