/*
 * Click listener that forwards the bound SettingsFragment and the clicked view to
 * SettingsFragment.onReturnClicked on each click.
 */
package app.commit;

import android.view.View;

import zalbevik.android.gradehelper.SettingsFragment;

public final class SettingsTapForwarder implements View.OnClickListener {
    public final SettingsFragment fragment;

    public SettingsTapForwarder(SettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        SettingsFragment.onReturnClicked(fragment, view);
    }
}
