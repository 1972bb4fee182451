/*
 * Success listener for a Play services Task. It passes the CountCallback held since construction
 * and the task's result object, without casting it, to ActionHost.forkOnContainerMain$lambda$1.
 */
package app.commit;

import com.google.android.gms.tasks.OnSuccessListener;

import app.functions.CountCallback;

import zalbevik.android.gradehelper.ActionHost;

public final class SuccessListener implements OnSuccessListener {
    public final CountCallback mapper;

    public SuccessListener(CountCallback countCallback) {
        this.mapper = countCallback;
    }

    @Override // com.google.android.gms.tasks.OnSuccessListener
    public final void onSuccess(Object obj) {
        ActionHost.forkOnContainerMain$lambda$1(this.mapper, obj);
    }
}
