// Stand-in for Firebase Authentication (Google and Apple sign-in), not served here: signed out unless a test signs a user in.
package com.google.firebase.auth;

public abstract class AuthCredential {
    public abstract String getProvider();
}
