/*
 * Reports the result of an asynchronous Drive request: either a typed result or a bare failure.
 */
package zalbevik.android.gradehelper.Backup;

public interface DriveRequestCallback<T> {
    void onResult(T result);

    void onFailed();
}
