/*
 * Failure listener with no state. It passes each Task exception straight to
 * ActionHost.handleTaskFailure.
 */
package app.commit;

import com.google.android.gms.tasks.OnFailureListener;

import zalbevik.android.gradehelper.ActionHost;

public final class TaskFailureListener implements OnFailureListener {

    @Override // com.google.android.gms.tasks.OnFailureListener
    public final void onFailure(Exception exc) {
        ActionHost.handleTaskFailure(exc);
    }
}
