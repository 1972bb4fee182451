/*
 * Click listener that forwards the held SettingsFragment and the clicked view to
 * SettingsFragment.forkOnContainerMain$lambda$16. It has no other behavior.
 */
package app.commit;

import android.view.View;

import zalbevik.android.gradehelper.SettingsFragment;

public final class SettingsClickListener implements View.OnClickListener {
    public final SettingsFragment fragment;

    public SettingsClickListener(SettingsFragment settingsFragment) {
        this.fragment = settingsFragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        SettingsFragment.forkOnContainerMain$lambda$16(this.fragment, view);
    }
}
