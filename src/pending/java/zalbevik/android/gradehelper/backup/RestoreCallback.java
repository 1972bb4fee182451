/*
 * Lets a caller follow a restore through start, completion, or failure, where failure may carry no
 * error code.
 */
package zalbevik.android.gradehelper.Backup;

import android.support.annotation.Nullable;

public interface RestoreCallback {
    void onRestoreCompleted();

    void onRestoreFailed(@Nullable Integer errorCode);

    void onRestoreStarted();
}
