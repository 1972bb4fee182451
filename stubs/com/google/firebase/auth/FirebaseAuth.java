// Stand-in for Firebase Authentication (Google and Apple sign-in), not served here: signed out unless a test signs a user in.
package com.google.firebase.auth;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseException;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class FirebaseAuth {
    public interface AuthStateListener {
        void onAuthStateChanged(FirebaseAuth auth);
    }

    private static FirebaseAuth instance;
    private final List<AuthStateListener> listeners = new CopyOnWriteArrayList<>();
    private volatile FirebaseUser currentUser;

    public static synchronized FirebaseAuth getInstance() {
        // Built on first use with no FirebaseApp; the library throws when the default FirebaseApp
        // is not initialized.
        if (instance == null) instance = new FirebaseAuth();
        return instance;
    }

    public FirebaseUser getCurrentUser() {
        return currentUser;
    }

    public String getUid() {
        FirebaseUser user = currentUser;
        return user == null ? null : user.getUid();
    }

    /** Like Firebase, a new listener hears the current state once, then each change. */
    public void addAuthStateListener(AuthStateListener listener) {
        listeners.add(listener);
        new Handler(Looper.getMainLooper()).post(() -> listener.onAuthStateChanged(this));
    }

    public void removeAuthStateListener(AuthStateListener listener) {
        listeners.remove(listener);
    }

    /** No sign-in server here: every credential is refused. */
    public Task<AuthResult> signInWithCredential(AuthCredential credential) {
        return Tasks.forException(new FirebaseException("Sign-in service not available"));
    }

    public Task<AuthResult> startActivityForSignInWithProvider(Activity activity, FederatedAuthProvider provider) {
        // Fails at once here, without opening any sign-in page.
        return Tasks.forException(new FirebaseException("Sign-in service not available"));
    }

    public Task<AuthResult> getPendingAuthResult() {
        return null;
    }

    public void signOut() {
        setUser(null);
    }

    /** For tests only: signs in a user as the sign-in service would after a successful flow. */
    public FirebaseUser signInTestUser(String uid, String displayName, String email) {
        FirebaseUser user = new FirebaseUser(uid, displayName, email);
        setUser(user);
        return user;
    }

    private void setUser(FirebaseUser user) {
        currentUser = user;
        for (AuthStateListener listener : listeners) {
            new Handler(Looper.getMainLooper()).post(() -> listener.onAuthStateChanged(this));
        }
    }
}
