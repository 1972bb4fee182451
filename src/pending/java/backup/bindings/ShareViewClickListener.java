/*
 * Click listener that holds a BackupActivity and passes it, with the clicked view, to
 * BackupActivity.onShareClick on each click.
 */
package backup.bindings;

import android.view.View;

import zalbevik.android.gradehelper.backup.BackupActivity;

public final class ShareViewClickListener implements View.OnClickListener {
    public final BackupActivity activity;

    public ShareViewClickListener(BackupActivity backupActivity) {
        this.activity = backupActivity;
    }

    @Override
    public final void onClick(View view) {
        BackupActivity.onShareClick(this.activity, view);
    }
}
