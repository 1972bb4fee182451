/*
 * Click listener that holds a BackupActivity and passes it, with the clicked view, to
 * BackupActivity.onExportClick on each click.
 */
package backup.bindings;

import android.view.View;

import zalbevik.android.gradehelper.backup.BackupActivity;

public final class ExportViewClickListener implements View.OnClickListener {
    public final BackupActivity activity;

    public ExportViewClickListener(BackupActivity backupActivity) {
        this.activity = backupActivity;
    }

    @Override
    public final void onClick(View view) {
        BackupActivity.onExportClick(this.activity, view);
    }
}
