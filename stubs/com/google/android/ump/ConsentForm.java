// Stand-in for Google UMP (User Messaging Platform) consent SDK, not served here: the consent flow completes without a form.
package com.google.android.ump;

public interface ConsentForm {
    interface OnConsentFormDismissedListener {
        void onConsentFormDismissed(FormError error);
    }
}
