/*
 * Click listener that holds a BackupActivity and passes it, with the clicked view, to
 * BackupActivity.onBackupClick on each click.
 */
package backup.bindings;

import android.view.View;

import zalbevik.android.gradehelper.backup.BackupActivity;

public final class BackupViewClickListener implements View.OnClickListener {
    public final BackupActivity activity;

    public BackupViewClickListener(BackupActivity backupActivity) {
        this.activity = backupActivity;
    }

    @Override
    public final void onClick(View view) {
        BackupActivity.onBackupClick(this.activity, view);
    }
}
