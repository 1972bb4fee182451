/*
 * Callback with no state. It casts its argument to a Firebase AuthResult and returns the result of
 * ActionHost.subscribeToAuth$lambda$2 for it.
 */
package app.commit;

import com.google.firebase.auth.AuthResult;

import app.functions.CountCallback;

import zalbevik.android.gradehelper.ActionHost;

public final class AuthSubscriptionMapper implements CountCallback {

    @Override // app.functions.CountCallback
    public final Object invoke(Object obj) {
        return ActionHost.subscribeToAuth$lambda$2((AuthResult) obj);
    }
}
