/*
 * Lets a caller follow a sync through start, completion, or failure, with no result or error
 * details.
 */
package zalbevik.android.gradehelper.Backup;

public interface SyncCallback {
    void onSyncCompleted();

    void onSyncStarted();

    void onSyncFailed();
}
