/*
 * Callback with one method, invoked to react to database updates.
 */
package zalbevik.android.gradehelper.addfragment;

public interface RefreshDatabaseInterface {
    void handleDatabaseUpdate();
}
