package settings.view2;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

/**
 * Task completion listener that forwards the finished task to
 * RemoteConfigListener.onFetchComplete. It sends the task along with the captured preference
 * fragment and the remoteConfig object.
 */
public final class SettingsRemoteConfigListener implements OnCompleteListener {
    public final TimetablePreferenceFragment settings;
    public final com.google.firebase.remoteconfig.a_2 remoteConfig;

    public SettingsRemoteConfigListener(TimetablePreferenceFragment settings, com.google.firebase.remoteconfig.a_2 remoteConfig) {
        this.settings = settings;
        this.remoteConfig = remoteConfig;
    }

    @Override
    public final void onComplete(Task task) {
        // onComplete runs for failed tasks as well as successful ones, so the outcome is known
        // only by inspecting the task inside onFetchComplete.
        TimetablePreferenceFragment.RemoteConfigListener.onFetchComplete(settings, remoteConfig, task);
    }
}
