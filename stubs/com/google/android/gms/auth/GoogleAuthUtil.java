// Stand-in for play-services-auth-base's GoogleAuthUtil (Google's sign-in service: the served class
// asks Play services for OAuth tokens, and Play services can't run here). The Drive client's
// GoogleAccountCredential gets its token here: one is handed only for the account of the user a
// test signed in to the Firebase Auth stand-in; a person can't sign in there, so for anyone else the
// token is refused as when the service can't be reached.
package com.google.android.gms.auth;

import android.content.Context;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;

public final class GoogleAuthUtil {
    private GoogleAuthUtil() {}

    public static String getToken(Context context, String accountName, String scope) throws GoogleAuthException {
        FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();
        if (user == null || accountName == null || !accountName.equals(user.getEmail())) {
            throw new GoogleAuthException("Sign-in service not available");
        }
        return "test-token-" + user.getUid();
    }

    /**
     * Does nothing here; the library drops the token from Play services' cache.
     */
    public static void clearToken(Context context, String token) {
    }
}
