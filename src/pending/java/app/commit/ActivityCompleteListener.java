/*
 * Passes the completion of a Play services Task, whatever its outcome, to a static ActionHost
 * handler together with the ActionHost held since construction.
 */
package app.commit;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import zalbevik.android.gradehelper.ActionHost;

public final class ActivityCompleteListener implements OnCompleteListener {
    public final ActionHost activityTask;

    public ActivityCompleteListener(ActionHost actionHost) {
        this.activityTask = actionHost;
    }

    @Override // com.google.android.gms.tasks.OnCompleteListener
    public final void onComplete(Task task) {
        ActionHost.onSignInComplete$lambda$0(this.activityTask, task);
    }
}
