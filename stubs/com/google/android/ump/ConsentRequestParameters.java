// Stand-in for Google UMP (User Messaging Platform) consent SDK, not served here: the consent flow completes without a form.
package com.google.android.ump;

public class ConsentRequestParameters {
    private ConsentRequestParameters() {}

    public static final class Builder {
        public ConsentRequestParameters build() {
            return new ConsentRequestParameters();
        }
    }
}
