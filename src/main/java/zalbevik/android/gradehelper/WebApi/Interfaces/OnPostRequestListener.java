/*
 * Callback for request results; callers here treat resultCode 0 as success.
 */
package zalbevik.android.gradehelper.WebApi.Interfaces;

public interface OnPostRequestListener {
    void onPostRequestListener(int resultCode, Object data);
}
