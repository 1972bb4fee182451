/*
 * Relays each FirebaseAuth callback to AuthRepository.onAuthStateChanged, passing the repository
 * stored at construction together with the auth instance.
 */
package app.attendance;

import com.google.firebase.auth.FirebaseAuth;

public final class AuthStateListener implements FirebaseAuth.a_2 {
    public final AuthRepository host;

    public AuthStateListener(AuthRepository host) {
        this.host = host;
    }

    @Override
    public final void a(FirebaseAuth firebaseAuth) {
        AuthRepository.onAuthStateChanged(this.host, firebaseAuth);
    }
}
