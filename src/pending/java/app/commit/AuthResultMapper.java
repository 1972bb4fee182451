/*
 * Callback with no state. It casts its argument to a Firebase AuthResult and returns the result of
 * ActionHost.signInAnonymously$lambda$3 for it.
 */
package app.commit;

import com.google.firebase.auth.AuthResult;

import app.functions.CountCallback;

import zalbevik.android.gradehelper.ActionHost;

public final class AuthResultMapper implements CountCallback {

    @Override // app.functions.CountCallback
    public final Object invoke(Object obj) {
        return ActionHost.signInAnonymously$lambda$3((AuthResult) obj);
    }
}
