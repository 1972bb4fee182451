/*
 * Declares a single operation that takes a SavePasswordRequest and returns an untyped Task.
 */
package auth;

import com.google.android.gms.auth.api.identity.SavePasswordRequest;
import com.google.android.gms.tasks.Task;

public interface SavePasswordClient {
    Task savePassword(SavePasswordRequest request);
}
