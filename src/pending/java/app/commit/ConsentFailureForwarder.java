/*
 * Stateless yc.c_2.a_2 that passes the reported yc.e_2 error to the static
 * MainActivity.logConsentError.
 */
package app.commit;

import zalbevik.android.gradehelper.MainActivity;

public final class ConsentFailureForwarder implements yc.c_2.a_2 {
    @Override
    public final void onConsentInfoUpdateFailure(yc.e_2 error) {
        MainActivity.logConsentError(error);
    }
}
