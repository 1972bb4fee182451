/*
 * Static factories that wrap an Activity into the two client interfaces: each passes the activity
 * through o_2.l and pairs it with a new options object of its own kind.
 */
package auth;

import android.app.Activity;

import com.google.android.gms.common.internal.o_2;
import com.google.android.gms.internal.auth_api.zbaj;
import com.google.android.gms.internal.auth_api.zbat;

public abstract class Identity {

    public static SavePasswordClient getSavePasswordClient(Activity activity) {
        return new zbaj(
                (Activity) o_2.l(activity), new PasswordApiOptions());
    }

    public static SignInClient getSignInClient(Activity activity) {
        return new zbat(
                (Activity) o_2.l(activity), new SignInApiOptions());
    }
}
