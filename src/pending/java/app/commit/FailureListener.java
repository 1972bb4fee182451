/*
 * Task failure listener with no state. It passes each exception straight to
 * ActionHost.forkOnContainerMain$lambda$3.
 */
package app.commit;

import com.google.android.gms.tasks.OnFailureListener;

import zalbevik.android.gradehelper.ActionHost;

public final class FailureListener implements OnFailureListener {

    @Override // com.google.android.gms.tasks.OnFailureListener
    public final void onFailure(Exception exc) {
        ActionHost.forkOnContainerMain$lambda$3(exc);
    }
}
