/*
 * Relays each FirebaseAuth callback to BaseRepository.onAuthStateChanged, passing the repository
 * stored at construction together with the auth instance unchanged.
 */
package app.attendance;

import com.google.firebase.auth.FirebaseAuth;

public final class AuthStateListener2 implements FirebaseAuth.a_2 {
    public final BaseRepository host;

    public AuthStateListener2(BaseRepository host) {
        this.host = host;
    }

    @Override
    public final void a(FirebaseAuth firebaseAuth) {
        BaseRepository.onAuthStateChanged(this.host, firebaseAuth);
    }
}
