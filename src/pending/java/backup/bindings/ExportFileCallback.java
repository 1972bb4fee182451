/*
 * Callback that casts its argument to a BackupEntry and returns what BackupActivity.onExportFile
 * gives for the held activity and that entry.
 */
package backup.bindings;

import zalbevik.android.gradehelper.backup.BackupActivity;

import callbacks.CountCallback;
import models.BackupEntry;

public final class ExportFileCallback implements CountCallback {
    public final BackupActivity activity;

    public ExportFileCallback(BackupActivity backupActivity) {
        this.activity = backupActivity;
    }

    @Override
    public final Object invoke(Object object) {
        return BackupActivity.onExportFile(this.activity, (BackupEntry)object);
    }
}
