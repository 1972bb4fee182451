/*
 * Lets a host report whether a sync is currently running.
 */
package zalbevik.android.gradehelper.Helpers.Subject;

public interface SyncCallback {
    public boolean isSyncing();
}
