/*
 * Declares two sign-in operations, each taking its own request type and returning an untyped Task.
 */
package auth;

import com.google.android.gms.auth.api.identity.BeginSignInRequest;
import com.google.android.gms.auth.api.identity.GetSignInIntentRequest;
import com.google.android.gms.tasks.Task;

public interface SignInClient {
    Task beginSignIn(BeginSignInRequest request);

    Task getSignInIntent(GetSignInIntentRequest request);
}
