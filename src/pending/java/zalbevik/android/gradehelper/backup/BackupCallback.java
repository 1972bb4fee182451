package zalbevik.android.gradehelper.Backup;

import android.support.annotation.Nullable;

/**
 * Callback to handle actions after backup request completes
 */
public interface BackupCallback {
    /**
     * Called when backup has been successfully started
     */
    void onBackupStarted();

    /**
     * Called when backup has been successfully completed
     */
    void onBackupCompleted();

    /**
     * Called when backup has failed
     * @param error Error code, if any
     */
    void onBackupFailed(@Nullable  Integer error);
}
