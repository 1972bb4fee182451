/*
 * Implements yc.c_2.b_2 by calling MainActivity.onConsentInfoUpdated with the activity bound at
 * construction; the success callback carries no data of its own.
 */
package app.commit;

import zalbevik.android.gradehelper.MainActivity;

public final class ConsentSuccessForwarder implements yc.c_2.b_2 {
    public final MainActivity activity;

    public ConsentSuccessForwarder(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onConsentInfoUpdateSuccess() {
        MainActivity.onConsentInfoUpdated(activity);
    }
}
