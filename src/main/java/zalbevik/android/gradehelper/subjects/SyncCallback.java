/*
 * Declares one query a host answers: whether a sync is running.
 */
package zalbevik.android.gradehelper.subjects;

public interface SyncCallback {
    boolean isSyncing();
}
