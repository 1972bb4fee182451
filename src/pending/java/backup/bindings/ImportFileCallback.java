/*
 * Callback that casts its argument to a BackupEntry and returns what BackupActivity.onImportFile
 * gives for the held activity and that entry.
 */
package backup.bindings;

import zalbevik.android.gradehelper.backup.BackupActivity;

import callbacks.CountCallback;
import models.BackupEntry;

public final class ImportFileCallback implements CountCallback {
    public final BackupActivity activity;

    public ImportFileCallback(BackupActivity backupActivity) {
        this.activity = backupActivity;
    }

    @Override
    public final Object invoke(Object object) {
        return BackupActivity.onImportFile(this.activity, (BackupEntry)object);
    }
}
