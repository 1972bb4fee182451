/*
 * Result callback with no state. It casts its payload to Boolean and passes it to
 * RecordingsFragment.requestMicrophonePermission$lambda$3.
 */
package app.commit;

import app.result.ResultCallback;

import zalbevik.android.gradehelper.RecordingsFragment;

public final class BooleanListener implements ResultCallback {

    @Override // app.result.ResultCallback
    public final void onResult(Object obj) {
        RecordingsFragment.requestMicrophonePermission$lambda$3((Boolean) obj);
    }
}
