/*
 * Click listener that passes the bound SettingsFragment and the clicked view to the static
 * SettingsFragment.onFeedbackClicked on each click.
 */
package app.commit;

import android.view.View;

import zalbevik.android.gradehelper.SettingsFragment;

public final class SettingsClickForwarder implements View.OnClickListener {
    public final SettingsFragment fragment;

    public SettingsClickForwarder(SettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        SettingsFragment.onFeedbackClicked(fragment, view);
    }
}
