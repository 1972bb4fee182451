/*
 * Click listener that hands the SettingsFragment captured at construction and the clicked view to
 * the static SettingsFragment.onCloudSyncClicked.
 */
package app.commit;

import android.view.View;

import zalbevik.android.gradehelper.SettingsFragment;

public final class SettingsSwitchForwarder implements View.OnClickListener {
    public final SettingsFragment fragment;

    public SettingsSwitchForwarder(SettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        SettingsFragment.onCloudSyncClicked(fragment, view);
    }
}
