/*
 * Receives a result payload, casts it to an ActivityResult and hands it with the held ActionHost
 * to a static ActionHost handler. A non-null payload of any other type throws ClassCastException.
 */
package app.commit;

import androidx.activity.result.ActivityResult;

import app.result.ResultCallback;

import zalbevik.android.gradehelper.ActionHost;

public final class ActivityResultListener implements ResultCallback {
    public final ActionHost activity;

    public ActivityResultListener(ActionHost actionHost) {
        this.activity = actionHost;
    }

    @Override // app.result.ResultCallback
    public final void onResult(Object obj) {
        ActionHost.setupAuthResultListener$lambda$7$lambda$6(this.activity, (ActivityResult) obj);
    }
}
