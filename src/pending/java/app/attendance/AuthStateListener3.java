/*
 * Relays each FirebaseAuth callback to the static
 * CollaborativeTimetableRepository.dispatchAuthChange, passing the repository held since
 * construction and the auth instance unchanged.
 */
package app.attendance;

import com.google.firebase.auth.FirebaseAuth;

public final class AuthStateListener3 implements FirebaseAuth.a_2 {
    public final CollaborativeTimetableRepository host;

    public AuthStateListener3(CollaborativeTimetableRepository host) {
        this.host = host;
    }

    @Override
    public final void a(FirebaseAuth firebaseAuth) {
        CollaborativeTimetableRepository.dispatchAuthChange(this.host, firebaseAuth);
    }
}
