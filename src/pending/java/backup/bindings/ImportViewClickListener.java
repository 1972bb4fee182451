/*
 * Click listener that holds a BackupActivity and passes it, with the clicked view, to
 * BackupActivity.onImportClick on each click.
 */
package backup.bindings;

import android.view.View;

import zalbevik.android.gradehelper.backup.BackupActivity;

public final class ImportViewClickListener implements View.OnClickListener {
    public final BackupActivity activity;

    public ImportViewClickListener(BackupActivity backupActivity) {
        this.activity = backupActivity;
    }

    @Override
    public final void onClick(View view) {
        BackupActivity.onImportClick(this.activity, view);
    }
}
