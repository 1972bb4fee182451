/*
 * Casts the CountCallback argument to ProgressDialog and returns
 * SettingsFragment.onTesterDialogConfirmed's result; a non-null value of another type throws
 * ClassCastException.
 */
package app.commit;

import app.dialog.ProgressDialog;
import zalbevik.android.gradehelper.SettingsFragment;

public final class SettingsResultForwarder implements app.functions.CountCallback {
    public final SettingsFragment fragment;

    public SettingsResultForwarder(SettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final Object invoke(Object o) {
        return SettingsFragment.onTesterDialogConfirmed(fragment, (ProgressDialog) o);
    }
}
