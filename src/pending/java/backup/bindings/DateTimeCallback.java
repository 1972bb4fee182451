/*
 * Callback that casts its argument to a LocalDateTime and returns what
 * BackupActivity.onDateTimeResult gives for the held activity and that value.
 */
package backup.bindings;

import zalbevik.android.gradehelper.backup.BackupActivity;

import callbacks.CountCallback;
import j$.time.LocalDateTime;

public final class DateTimeCallback implements CountCallback {
    public final BackupActivity activity;

    public DateTimeCallback(BackupActivity backupActivity) {
        this.activity = backupActivity;
    }

    @Override
    public final Object invoke(Object object) {
        return BackupActivity.onDateTimeResult(this.activity, (LocalDateTime)object);
    }
}
