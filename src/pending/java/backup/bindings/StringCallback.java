/*
 * Callback that casts its argument to String and returns what BackupActivity.onStringResult gives
 * for the held activity and that text.
 */
package backup.bindings;

import zalbevik.android.gradehelper.backup.BackupActivity;

import callbacks.CountCallback;

public final class StringCallback implements CountCallback {
    public final BackupActivity activity;

    public StringCallback(BackupActivity backupActivity) {
        this.activity = backupActivity;
    }

    @Override
    public final Object invoke(Object object) {
        return BackupActivity.onStringResult(this.activity, (String)object);
    }
}
