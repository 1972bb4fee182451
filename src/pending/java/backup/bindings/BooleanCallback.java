/*
 * Callback that casts its argument to Boolean and returns what BackupActivity.onBooleanResult
 * gives for the held activity and that value.
 */
package backup.bindings;

import zalbevik.android.gradehelper.backup.BackupActivity;

import callbacks.CountCallback;

public final class BooleanCallback implements CountCallback {
    public final BackupActivity activity;

    public BooleanCallback(BackupActivity backupActivity) {
        this.activity = backupActivity;
    }

    @Override
    public final Object invoke(Object object) {
        return BackupActivity.onBooleanResult(this.activity, (Boolean)object);
    }
}
