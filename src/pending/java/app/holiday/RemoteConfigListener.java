/*
 * Task completion listener that holds a fragment and a FirebaseRemoteConfig. When the task
 * finishes, it passes both, along with the task, to RemoteConfigFetcher.onFetchComplete.
 * onComplete fires whether the task succeeded, failed or was cancelled, so that handler must check
 * the task's outcome itself.
 */
package app.holiday;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

public final class RemoteConfigListener implements OnCompleteListener {
    public final SettingsBottomSheetFragment owner;
    public final FirebaseRemoteConfig remoteConfig;

    public RemoteConfigListener(SettingsBottomSheetFragment settingsBottomSheetFragment, FirebaseRemoteConfig remoteConfig) {
        this.owner = settingsBottomSheetFragment;
        this.remoteConfig = remoteConfig;
    }

    @Override
    public final void onComplete(Task task) {
        SettingsBottomSheetFragment.RemoteConfigFetcher.onFetchComplete(this.owner, this.remoteConfig, task);
    }
}
